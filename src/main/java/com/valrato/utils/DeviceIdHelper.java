/*
 * Derives a UUID-form device id from several hardware and app identifiers and caches it in a
 * static field for later calls. getUdid gathers the identifiers and joins the non-empty ones with
 * '|'. It then appends the package name, app id and channel, hashes the text with SHA-1,
 * hex-encodes the digest and turns that into a name-based UUID. The private helpers supply the
 * hardware id, the hex form and the digest.
 */
package com.valrato.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valrato.common.SdkApplication;

import app.config.SdkGlobals;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdHelper {
   private static DeviceInfo2 deviceInfo;
   private static String cachedUdid;

   /**
    * Prefixes the Build fields with "9527" and packs them into a UUID. The high 64 bits come from
    * the combined string's hashCode and the low 64 from Build.SERIAL's hashCode, each a
    * sign-extended int. Removing the dashes leaves 32 hex characters.
    */
   private static String computeHardwareId() {
      String buildInfo = "9527" + Build.ID + Build.DEVICE + Build.BOARD + Build.BRAND + Build.HARDWARE + Build.PRODUCT + Build.MODEL + Build.SERIAL;
      return (new UUID(buildInfo.hashCode(), Build.SERIAL.hashCode())).toString().replace("-", "");
   }

   // Builds a stable id from the device identifiers, package, app id and version, hashed with SHA-1.
   public static String getUdid(Context context) {
      // Returns the cached value once it is set; a failed attempt leaves it empty, so the next
      // call recomputes.
      if(!TextUtils.isEmpty(cachedUdid)) {
         return cachedUdid;
      } else {
         // DeviceInfo2 is built once, with the context of the first call, and reused afterwards.
         if(deviceInfo == null) {
            deviceInfo = new DeviceInfo2(context);
         }

         StringBuilder sb = new StringBuilder();
         String deviceId = deviceInfo.getDeviceId();
         String androidId = deviceInfo.getAndroidId();
         String serial = deviceInfo.getSerial();
         String hardwareId = computeHardwareId();
         if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SdkUtils.logSdk("oaid：" + SdkApplication.getOaid());
         } else {
            SdkUtils.logSdk("imei：" + deviceId);
         }
         SdkUtils.logSdk("androidId：" + androidId);
         SdkUtils.logSdk("serial：" + serial);
         SdkUtils.logSdk("uuid：" + hardwareId);
         SdkUtils.logSdk("PackageName：" + SdkUtils.getAppPackageName(context));
         SdkUtils.logSdk("appId：" + SdkGlobals.appId);
         SdkUtils.logSdk("ver：" + SdkUtils.getChannel(context));
         // On API 28 and up, the OAID replaces the device id and is left out entirely when
         // unsupported or empty. Below 28, the id from DeviceInfo2 is used when non-empty.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (SdkApplication.isSupportOaid() && !TextUtils.isEmpty(SdkApplication.getOaid())) {
               deviceId = SdkApplication.getOaid();
               sb.append(deviceId);
               sb.append("|");
            }
         } else if (deviceId != null && deviceId.length() > 0) {
            sb.append(deviceId);
            sb.append("|");
         }


         // An empty id is skipped together with its separator, so the hashed text, and the udid
         // with it, changes if that id later becomes available.
         if (androidId != null && androidId.length() > 0) {
            sb.append(androidId);
            sb.append("|");
         }

         if (serial != null && serial.length() > 0) {
            sb.append(serial);
            sb.append("|");
         }

         if (hardwareId != null && hardwareId.length() > 0) {
            sb.append(hardwareId);
            sb.append("|");
         }

         // Package name, app id and channel close the text unconditionally, the last one without a
         // trailing separator.
         sb.append(SdkUtils.getAppPackageName(context));
         sb.append("|");
         sb.append(SdkGlobals.appId);
         sb.append("|");
         sb.append(SdkUtils.getChannel(context));
         SdkUtils.logSdk("sbDeviceId：" + sb.toString());
         if(sb.length() > 0) {
            try {
               // SHA-1 gives 20 bytes, toHex makes 40 uppercase hex characters, and
               // nameUUIDFromBytes hashes their UTF-8 bytes into a 36-character UUID string. If
               // the digest fails, sha1 returns an empty array and the hex is empty. In that case
               // null is returned and nothing is cached.
               deviceId = toHex(sha1(sb.toString()));
               if(deviceId != null && deviceId.length() > 0) {
                  cachedUdid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
                  SdkUtils.logSdk("udid：" + cachedUdid);
                  return cachedUdid;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return null;
      }
   }

   private static String toHex(byte[] bytes) {
      StringBuilder hex = new StringBuilder();

      for(int index = 0; index < bytes.length; ++index) {
         // Masking with 255 gives the unsigned value, and a single digit gets padded, so byte 10
         // becomes "0A" and byte -1 becomes "FF".
         String digits = Integer.toHexString(255 & bytes[index]);
         if(digits.length() == 1) {
            hex.append("0");
         }

         hex.append(digits);
      }

      return hex.toString().toUpperCase(Locale.CHINA);
   }

   private static byte[] sha1(String text) {
      byte[] digest;
      try {
         MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
         messageDigest.reset();
         messageDigest.update(text.getBytes("UTF-8"));
         digest = messageDigest.digest();
      } catch (Exception e) {
         // On failure this returns an empty array rather than null, which getUdid ends up treating
         // as no result.
         return "".getBytes();
      }

      return digest;
   }
}
