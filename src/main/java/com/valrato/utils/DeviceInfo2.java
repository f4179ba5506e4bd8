/*
 * Gathers device and app identifiers in one pass when the object is constructed, and keeps them in
 * fields that the getters return. The constructor runs collectInfo, which reads the telephony IDs,
 * serial, OS version, model, Android ID and screen size. It also builds a persistent unique ID
 * from these and saves it in shared preferences. MAC address, user agent, OAID and
 * getDeviceUniqueId are not cached: they query the system each time they are called. The static
 * helpers try several sources in turn (WifiManager, sysfs files, network interfaces, a shell
 * command) and fall back to the next when one is empty or fails.
 */
package com.valrato.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.config.AgreementLinks;

import com.valrato.common.SdkApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo2 {

    /**
     * Start as empty strings, so a failure inside the first try block in collectInfo leaves ""
     * rather than null for any of these not yet assigned.
     */
    private String serial = "", deviceId = "", androidId = "", systemInfo = "";
    private String versionCode;
    private String model, resolution, osVersion, appVersion;
    /**
     * Starts null and is filled only inside collectInfo. Because collectInfo runs only from the
     * constructor, the preference lookup branch always runs once per instance.
     */
    private String uniqueId = null;
    private String subscriberId = "";
    /**
     * Written only by getDeviceUniqueId, and only when no installation ID is available.
     */
    private String cachedId = "";

    private Context context;

    public DeviceInfo2(Context context) {
        this.context = context;
        collectInfo(context);
    }

    /*
     * 将得到的int类型的IP转换为String类型
     */
    private static String ipToString(int ip) {
        return (ip & 0xFF)
                + "."
                + ((ip >> 8) & 0xFF)
                + "."
                + ((ip >> 16) & 0xFF)
                + "."
                + (ip >> 24 & 0xFF);
    }

    private static String readAll(Reader rdr) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int cnt = 0;
        // read returns -1 only at end of stream, so the loop keeps appending chunks of up to 4096
        // chars until then.
        while ((cnt = rdr.read(buf)) >= 0) {
            sb.append(buf, 0, cnt);
        }
        return sb.toString();
    }

    private static String readFile(String file) throws IOException {
        FileReader fr = new FileReader(file);
        String content = readAll(fr);
        fr.close();
        return content;

    }

    /**
     * 返回命令输出中第一条包含key的行；没有则返回null，出错时返回已读取的内容
     */
    private static String readCommandLine(String cmd, String key) {

        // Accumulates skipped lines with no separator, so that this text is what comes back if
        // reading fails partway through.
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec(cmd);

            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            String s;
            while ((s = br.readLine()) != null) {
                if (s.contains(key)) {
                    // The first matching line is returned whole and the rest of the output is not
                    // read.
                    return s;
                } else {
                    result += s;

                }
            }
            // Reached when the output ends without a match, so callers must handle null separately
            // from the partial text returned on an exception.
            return null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String bytesToMac(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // With a Byte argument, %02X prints the unsigned value, so (byte)0xFF becomes "FF".
            // For example the bytes {0x00, 0x1A, 0xFF} become "00:1A:FF" once the trailing colon
            // is removed.
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        return buf.toString();
    }

    /**
     * The steps in the try block run in order, so an exception (for example from a missing
     * telephony permission) skips every later assignment in that block. The code after the block
     * still runs.
     */
    private void collectInfo(Context context) {
        try {

            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // ImeiHelper is tried first; the TelephonyManager device ID is used only when it
            // returns an empty value.
            deviceId = ImeiHelper.getImei(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = manager.getDeviceId();
            }
            serial = getSerialNumber();
            subscriberId = manager.getSubscriberId();
        } catch (Exception e) {
        }
        osVersion = android.os.Build.VERSION.RELEASE;
        model = "";
        model = android.os.Build.MODEL;
        // Joins the release and model with "@", for example "9" and "Pixel 3" become "9@Pixel 3".
        systemInfo = osVersion + "@" + model;
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    "device_id.xml", Context.MODE_PRIVATE);
            // A value stored by an earlier run is reused unchanged, so the ID stays stable across
            // launches once it has been written.
            uniqueId = sharedPrefs.getString("device_id", null);
            if (uniqueId == null) {

                try {
                    UUID uuid = null;
                    // Derives a name-based UUID from the Android ID when it is present and differs
                    // from one fixed value. Otherwise it derives the UUID from deviceId, or makes
                    // a random one when deviceId is null. The same input always yields the same
                    // UUID.
                    if (TextUtils.isEmpty(androidId)) {
                        if (deviceId != null) {
                            uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                            uniqueId = uuid.toString();
                        } else {
                            uuid = UUID.randomUUID();
                            uniqueId = uuid.toString();
                        }
                    } else if (!"9774d56d682e549c".equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        uniqueId = uuid.toString();
                    } else {
                        if (deviceId != null) {
                            uuid = UUID
                                    .nameUUIDFromBytes(deviceId.getBytes("utf8"));
                            uniqueId = uuid.toString();
                        } else {
                            uuid = UUID.randomUUID();
                            uniqueId = uuid.toString();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported by the platform, so this wrapper exists only to
                    // satisfy the checked exception.
                    throw new RuntimeException(e);
                }
            }

            // Written back on every construction. commit() writes synchronously on the calling
            // thread.
            sharedPrefs.edit().putString("device_id", uniqueId).commit();
        }
        DisplayMetrics metric = new DisplayMetrics();
        // Only an Activity context gives a window to measure. For any other context the metrics
        // stay zero and the resolution becomes "0*0".
        if (context instanceof Activity)
            ((Activity) context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metric);
        resolution = metric.widthPixels + "*" + metric.heightPixels;
        try {
            versionCode = getAppVersionCode(context);
            // The version name comes from a global config value and falls back to "0.0" when that
            // value is empty. The version code comes from the package manager.
            appVersion = !TextUtils.isEmpty(AgreementLinks.versionName) ? AgreementLinks.versionName : "0.0";
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "";
            versionCode = "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            ipToString(wifiManager.getConnectionInfo().getIpAddress());
        }
    }

    /**
     * Returns whatever WifiManager reports and does no null check on the manager or the connection
     * info.
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取Mac地址
     */
    public static String getWlanMacAddress(Context context) {
        // Below API 23 the WifiManager value is tried first. An empty result, or a missing
        // ACCESS_WIFI_STATE permission, falls through to the sysfs files.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mac = getMacFromWifiManager(context);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }

        String macSerial = "";
        String str = "";
        try {
            //读取本地文件wlan0获取Mac地址
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Takes only the first line of the command output and trims it.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("----->NetInfoManager", "getMacAddress:"
                    + e.toString());
        }

        // When wlan0 gives nothing, the eth0 address file is read and upper-cased. It is then cut
        // to 17 characters, the length of "AA:BB:CC:DD:EE:FF", which drops the trailing newline.
        // If this also fails, the empty macSerial is returned.
        if (macSerial == null || "".equals(macSerial)) {
            try {
                return readFile("/sys/class/net/eth0/address").toUpperCase()
                        .substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("----->NetInfoManager", "getMacAddress:"
                        + e.toString());
            }

        }
        return macSerial;
    }

    private static String getMacFromWifiManager(Context context) {
        // Returns "" both when the permission is missing and when reading the connection info
        // throws, so callers treat the two cases the same way.
        if (isWifiStatePermitted(context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } catch (Exception e) {
                Log.e("----->NetInfoManager", "getMacAddress0:" + e.toString());
                return "";
            }
        }
        return "";
    }

    private static boolean isWifiStatePermitted(Context context) {
        // 运行清单中是否有ACCESS_WIFI_STATE权限
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
            String tag = "----->NetInfoManager";
            Log.e(tag, "isAccessWifiStateAuthorized:access wifi state is enabled");
            return true;
        }
        return false;
    }

    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Keeps the first address that is not loopback and has no colon in its text
                    // form, which leaves out IPv6 addresses. Any rejected candidate is reset to
                    // null so that it is not returned.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }

                // Stops at the first interface that produced an address. If none qualifies, the
                // method returns null.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;

    }

    /**
     * 通过busybox ifconfig获取MAC地址
     */
    public static String getMacFromIfconfig() {
        String str = "";
        str = readCommandLine("busybox ifconfig", "HWaddr");
        // null means the output had no "HWaddr" line, and a fixed message string is returned in
        // that case.
        if (str == null) {
            return "网络异常";
        }
        // Returns the text after "HWaddr" up to, but not including, the line's last character. Any
        // space right after the label is kept.
        return str.length() > 0 && str.contains("HWaddr")
                ? str.substring(str.indexOf("HWaddr") + 6, str.length() - 1) : str;
    }

    /**
     * 根据本机IP获取Mac地址
     */
    public static String getMacFromInterface() {
        String macSerial = null;
        try {
            String Mac = "";
            // Looks up the interface that owns the local IPv4 address. Any exception along the way
            // leaves macSerial null.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(getLocalInetAddress());
            byte[] mac = networkInterface.getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            for (int idx = 0; idx < mac.length; idx++) {
                if (idx != 0)
                    buf.append(':');
                // Masking with 0xff keeps negative bytes positive, and single digits get a leading
                // zero. For example 0x0A becomes "0a", which the final toUpperCase turns into
                // "0A".
                String s = Integer.toHexString(mac[idx] & 0xff);
                if (s.length() == 1)
                    s = '0' + s;
                buf.append(s);
            }
            Mac = buf.toString();
            macSerial = Mac.toUpperCase();
        } catch (Exception e) {
        }
        return macSerial;
    }

    public static String getMacFromAllInterfaces() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (interfaces == null)
            return null;
        String macAddress = null;
        while (interfaces.hasMoreElements()) {
            NetworkInterface nif = interfaces.nextElement();
            try {
                // Interfaces with a null or empty hardware address are skipped. The first real
                // address ends the loop, and null is returned when none has one.
                macAddress = bytesToMac(nif.getHardwareAddress());
                if (macAddress == null) {
                    continue;
                }
                break;
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
        }

        return macAddress;
    }

    public static String getSerialNumber() {
        String serial = "";
        try {
            // API 28 and up use Build.getSerial(), and API 25 to 27 use Build.SERIAL. Older
            // versions read the ro.serialno system property through reflection. Any exception
            // gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                serial = Build.getSerial();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                serial = Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("e", "读取设备序列号异常：" + e.toString());
            serial = "";
        }
        return serial;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Picks a strategy by API level. Below 23 it uses WifiManager, 23 uses the sysfs and
     * WifiManager path, and 24 and up try the local-IP interface, then every interface, then
     * busybox ifconfig. The successful source is queried again to produce the returned value.
     */
    public String resolveMacAddress(Context context){
        if(Build.VERSION.SDK_INT <Build.VERSION_CODES.M){
            return getWifiMacAddress(context);
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&  Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
            return getWlanMacAddress(context);
        }else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
            if(!TextUtils.isEmpty(getMacFromInterface())){
                return getMacFromInterface();
            }else if(!TextUtils.isEmpty(getMacFromAllInterfaces())){
                return getMacFromAllInterfaces();
            }else{
                return getMacFromIfconfig();
            }
        }

        return "02:00:00:00:00:00";
    }

    public String getResolution() {
        return resolution;
    }

    public String getUserAgent(Context context) {
        String ua = "";
        try {
            // Below API 19 a temporary WebView is created to read its user agent and is then
            // destroyed. Newer versions use the static default. Any exception leaves "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                WebView webView = new WebView(context);
                ua = webView.getSettings().getUserAgentString();
                webView.destroy();
            } else {
                ua = WebSettings.getDefaultUserAgent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ua;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getAppVersionCode(Context context) {
        String verCode = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Uses the integer versionCode as text. If the package is not found, "" is returned.
            verCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getMacAddress() {
        return resolveMacAddress(context);
    }

    public String getModel() {
        return this.model;
    }

    public String getOaid() {
        String oaid = "";
        // Returns "" unless OAID is supported and SdkApplication already holds a non-empty value.
        if (SdkApplication.isSupportOaid() && !TextUtils.isEmpty(SdkApplication.getOaid()))
            oaid = SdkApplication.getOaid();
        return oaid;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSerial() {
        return serial;
    }

    public String getAndroidId() {
        // Turns a null Android ID into "".
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Priority order: InstallationId, then DeviceIdHelper, then the preference-backed uniqueId.
     * cachedId is refreshed only when InstallationId is empty.
     */
    public String getDeviceUniqueId() {
        String deviceUniqueId = "";
        if (!TextUtils.isEmpty(InstallationId.getInstallationId(context))) {
            deviceUniqueId = InstallationId.getInstallationId(context);
        } else {
            cachedId = DeviceIdHelper.getUdid(context);
            // A null or empty result from DeviceIdHelper falls back to the ID built in
            // collectInfo.
            if (!TextUtils.equals("", cachedId) && cachedId != null) {
                deviceUniqueId = cachedId;
            } else {
                deviceUniqueId = uniqueId;
            }
        }
        return deviceUniqueId;
    }
}
