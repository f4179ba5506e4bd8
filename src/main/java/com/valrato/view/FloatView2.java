/*
 * Floating icon whose tap opens the user centre through DialogManager.showFloatingWindow instead
 * of the side window.
 */
package com.valrato.view;

import android.content.Context;

import com.valrato.utils.DialogManager;

import app.config.SdkGlobals;

/***
 * 悬浮球（hf 渠道）：点击在 FloatingWindow 弹框中打开用户中心
 */
public class FloatView2 extends FloatView {

    public FloatView2(Context context) {
        super(context);
    }

    @Override
    protected void onBallClick() {
        openUserCenter(SdkGlobals.userCenterUrl);
    }

    /**
     * An overload, not an override: the inherited two-argument openUserCenter still opens the side
     * window.
     */
    public void openUserCenter(String url) {
        DialogManager.showFloatingWindow(url);
    }
}
