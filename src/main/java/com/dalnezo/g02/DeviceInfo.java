package com.dalnezo.g02;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.valrato.utils.DeviceInfo2;
import com.valrato.utils.EmulatorUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device queries for Unity. MAC and emulator checks use the SDK's own device code.
 */
public class DeviceInfo {

    public static String GetMAC(Context context) {
        return new DeviceInfo2(context).getMacAddress();
    }

    public static boolean CheckEmulator(Context context) {
        return EmulatorUtils.checkSimulator(context);
    }

    /**
     * "" when the phone state permission is missing or there is no CDMA slot.
     */
    public static String GetMEID(Context context) {
        try {
            String meid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid();
            return meid == null ? "" : meid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI of slots 0 and 1; an entry is null when that slot has none or the permission is
     * missing.
     */
    public static String[] GetIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String[] imeis = new String[2];
        for (int i = 0; i < imeis.length; i++) {
            try {
                imeis[i] = tm.getImei(i);
            } catch (Exception e) {
                imeis[i] = null;
            }
        }
        return imeis;
    }

    public static String GetPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuName() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = br.readLine()) != null; ) {
                if (line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
        }
        return Build.HARDWARE;
    }
}
