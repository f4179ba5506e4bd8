/*
 * Shows short centered or top-aligned toast messages with a custom white-on-rounded-background
 * text view. Each call replaces the previous toast, so only the latest message stays visible.
 */
package com.valrato.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.config.SdkGlobals;

public class ToastHelper {
    private Context appContext;
    private Toast toast;
    public ToastHelper(Context context) {
        this.appContext =context.getApplicationContext();
        // This placeholder toast has no text; showToast cancels it only if it has a view.
        toast =Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }
    /**
     * The size is 12 sp. Vertical padding is 10 px only when useTwoLines is true, and showToast
     * always passes false. The background drawable is looked up by name through
     * SdkGlobals.getResId.
     */
    private void styleToast(TextView textView, String message, boolean useTwoLines) {
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setText(message);
        textView.setTextColor(Color.parseColor("#ffffff"));
        int verticalPadding = useTwoLines ? 10 : 0;
        textView.setPadding(50, verticalPadding, 50, verticalPadding);
        textView.setBackgroundResource(SdkGlobals.getResId(appContext,"valrato_shape_round_toast","drawable"));
    }
    public boolean showToast(String toastMsg,boolean isTopPosition){
        if (toast!= null&&toast.getView()!= null) {
            toast.cancel();
        }
        // A new toast is built on every call, using the application context, and its default view
        // is replaced by the styled TextView. The method always returns true.
        toast=Toast.makeText(appContext,toastMsg, Toast.LENGTH_SHORT);
        TextView textView=new TextView(appContext);
        styleToast(textView,toastMsg,false);
        toast.setView(textView);
        toast.setGravity(isTopPosition?Gravity.TOP:Gravity.CENTER, 0, 0);
        toast.show();
        return true;
    }
}
