// Stand-in for the SDK's backend server (the HTTP API that SdkApiClient posts to through ApiConfig.sendRequest).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local SDK server on 127.0.0.1: checks each request's sign (values sorted by key, then the key,
 * MD5), keeps sessions, accounts, SMS codes and orders in memory and answers
 * {"code","msg","data":{...}} computed from the request. Paths under /test/ are signed with
 * appKey (the test host). GET /pay/web is the web pay page (pay=1 pays), GET /h5/... the pages.
 */
public class SdkStubServer {
    // The keys of ApiConfig (signKey, and appKey on a test host).
    public static String signKey = "vr-sign-5f2c81d7";
    public static String appKey = "vr-test-3a9e04b6";
    // Settings a test may change; each new server starts with these.
    public String channel = "df";
    public String isFloat = "1";
    public String isRegister = "1";
    public String isVisitor = "1";
    public String isProtocol = "1";
    public String isInvite = "0";
    public String isRealname = "0";
    public String isOnline = "1";
    public String onlineInterval = "60";
    public String checkPay = "1";
    public String pageFlags = "0";      // page_2, page_3, page_4, page_5, page_30
    public String fusionPlatform = "1";
    public String payType = "1";        // "1" web pay, anything else Google Play
    public int latestVersionCode = 0;   // above the app's pkversion: update offered
    public boolean forceUpdate = false;
    public String pagePath = "";        // this POST path answers an HTML page (HTTP 200) instead of JSON
    public int minorPayLimit = 50;

    public static class Account {
        public String uid, uname, password, email = "", mobile = "", third = "";
        public String birthday = "", isPlay = "1", sinterval = "0", einterval = "0", onlinetime = "0", mode = "0";
        public long onlineSeconds, lastBeat;
    }

    public static class Order {
        public String orderId, uid, amount, billno, productId, payWay, receipt;
        public boolean paid;
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();   // by uname
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();    // init token -> uid
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();    // mobile -> code
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    private HttpServer server;
    private int port;
    private int seq;

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", e.toString());
            }
        });
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("SDK stand-in server on port " + new SdkStubServer().start(18765));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = signKey;
        if (path.startsWith("/test/")) {
            path = path.substring(5);
            key = appKey;
        }
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        if ("GET".equals(ex.getRequestMethod())) {
            if (path.equals("/pay/web")) {
                Order o = orders.get(String.valueOf(p.get("order_id")));
                if (o == null) {
                    send(ex, 404, "text/html", "<html><body>no such order</body></html>");
                    return;
                }
                if ("1".equals(p.get("pay")) && !o.paid) {
                    o.paid = true;
                    o.payWay = "web";
                }
                send(ex, 200, "text/html", "<html><body>Order " + o.orderId + " amount " + o.amount + (o.paid ? " paid"
                        : " <a href=\"/pay/web?order_id=" + o.orderId + "&pay=1\">pay</a>") + "</body></html>");
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html", "<html><body>page " + path.substring(4) + " " + p + "</body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
            return;
        }
        p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        if (path.equals(pagePath)) {
            send(ex, 200, "text/html", "<html><body>502 Bad Gateway</body></html>");
            return;
        }
        String sign = p.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (String value : new TreeMap<>(p).values()) signed.append(value);
        if (sign == null || !sign.equals(md5(signed + key))) {
            send(ex, 200, "application/json", json("-1", "簽名錯誤"));
            return;
        }
        String token = p.get("token");
        if (!path.equals("/api/game/init") && !path.equals("/api/game/fusionInit") && !path.equals("/api/game/event")
                && !path.equals("/api/paycb/validateGoogleReceipt") && !sessions.containsKey(String.valueOf(token))) {
            send(ex, 200, "application/json", json("-100", "token無效，請重新初始化"));
            return;
        }
        String answer;
        switch (path) {
            case "/api/game/init":
            case "/api/game/fusionInit":
                answer = init(p);
                break;
            case "/api/game/update":
                int code = 0;
                try {
                    code = Integer.parseInt(p.get("pkversion"));
                } catch (NumberFormatException e) {
                }
                answer = latestVersionCode > code
                        ? json("0", "有新版本", "is_update", "1", "update_type", forceUpdate ? "1" : "2",
                        "url", base() + "h5/download?code=" + latestVersionCode, "content", "發現新版本 " + latestVersionCode)
                        : json("0", "已是最新版本", "is_update", "0");
                break;
            case "/api/game/urls":
                List<String> kv = new ArrayList<>();
                for (String ftype : String.valueOf(p.get("ftype")).split(",")) {
                    kv.add("url_" + ftype.trim());
                    kv.add(base() + "h5/" + ftype.trim() + "?uid=" + sessions.get(token) + "&token=" + token);
                }
                answer = json("0", "ok", kv.toArray(new String[0]));
                break;
            case "/api/game/role":
                roles.add(p);
                answer = json("0", "ok", "roleid", p.get("roleid"), "scene", p.get("scene"));
                break;
            case "/api/game/event":
                events.add(p.get("event"));
                answer = json("0", "ok", "event", p.get("event"));
                break;
            case "/api/member/login":
                Account a = find(p.get("uname"));
                answer = a == null ? json("1", "賬號不存在") : !a.password.equals(p.get("password"))
                        ? json("1", "密碼錯誤") : login(token, a, false, "登錄成功");
                break;
            case "/api/member/register":
                answer = register(p);
                break;
            case "/api/member/thirdlogin":
            case "/api/member/thirdbind":
                Map<String, String> verinfo = flatJson(p.get("verinfo"));
                String id = "2".equals(p.get("third_type")) ? verinfo.get("code") : verinfo.get("openid");
                answer = empty(id) || empty(verinfo.get("authtoken")) ? json("1", "授權失敗")
                        : third(token, "t" + p.get("third_type") + "_" + id);
                break;
            case "/api/member/fusionlogin":
                Map<String, String> user = flatJson(p.get("verinfo"));
                answer = empty(user.get("user_id")) || empty(user.get("token")) ? json("1", "授權失敗")
                        : third(token, "fusion_" + user.get("user_id"));
                break;
            case "/api/member/logout":
                answer = empty(sessions.put(token, "")) ? json("1", "未登錄") : json("0", "登出成功");
                break;
            case "/api/member/smscode":
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("\\d{6,15}")) {
                    answer = json("1", "手機號格式錯誤");
                } else {
                    smsCodes.put(mobile, md5(mobile + (++seq)).replaceAll("\\D", "").concat("000000").substring(0, 6));
                    answer = json("0", "驗證碼已發送");
                }
                break;
            case "/api/pay/order":
            case "/api/pay/fusionorder":
                answer = order(p, path.endsWith("fusionorder"));
                break;
            case "/api/pay/query":
                Order o = orders.get(String.valueOf(p.get("order_id")));
                answer = o == null ? json("1", "訂單不存在") : !o.paid ? json("2", "訂單未支付", "order_id", o.orderId)
                        : json("0", "訂單已支付", "order_id", o.orderId, "amount", o.amount, "pay_way", o.payWay);
                break;
            case "/api/paycb/validateGoogleReceipt":
                Order g = orders.get(String.valueOf(p.get("order_id")));
                String receipt = p.get("access_token");
                if (g == null) {
                    answer = json("1", "訂單不存在");
                } else if (!String.valueOf(p.get("product_ids")).equals(g.productId)) {
                    answer = json("1", "商品不符");
                } else if (empty(receipt) || (g.paid && !receipt.equals(g.receipt))) {
                    answer = json("1", "憑證無效");
                } else {
                    g.paid = true;
                    g.payWay = "google";
                    g.receipt = receipt;
                    answer = json("0", "驗證成功", "order_id", g.orderId);
                }
                break;
            case "/api/anti/online":
                Account on = byUid(p.get("uid"));
                if (on == null) {
                    answer = json("1", "用戶不存在");
                } else {
                    long now = System.currentTimeMillis() / 1000;
                    if (on.lastBeat > 0) on.onlineSeconds += Math.min(now - on.lastBeat, Long.parseLong(onlineInterval));
                    on.lastBeat = now;
                    answer = json("0", "ok", "uid", on.uid, "online", "" + on.onlineSeconds, "is_play", on.isPlay);
                }
                break;
            case "/api/anti/check":
                answer = payCheck(p);
                break;
            default:
                send(ex, 404, "text/plain", "not found");
                return;
        }
        send(ex, 200, "application/json", answer);
    }

    private String init(Map<String, String> p) {
        String token = md5(p.get("appid") + ":" + p.get("udid") + ":" + (++seq) + ":" + System.nanoTime()).substring(0, 20);
        sessions.put(token, "");
        return json("0", "初始化成功", "token", token, "channel", channel, "is_float", isFloat,
                "page_2", pageFlags, "page_3", pageFlags, "page_4", pageFlags, "page_5", pageFlags, "page_30", pageFlags,
                "is_realname", isRealname, "is_online", isOnline, "online_interval", onlineInterval,
                "is_register", isRegister, "is_visitor", isVisitor, "is_invite", isInvite, "is_protocol", isProtocol,
                "agreement_url", base() + "h5/agreement?appid=" + p.get("appid"),
                "privacy_url", base() + "h5/privacy?appid=" + p.get("appid"),
                "findpwd_url", base() + "h5/findpwd?appid=" + p.get("appid"),
                "bind_url", base() + "h5/bind?appid=" + p.get("appid"),
                "check_pay", checkPay, "platform", fusionPlatform);
    }

    private String register(Map<String, String> p) {
        String ltype = String.valueOf(p.get("ltype"));
        Account a = new Account();
        if (ltype.equals("visitor")) {
            a.uname = "visitor" + (accounts.size() + 100001);
            a.password = md5(a.uname + System.nanoTime()).substring(0, 8);
            a.mode = "1";
        } else {
            a.uname = ltype.equals("email") ? p.get("email") : p.get("uname");
            a.password = p.get("password");
            if (empty(a.uname) || empty(a.password)) return json("1", "賬號或密碼不能為空");
            if (find(a.uname) != null) return json("1", "賬號已存在");
            if (ltype.equals("phone")) {
                if (empty(p.get("verify_code")) || !p.get("verify_code").equals(smsCodes.get(p.get("mobile")))) {
                    return json("1", "驗證碼錯誤");
                }
                smsCodes.remove(p.get("mobile"));
                a.mobile = p.get("mobile");
            }
            if (ltype.equals("email")) a.email = a.uname;
        }
        a.uid = "" + (accounts.size() + 10001);
        accounts.put(a.uname, a);
        return login(p.get("token"), a, true, "註冊成功");
    }

    private String third(String token, String third) {
        for (Account a : accounts.values()) {
            if (a.third.equals(third)) return login(token, a, false, "登錄成功");
        }
        Account a = new Account();
        a.uid = "" + (accounts.size() + 10001);
        a.uname = third;
        a.password = md5(third + System.nanoTime()).substring(0, 8);
        a.third = third;
        accounts.put(a.uname, a);
        return login(token, a, true, "登錄成功");
    }

    private String login(String token, Account a, boolean isNew, String msg) {
        sessions.put(token, a.uid);
        String time = "" + System.currentTimeMillis() / 1000;
        return json("0", msg, "uid", a.uid, "uname", a.uname, "password", a.password, "time", time,
                "is_new", isNew ? "1" : "0", "birthday", a.birthday, "is_play", a.isPlay, "sinterval", a.sinterval,
                "einterval", a.einterval, "onlinetime", a.onlinetime, "mode", a.mode,
                "userurl", base() + "h5/user?uid=" + a.uid, "gameurl", base() + "h5/game?uid=" + a.uid,
                "gametoken", md5(a.uid + ":" + time + ":" + token), "auth", md5(a.uid + time + signKey));
    }

    private String order(Map<String, String> p, boolean fusion) {
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) return json("1", "金額錯誤");
        if (byUid(p.get("uid")) == null) return json("1", "用戶不存在");
        Order o = new Order();
        o.orderId = "SO" + System.currentTimeMillis() / 1000 + String.format("%04d", ++seq);
        o.uid = p.get("uid");
        o.amount = p.get("amount");
        o.billno = p.get("billno");
        o.productId = p.get("good_id");
        orders.put(o.orderId, o);
        String payUrl = base() + "pay/web?order_id=" + o.orderId;
        if (fusion) {
            return json("0", "下單成功", "order_id", o.orderId, "billno", o.billno, "extrainfo", p.get("extrainfo"),
                    "pay_url", Base64.getEncoder().encodeToString(payUrl.getBytes(StandardCharsets.UTF_8)));
        }
        boolean web = "1".equals(payType);
        return json("0", "下單成功", "order_id", o.orderId, "billno", o.billno, "amount", o.amount,
                "pay_type", web ? "1" : "2", "product_id", o.productId,
                "pay_url", web ? Base64.getEncoder().encodeToString(payUrl.getBytes(StandardCharsets.UTF_8)) : "");
    }

    private String payCheck(Map<String, String> p) {
        Account a = byUid(p.get("uid"));
        if (a == null) return json("1", "用戶不存在");
        if (empty(a.birthday)) return json("1", "请先完成实名认证", "url", base() + "h5/20?uid=" + a.uid);
        int age = Period.between(LocalDate.parse(a.birthday, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (age < 18 && amount > minorPayLimit) {
            return json("2", "未成年人单笔充值超出限额", "url", base() + "h5/21?uid=" + a.uid + "&amount=" + p.get("amount"));
        }
        return json("0", "可以充值");
    }

    private Account find(String name) {
        if (empty(name)) return null;
        for (Account a : accounts.values()) {
            if (name.equals(a.uname) || name.equals(a.email) || name.equals(a.mobile)) return a;
        }
        return null;
    }

    private Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) return a;
        }
        return null;
    }

    private String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    /** {"code":..,"msg":..,"data":{k1:v1,...}} from alternating keys and values. */
    static String json(String code, String msg, String... kv) {
        StringBuilder sb = new StringBuilder("{\"code\":").append(quote(code)).append(",\"msg\":").append(quote(msg)).append(",\"data\":{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(quote(kv[i])).append(':').append(quote(kv[i + 1] == null ? "" : kv[i + 1]));
        }
        return sb.append("}}").toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    /** Reads a flat JSON object of string values, such as the verinfo that JsonUtils writes. */
    static Map<String, String> flatJson(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
        while (m.find()) map.put(unescape(m.group(1)), unescape(m.group(2)));
        return map;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
            }
        }
        return sb.toString();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
