/*
 * WebDialog that loads its url into the "valrato_singlefloatingwindowdialog" layout rather than
 * the shared web layout, and adds nothing else.
 */
package com.valrato.view;

import android.content.Context;

/***
 * 悬浮球（df 渠道）打开的侧边用户中心网页，窗口大小由 DialogManager 设定
 */
public class SingleFloatingWindowDialog extends WebDialog {
    public SingleFloatingWindowDialog(Context context, int style, String url) {
        super(context, style, url, "valrato_singlefloatingwindowdialog");
    }
}
