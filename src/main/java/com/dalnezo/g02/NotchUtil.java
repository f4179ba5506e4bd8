package com.dalnezo.g02;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Notch (display cutout) helpers. Uses the platform DisplayCutout API, so below API 28 there is
 * no notch.
 */
public class NotchUtil {

    /**
     * Lets the window draw into the cutout on the short edges, so the game covers the whole
     * screen.
     */
    public static void openFullScreenModel(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static boolean hasNotchInScreen(Context context, Activity activity) {
        return getCutout(activity) != null;
    }

    /**
     * The depth of the cutout in pixels: the largest safe inset it causes, 0 without one.
     */
    public static int getNotchSize(Context context) {
        DisplayCutout cutout = context instanceof Activity ? getCutout((Activity) context) : null;
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /** Null below API 28, before the window is attached, or when the screen has no cutout. */
    private static DisplayCutout getCutout(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
