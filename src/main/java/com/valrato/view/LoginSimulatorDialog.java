/*
 * Bare Dialog subclass that passes context and style through and sets no content of its own.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;

/***
 * 模拟器提示弹框（DialogManager 只负责关闭）
 */
public class LoginSimulatorDialog extends Dialog {
    public LoginSimulatorDialog(Context context, int style) {
        super(context, style);
    }
}
