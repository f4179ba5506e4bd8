/*
 * Update prompt. The constructor keeps the text, the force flag and the listener, and inflates the
 * layout. onCreate fills the text, makes the dialog itself the click handler of both buttons, and
 * relabels the second button when force is set. Each click is forwarded with its view, so the
 * listener must tell the buttons apart from the view it receives.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.SdkGlobals;

/***
 * 更新提示弹框：button_updata 更新，next_button_updata 下次再说（强制更新时为“關閉”），点击交给 UpdataListener
 */
public class UpdataDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String text;
    private boolean force;
    private UpdataListener updataListener;
    private View contentView;

    public UpdataDialog(Context context, int style, String text, boolean force, UpdataListener updataListener) {
        super(context, style);
        this.context = context;
        this.text = text;
        this.force = force;
        this.updataListener = updataListener;
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_updatadialog", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        ((TextView) findViewById(SdkGlobals.getResId(context, "valrato_tv_updatatext", "id"))).setText(text);
        findViewById(SdkGlobals.getResId(context, "button_updata", "id")).setOnClickListener(this);
        TextView next = findViewById(SdkGlobals.getResId(context, "next_button_updata", "id"));
        next.setOnClickListener(this);
        // With force set, only the label changes; the button still calls the same listener, and
        // nothing here dismisses the dialog.
        if (force) {
            next.setText("關閉");
        }
    }

    @Override
    public void onClick(View v) {
        updataListener.onClick(v);
    }

    public static interface UpdataListener {
        public void onClick(View v);
    }
}
