package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Server hosts, signing keys and request paths, and the one call that posts a request.
 * ConfigLoader replaces the hosts (and, on a "test" host, signKey) from assets/hnsb_config.json.
 */
public class ApiConfig {
    public static String apiHost = "http://127.0.0.1:18765/";
    public static String testApiHost = "http://127.0.0.1:18765/test/";
    public static String webHost = apiHost;
    public static String testWebHost = testApiHost;
    // Appended to the sorted values by SdkUtils.signParams; appKey replaces it on a test host.
    public static String signKey = "vr-sign-5f2c81d7";
    public static String appKey = "vr-test-3a9e04b6";

    public static String initPath = "api/game/init";
    public static String updatePath = "api/game/update";
    public static String sdkUrlPath = "api/game/urls";
    public static String roleInfoPath = "api/game/role";
    public static String eventReportPath = "api/game/event";
    public static String loginPath = "api/member/login";
    public static String registerPath = "api/member/register";
    public static String logoutPath = "api/member/logout";
    public static String smsCodePath = "api/member/smscode";
    public static String hwThirdLoginPath = "api/member/thirdlogin";
    public static String thirdBindPath = "api/member/thirdbind";
    public static String orderPath = "api/pay/order";
    public static String verifyOrderPath = "api/pay/query";
    public static String antiOnlinePath = "api/anti/online";
    public static String antiCheckPath = "api/anti/check";

    /**
     * Posts params as a URL-encoded form to apiHost + path on a background thread and answers on
     * the main thread: onResponse(body) on HTTP 200, otherwise onFailure(HTTP code, or -1 when no
     * answer came, and a message). A null value is sent as "null", the way signParams signs it.
     */
    public static void sendRequest(Context context, final String path, final ResponseCallback callback,
                                   final Map<String, String> params) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                HttpURLConnection conn = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    // Some callers pass a path with a leading slash.
                    String url = apiHost.endsWith("/") && path.startsWith("/") ? apiHost + path.substring(1) : apiHost + path;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    body = read(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
                } catch (IOException e) {
                    body = e.toString();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final int status = code;
                final String text = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == HttpURLConnection.HTTP_OK) {
                            callback.onResponse(text);
                        } else {
                            callback.onFailure(status, text);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
