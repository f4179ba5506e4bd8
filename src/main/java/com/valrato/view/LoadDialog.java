/*
 * Loading dialog whose whole content is a ProgressBar built in code. Its style is looked up by
 * name at run time through SdkGlobals.getResId.
 */
package com.valrato.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import app.config.SdkGlobals;

/***
 * 加载中弹框
 */
public class LoadDialog extends Dialog {
    public LoadDialog(Context context) {
        super(context, SdkGlobals.getResId(context, "valrato_MyDialog", "style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
