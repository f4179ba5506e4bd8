/*
 * WebDialog that publishes a static CloseListener wrapping this instance. Calling close dismisses
 * this dialog, then passes the given context on to the ShutListener. Each new instance overwrites
 * the field, so close reaches the latest one.
 */
package com.valrato.view;

import android.content.Context;

/***
 * 防沉迷/游客说明网页弹框；页面通过 JsInterface 调用 listener.close 关闭并通知 ShutListener
 */
public class TouristInstructionsDialog extends WebDialog {
    public static CloseListener listener;

    public TouristInstructionsDialog(Context context, int style, String url, final ShutListener shutListener) {
        super(context, style, url, "valrato_webdialog");
        listener = new CloseListener() {
            @Override
            public void close(Context context) {
                dismiss();
                shutListener.onShut(context);
            }
        };
    }

    public static interface ShutListener {
        public void onShut(Context context);
    }

    public static interface CloseListener {
        public void close(Context context);
    }
}
