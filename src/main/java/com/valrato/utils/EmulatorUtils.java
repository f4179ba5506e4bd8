/*
 * Guesses whether the app runs in an emulator: first by matching build properties against names
 * common to emulator images, then by the network operator name.
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 模拟器检测：比对Build属性和模拟器常见的硬件名、网络运营商名
 */
public class EmulatorUtils {

    public static boolean checkSimulator(Context context) {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86") || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.startsWith("sdk_")) {
            // One matching property is enough, and the telephony check is skipped.
            return true;
        }
        // Without a telephony service the answer is false; otherwise only an operator named
        // "android", in any letter case, counts as an emulator.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
