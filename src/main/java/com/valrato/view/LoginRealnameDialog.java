/*
 * WebDialog on the shared web layout that keeps its RealnameListener in a static field, so each
 * new instance replaces the listener that outside code reads.
 */
package com.valrato.view;

import android.content.Context;

/***
 * 实名认证网页弹框；页面通过 JsInterface.JavascriptCloseRealname2 回调最近一次的 listener
 */
public class LoginRealnameDialog extends WebDialog {
    public static RealnameListener listener;

    public LoginRealnameDialog(Context context, int style, String url, RealnameListener realnameListener) {
        super(context, style, url, "valrato_webdialog");
        listener = realnameListener;
    }

    public static interface RealnameListener {
        public void onNext(String next);

        public void onBack(String back);
    }
}
