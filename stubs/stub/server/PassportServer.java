// Stand-in for the passport server (sign-in, registration, guest, binding, init) and its pay server,
// which this project can't have: HTTPS on 127.0.0.1, accounts in memory. It checks each request's sig
// with the app key, answers each path the SDK calls with the JSON fields its code reads, and signs its
// sign-in replies the way CometPassport.processSignin checks them. See README "Stand-ins".
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PassportServer {
    static final String SIGN_SALT = "SIGNIN_SIGN_SALT_PLACEHOLDER";

    /** One account: a passport account (pid "txwy"), a guest (pid "") or one tied to a provider. */
    public static class Account {
        public int uid;
        public String username;
        public String password;
        public String pid;
        public String token;
        public String sid;
        public String phone = "";
        public final Map<String, String> bound = new HashMap<>();
    }

    private final HttpsServer server;
    private final String host;
    private final Map<String, String> appKeys = new HashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<Integer, Account> byUid = new HashMap<>();
    private final Map<String, Account> byProvider = new HashMap<>();
    private final Map<String, Account> guestsByDevice = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Orders made by getorder.ashx: order id to its parameters; paid orders and their price. */
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, Integer> paid = new HashMap<>();
    /** The product list each app serves at app_defines/<appid>.json. */
    public final Map<String, org.json.JSONArray> products = new HashMap<>();
    /** What this server tells the SDK about third-party and web payment (init and sign-in replies). */
    public int thirdPay, thirdPayLevel, webPaymentLevel;
    /** Every request: path and its parameters, in order. */
    public final List<String[]> requests = new ArrayList<>();
    private int nextUid = 100001;

    private PassportServer(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        host = "127.0.0.1:" + port;
    }

    public static PassportServer start(int port) throws Exception {
        return new PassportServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public void addApp(String appid, String appKey) {
        appKeys.put(appid, appKey);
    }

    public synchronized Account account(String username) {
        return byName.get(username);
    }

    /** A passport account made the way /reg makes it. */
    public synchronized Account addAccount(String appid, String username, String plainPassword) {
        Account a = newAccount("txwy", username);
        a.password = md5(appid + plainPassword);
        byName.put(username, a);
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        String form = body.isEmpty() && query != null ? query : body;
        Map<String, String> p = parse(form);
        String reply;
        try {
            synchronized (this) {
                requests.add(new String[]{path, form});
                reply = answer(path, p, form).toString();
            }
        } catch (JSONException e) {
            reply = "{\"ret\":1,\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Object answer(String path, Map<String, String> p, String form) throws JSONException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/app_defines/")) {
            return products.getOrDefault(name.replace(".json", ""), new org.json.JSONArray());
        } else if (name.equals("getorder.ashx")) {
            return order(p);
        } else if (name.equals("callback.ashx")) {
            return verify(p);
        }
        if (!validSig(p, form)) {
            return signed(p, "10001", "Invalid signature.", null);
        }
        switch (name) {
            case "init":
                return init(p);
            case "signin":
                return signin(p);
            case "reg":
                return reg(p);
            case "guest":
                return guest(p);
            case "auth":
                return auth(p);
            case "fb":
                return provider(p, "facebook", p.get("fbid"));
            case "gms":
            case "google2":
            case "google":
                return provider(p, "google", p.get("id"));
            case "twitter":
                return provider(p, "twitter", p.get("id"));
            case "phonelogin":
                return phone(p);
            case "guestbinding":
                return bind(p, "facebook", p.get("fid"));
            case "guestbindgoogle2":
                return bind(p, "google", p.get("openid"));
            case "bindtwitter":
                return bind(p, "twitter", p.get("openid"));
            default:
                return new JSONObject().put("ret", 404).put("msg", "No such path: " + path);
        }
    }

    private JSONObject order(Map<String, String> p) throws JSONException {
        if (!byUid.containsKey(parseInt(p.get("passportid")))) {
            return new JSONObject().put("ret", 1).put("msg", "Please sign in first.");
        }
        String orderId = "GP" + (System.nanoTime() % 1000000000L);
        orders.put(orderId, p);
        return new JSONObject().put("ret", 0).put("msg", orderId);
    }

    /** A test's own call: the payment of this order has arrived. */
    public synchronized void markPaid(String orderId, int price) {
        paid.put(orderId, price);
    }

    public synchronized Map<String, String> order(String orderId) {
        return orders.get(orderId);
    }

    private JSONObject verify(Map<String, String> p) throws JSONException {
        JSONObject purchase = new JSONObject(new JSONObject(p.getOrDefault("receipt", "{}")).optString("INAPP_PURCHASE_DATA", "{}"));
        String orderId = purchase.optString("obfuscatedProfileId");
        if (orderId.isEmpty()) orderId = purchase.optString("orderId"); // a promo code: Play's own order
        if (!paid.containsKey(orderId)) {
            return new JSONObject().put("ret", 1).put("msg", "The payment has not arrived yet.");
        }
        return new JSONObject().put("ret", 0).put("msg", "").put("price", paid.get(orderId))
                .put("currency", orders.containsKey(orderId) ? orders.get(orderId).getOrDefault("currency", "USD") : "USD");
    }

    private JSONObject init(Map<String, String> p) throws JSONException {
        Account a = bySid(p.get("sid"));
        return new JSONObject().put("ret", "").put("msg", "")
                .put("sid", a == null ? "" : a.sid)
                .put("thirdpay", thirdPay).put("thirdpaylevel", thirdPayLevel).put("web_payment_level", webPaymentLevel)
                .put("md5terms", "terms-1").put("pubkey", "");
    }

    private JSONObject signin(Map<String, String> p) throws JSONException {
        String username = p.getOrDefault("username", "");
        if (username.isEmpty()) {
            return signed(p, "10003", "Please enter the user name.", null);
        }
        Account a = byName.get(username);
        if (a == null) {
            return signed(p, "10004", "No such user.", null);
        }
        if (!a.password.equals(p.get("password"))) {
            return signed(p, "10002", "Wrong password.", null);
        }
        return signedIn(p, a, "Welcome back, " + a.username + "!");
    }

    private JSONObject reg(Map<String, String> p) throws JSONException {
        String username = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        if (username.isEmpty() || password.isEmpty()) {
            return signed(p, "10003", "Please enter the user name and the password.", null);
        }
        if (byName.containsKey(username)) {
            return signed(p, "10005", "The user name is taken.", null);
        }
        Account a = addAccount(p.get("appid"), username, password);
        return signedIn(p, a, "Registered. Welcome, " + a.username + "!");
    }

    private JSONObject guest(Map<String, String> p) throws JSONException {
        String device = p.getOrDefault("guid", "") + "/" + p.getOrDefault("device_id", "");
        Account a = byUid.get(parseInt(p.get("uid")));
        if (a == null || !a.pid.isEmpty()) {
            a = guestsByDevice.get(device);
        }
        if (a == null) {
            a = newAccount("", "guest" + nextUid);
            guestsByDevice.put(device, a);
        }
        return signedIn(p, a, "Welcome, " + a.username + "!");
    }

    private JSONObject auth(Map<String, String> p) throws JSONException {
        Account a = byUid.get(parseInt(p.get("uid")));
        if (a == null || a.token == null || !a.token.equals(p.get("token"))) {
            return signed(p, "8898", "Please sign in again.", null);
        }
        return signedIn(p, a, "Welcome back, " + a.username + "!");
    }

    private JSONObject provider(Map<String, String> p, String provider, String id) throws JSONException {
        if (id == null || id.isEmpty()) {
            return signed(p, "10006", "Sign-in with " + provider + " failed.", null);
        }
        Account a = byProvider.get(provider + ":" + id);
        if (a == null) {
            a = newAccount(provider, provider + "_" + id);
            a.bound.put(provider, id);
            byProvider.put(provider + ":" + id, a);
        }
        return signedIn(p, a, "Welcome, " + a.username + "!");
    }

    private JSONObject phone(Map<String, String> p) throws JSONException {
        String num = p.getOrDefault("num", "");
        if (num.isEmpty() || !p.getOrDefault("code", "").equals(smsCodes.remove(num))) {
            return signed(p, "10007", "Wrong verification code.", null);
        }
        Account a = byProvider.get("phone:" + num);
        if (a == null) {
            a = newAccount("phonenumber", "phone_" + num);
            a.phone = num;
            byProvider.put("phone:" + num, a);
        }
        return signedIn(p, a, "Welcome, " + a.username + "!");
    }

    /** The verification code the phone page's request sends to the phone by SMS. */
    public synchronized String sendCode(String phone) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    private JSONObject bind(Map<String, String> p, String provider, String id) throws JSONException {
        Account a = byUid.get(parseInt(p.get("uid")));
        if (a == null || !a.pid.isEmpty()) {
            return new JSONObject().put("ret", 10008).put("msg", "Only a guest can bind.");
        }
        if (id == null || id.isEmpty() || byProvider.containsKey(provider + ":" + id)) {
            return new JSONObject().put("ret", 10009).put("msg", "This " + provider + " account is already in use.");
        }
        a.pid = provider;
        a.bound.put(provider, id);
        byProvider.put(provider + ":" + id, a);
        return new JSONObject().put("ret", 0).put("msg", "Bound to " + provider + ".");
    }

    private Account newAccount(String pid, String username) {
        Account a = new Account();
        a.uid = nextUid++;
        a.username = username;
        a.pid = pid;
        byUid.put(a.uid, a);
        return a;
    }

    private Account bySid(String sid) {
        for (Account a : byUid.values()) {
            if (sid != null && !sid.isEmpty() && sid.equals(a.sid)) return a;
        }
        return null;
    }

    private JSONObject signedIn(Map<String, String> p, Account a, String msg) throws JSONException {
        a.sid = UUID.randomUUID().toString().replace("-", "");
        a.token = UUID.randomUUID().toString().replace("-", "");
        JSONObject json = signed(p, "", msg, a);
        return json.put("sid", a.sid).put("token", a.token)
                .put("isBindPhoneNum", !a.phone.isEmpty()).put("phone", a.phone)
                .put("pay_host", host).put("third_pay_host", host)
                .put("thirdpay", thirdPay).put("thirdpaylevel", thirdPayLevel).put("web_payment_level", webPaymentLevel);
    }

    /** The reply fields processSignin reads, with sign = md5(md5(time + servertime + ret + uid + username + pid + passport) + salt). */
    private JSONObject signed(Map<String, String> p, String ret, String msg, Account a) throws JSONException {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String uid = a == null ? "" : String.valueOf(a.uid);
        String username = a == null ? "" : a.username;
        String pid = a == null ? "" : a.pid;
        String passport = a == null ? "" : "P" + a.uid;
        String sign = md5(md5(p.getOrDefault("time", "") + time + ret + uid + username + pid + passport) + SIGN_SALT);
        JSONObject json = new JSONObject().put("ret", ret).put("msg", msg).put("time", time).put("sign", sign);
        if (a != null) {
            json.put("uid", uid).put("username", username).put("pid", pid).put("passport", passport);
        }
        return json;
    }

    private boolean validSig(Map<String, String> p, String form) {
        int at = form.lastIndexOf("&sig=");
        String key = appKeys.get(p.get("appid"));
        if (at < 0 || key == null) return false;
        try {
            String data = URLDecoder.decode(form.substring(0, at), "UTF-8");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(md5(md5(key) + "dGjrdfdd").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
            return expected.equals(p.get("sig").trim());
        } catch (Exception e) {
            return false;
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
