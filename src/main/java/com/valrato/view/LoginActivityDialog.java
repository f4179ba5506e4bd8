/*
 * WebDialog that loads the given url into the shared "valrato_webdialog" layout and adds nothing
 * else.
 */
package com.valrato.view;

import android.content.Context;

/***
 * 登录后活动/公告网页弹框
 */
public class LoginActivityDialog extends WebDialog {
    public LoginActivityDialog(Context context, int style, String url) {
        super(context, style, url, "valrato_webdialog");
    }
}
