/*
 * Returns one device identifier string, choosing how to read it by API level. Below 23 it uses the
 * single device id. From 23 up to 25 it reads system properties, falling back to per-slot device
 * ids. From 26 it reads the per-slot IMEI, or the MEID. The two later paths fill a map under
 * "imei1" and "imei2", which pickImei reduces to a single value. Any exception, such as a missing
 * phone-state permission, makes getImei return "".
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImeiHelper {

    static String getImei(Context context) {
        try {
            // getDeviceIdOnly can return null, so this branch can yield null rather than "".
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
                return getDeviceIdOnly(context);
            }else {
                Map imeiMap;
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                    imeiMap = getSystemPropImeiMap(context);
                }else {
                    imeiMap = getImeiMap(context);
                }
                return pickImei(imeiMap);
            }
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Prefers imei1 unless its trimmed length is not 15 and imei2's is. Example: imei1 "12345"
     * with a 15-digit imei2 gives imei2. An empty imei1 gives imei2, or "" when imei2 is empty
     * too.
     */
    private static String pickImei(Map map){
        String imei = "";

        if(map != null){
            String imei1 = (String) map.get("imei1");
            String imei2 = (String) map.get("imei2");
            if(TextUtils.isEmpty(imei1)) {
                return TextUtils.isEmpty(imei2) ? imei : imei2;
            }
            //match imei rule
            if(imei2 != null) {
                if(imei1.trim().length() == 15){
                    if (imei2.trim().length() != 15) {
                        imei = imei1;
                    } else{
                        imei = imei1;
                    }
                } else if(imei2.trim().length() == 15){
                    imei = imei2;
                } else {
                    imei = imei1;
                }
            } else {
                imei = imei1;
            }
        }
        return imei;
    }

    private static Map getImeiMap(Context context){
        Map ret = new HashMap<String,String>();

        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = phoneManager.getImei(0);
        String imei2 = phoneManager.getImei(1);

        // When neither slot reports an IMEI, the MEID goes in imei1 and imei2 stays unset.
        if(TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)){ //support cdma and other
            ret.put("imei1", phoneManager.getMeid());
        } else {
            ret.put("imei1", imei1);
            ret.put("imei2", imei2);
        }

        return ret;
    }

    private static Map getSystemPropImeiMap(Context context) {
        Map ret = new HashMap<String,String>();

        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // SystemProperties is not public API, so it is reached by reflection; get(key, def)
            // returns the "" default when a property is unset.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);

            //imei
            String promat = "ril.gsm.imei";
            String imei = (String) method.invoke(null, promat, "");
            //meid
            String promat2 = "ril.cdma.meid";
            String meid = (String) method.invoke(null, promat2, "");
            ret.put("meid", meid);

            if (!TextUtils.isEmpty(imei)) {
                // A property can hold several comma-separated values. The first two fill the
                // slots, and a missing second value falls back to the slot 1 device id.
                String[] imeiList = imei.split(",");
                if (imeiList != null && imeiList.length > 0) {
                    ret.put("imei1", imeiList[0]);

                    if (imeiList.length > 1) {
                        ret.put("imei2", imeiList[1]);
                    } else {
                        ret.put("imei2", phoneManager.getDeviceId(1));
                    }
                } else {
                    ret.put("imei1", phoneManager.getDeviceId(0));
                    ret.put("imei2", phoneManager.getDeviceId(1));
                }
            } else {
                ret.put("imei1", phoneManager.getDeviceId(0));
                ret.put("imei2", phoneManager.getDeviceId(1));
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // After a reflection failure the map may be empty or partly filled; pickImei turns an
        // empty map into "".
        return ret;
    }

    //api<23
    private static String getDeviceIdOnly(Context context) {
        // Returns null when the telephony service is unavailable.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String DEVICE_ID = null;
        if (tm != null) {
            DEVICE_ID = tm.getDeviceId();
        }
        return DEVICE_ID;
    }
}
