/*
 * Notice dialog. The constructor keeps the text and listener and inflates the notice layout. On
 * first show, onCreate sets that layout as content, puts the text into the notice text view, and
 * wires the confirm button to report "confirm" to the listener. The click only calls the listener;
 * nothing here dismisses the dialog.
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
 * 支付前公告弹框：确认按钮回调 NoticeListener.onClick("confirm")
 */
public class Noticedialog extends Dialog {
    private Context context;
    private String text;
    private NoticeListener noticeListener;
    private View contentView;

    public Noticedialog(Context context, int style, String text, NoticeListener noticeListener) {
        super(context, style);
        this.context = context;
        this.text = text;
        this.noticeListener = noticeListener;
        // Inflated without a parent; the view is attached to the window only when onCreate calls
        // setContentView.
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_noticedialog", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        ((TextView) findViewById(SdkGlobals.getResId(context, "valrato_tv_noticetext", "id"))).setText(text);
        findViewById(SdkGlobals.getResId(context, "valrato_bt_noticeconfirm", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noticeListener must be non-null, since it is called unchecked on each tap.
                noticeListener.onClick("confirm");
            }
        });
    }

    public static interface NoticeListener {
        public void onClick(String msg);
    }
}
