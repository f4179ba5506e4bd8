/*
 * Web dialog that loads the given url with the valrato_webdialog layout.
 */
package com.valrato.view;

import android.content.Context;

/***
 * 悬浮球（hf 渠道）打开的用户中心网页弹框
 */
public class FloatingWindow extends WebDialog {
    public FloatingWindow(Context context, int style, String url) {
        super(context, style, url, "valrato_webdialog");
    }
}
