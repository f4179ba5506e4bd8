/*
 * Plain Dialog that hands its context and style to Dialog and adds no content or behaviour.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;

/***
 * 登录校验弹框（DialogManager 只负责关闭）
 */
public class LoginValidDialog extends Dialog {
    public LoginValidDialog(Context context, int style) {
        super(context, style);
    }
}
