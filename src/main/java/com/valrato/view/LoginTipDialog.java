/*
 * Timed welcome dialog. The constructor inflates the layout found by name. onCreate fills the text
 * view with the user name and a fixed greeting, registers the dismiss callback, and then posts a
 * delayed dismiss on the main looper. The listener therefore hears about the close whether the
 * timer or the user ends the dialog.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.SdkGlobals;

/***
 * 登录成功欢迎提示：2 秒后自动关闭，关闭时回调 TipListener.onDismissed
 */
public class LoginTipDialog extends Dialog {
    private Context context;
    private String userName;
    private TipListener tipListener;
    private View contentView;

    public LoginTipDialog(Context context, String userName, TipListener tipListener) {
        super(context, SdkGlobals.getResId(context, "valrato_MyDialog", "style"));
        this.context = context;
        this.userName = userName;
        this.tipListener = tipListener;
        // Inflated with a null parent, so the root's layout attributes are ignored until
        // setContentView attaches it to the window in onCreate.
        contentView = LayoutInflater.from(context).inflate(SdkGlobals.getResId(context, "valrato_logintipdialog", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        ((TextView) findViewById(SdkGlobals.getResId(context, "valrato_tv_logintip", "id"))).setText(userName + "，歡迎回來！");
        // Registered before the timer is posted, so the timed dismiss also reaches the listener;
        // tipListener must be non-null because onDismiss calls it unchecked.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipListener.onDismissed(context);
            }
        });
        // onCreate runs on the first show, so the 2000 ms count starts when the dialog first
        // appears.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    public static interface TipListener {
        public void onDismissed(Context context);
    }
}
