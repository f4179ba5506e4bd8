/*
 * Result dialog. The constructor keeps the text and listener and inflates the result layout.
 * onCreate shows it, writes the text into the result text view, and makes the close button report
 * "close" to the listener. Tapping close does not dismiss the dialog by itself; only the listener
 * runs.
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
 * 支付结果提示弹框：关闭按钮回调 ResultListener.onClick("close")
 */
public class ResultDialog extends Dialog {
    private Context context;
    private String text;
    private ResultListener resultListener;
    private View contentView;

    public ResultDialog(Context context, int style, String text, ResultListener resultListener) {
        super(context, style);
        this.context = context;
        this.text = text;
        this.resultListener = resultListener;
        // Inflated without a parent; it becomes the content only in onCreate, on the first show.
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_resultdialog", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        ((TextView) findViewById(SdkGlobals.getResId(context, "valrato_tv_resulttext", "id"))).setText(text);
        findViewById(SdkGlobals.getResId(context, "valrato_bt_resultclose", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultListener must be non-null, since each tap calls it unchecked.
                resultListener.onClick("close");
            }
        });
    }

    public static interface ResultListener {
        public void onClick(String value);
    }
}
