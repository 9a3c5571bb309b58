// Stand-in for the SDK's server (sign-in, account and order service): in-memory, on 127.0.0.1.
package com.elsavia.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigInteger;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public final List<String> devices = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public volatile String payStatus = "0";
    public volatile String payTypes = "[2,23,26]";
    private static final List<String> PATHS = List.of("sdk/init", "stat/deviceActive", "user/login",
            "user/tokenLogin", "passwd/modifyPwd", "passwd/gateWay", "passwd/mbMobileCode", "passwd/mbVerifyMcode",
            "ucenter/modifyInfo", "ucenter/bindCode", "ucenter/bindPhone", "ucenter/unbindCode",
            "ucenter/unbindPhone", "pay/orderInfo", "role/enterGame", "role/levelUp");
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private final HttpServer server;
    private final int appId;
    private final String appKey;
    private final SecretKeySpec key;
    private String rsaPrivate;
    private int seq;

    static class No extends RuntimeException {
        final int code;
        No(int c, String m) { super(m); code = c; }
    }

    private static No no(String m) { return new No(1, m); }

    public StubServer(int port, int appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        try {
            key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(appKey.getBytes(UTF_8)), "AES");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public void addAccount(String name, String password, String phone) {
        Map<String, String> r = new HashMap<>(Map.of("pw", password, "uid", "" + (100001 + users.size()), "nick", "", "gd", "0"));
        if (phone != null) r.put("mobile", phone);
        users.put(name, r);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        calls.add(path);
        boolean encOut = "1".equals(ex.getRequestHeaders().getFirst("X-Encrypt-Response"));
        byte[] out;
        try {
            JSONObject j = new JSONObject();
            try {
                Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                boolean enc = p.containsKey("data");
                if (enc) p.putAll(form(new String(aes(Cipher.DECRYPT_MODE, p.remove("data")), UTF_8)));
                j.put("code", 0).put("msg", "ok").put("data", answer(path, p, enc));
            } catch (No n) {
                j.put("code", n.code).put("msg", n.getMessage());
            } catch (RuntimeException e) {
                j.put("code", 1).put("msg", "参数错误");
            }
            out = j.toString().getBytes(UTF_8);
            if (encOut) out = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, out));
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, Map<String, String> p, boolean enc) throws Exception {
        if (!PATHS.contains(path)) throw new No(404, "未知接口");
        if (p.containsKey("aid") && !p.get("aid").equals(String.valueOf(appId))) throw no("应用错误");
        boolean open = path.startsWith("passwd/") && !path.equals("passwd/modifyPwd");
        if ((!open || p.containsKey("sign")) && !sign(p).equals(p.get("sign"))) throw no("签名错误");
        Map<String, String> u = null;
        if (path.equals("passwd/modifyPwd") || path.startsWith("ucenter/") || path.startsWith("role/")) {
            String name = sessions.get(String.valueOf(p.get("tk")));
            if (name == null || (p.containsKey("un") && !p.get("un").equals(name))) throw no("请先登录");
            u = users.get(name);
        }
        JSONObject d = new JSONObject();
        switch (path) {
        case "sdk/init":
            return d.put("pay_types", new JSONArray(payTypes));
        case "stat/deviceActive":
            devices.add(p.get("dn"));
            return d;
        case "user/login": {
            Map<String, String> r = user(p.get("un"));
            if (!r.get("pw").equals(p.get("pw"))) throw no("密码错误");
            String tk = hex();
            sessions.put(tk, p.get("un"));
            return login(p.get("un"), r, tk);
        }
        case "user/tokenLogin": {
            Map<String, String> r = user(p.get("un"));
            if (!p.get("un").equals(sessions.get(p.get("tk")))) throw no("请先登录");
            return login(p.get("un"), r, p.get("tk"));
        }
        case "passwd/modifyPwd":
            if (!u.get("pw").equals(p.get("pw"))) throw no("密码错误");
            u.put("pw", p.get("npw"));
            return d;
        case "passwd/gateWay":
            return d.put("mobile", phone(user(p.get("un"))));
        case "passwd/mbMobileCode":
            if (!phone(user(p.get("un"))).equals(p.get("bm"))) throw no("手机号错误");
            sms(p.get("bm"));
            return d;
        case "passwd/mbVerifyMcode": {
            Map<String, String> r = user(p.get("un"));
            check(phone(r), p.get("ac"));
            r.put("pw", p.get("pw"));
            return d;
        }
        case "ucenter/modifyInfo":
            return copy(u, p, "nick", "gd");
        case "ucenter/bindCode":
            if (p.get("bm") == null || p.get("bm").isEmpty()) throw no("手机号错误");
            sms(p.get("bm"));
            return d;
        case "ucenter/bindPhone":
            check(p.get("bm"), p.get("ac"));
            u.put("mobile", p.get("bm"));
            return d.put("mobile", p.get("bm"));
        case "ucenter/unbindCode":
            sms(phone(u));
            return d;
        case "ucenter/unbindPhone":
            check(phone(u), p.get("ac"));
            u.remove("mobile");
            return d;
        case "pay/orderInfo": {
            if (!enc) throw no("请求未加密");
            if (p.get("ts") == null) throw no("参数错误");
            if (!sessions.containsValue(String.valueOf(p.get("un")))) throw no("请先登录");
            String id = System.currentTimeMillis() + String.format("%04d", ++seq % 10000);
            d.put("sdk_orderno", id).put("pay_status", payStatus).put("pay_amt", p.get("oa"));
            String pt = p.get("pt");
            if ("2".equals(pt)) {
                d.put("partner", "2088" + (100000000000L + rnd.nextInt(900000000))).put("seller", "pay@elsavia.test")
                        .put("rsa_private", rsa()).put("notify_url", "http://127.0.0.1:" + port() + "/pay/notify");
            } else if ("23".equals(pt) || "26".equals(pt)) {
                d.put("token_id", hex());
            }
            orders.put(id, p);
            return d;
        }
        case "role/enterGame":
            return copy(u, p, "sid", "sn", "rid", "rn", "lv");
        default:
            return copy(u, p, "rn", "lv");
        }
    }

    private static JSONObject copy(Map<String, String> u, Map<String, String> p, String... ks) {
        for (String k : ks) u.put(k, p.get(k));
        return new JSONObject();
    }

    private Map<String, String> user(String name) {
        Map<String, String> r = users.get(String.valueOf(name));
        if (r == null) throw no("账号不存在");
        return r;
    }

    private static String phone(Map<String, String> r) {
        String m = r.get("mobile");
        if (m == null || m.isEmpty()) throw no("未绑定手机");
        return m;
    }

    private JSONObject login(String name, Map<String, String> r, String tk) throws Exception {
        return new JSONObject().put("uid", r.get("uid")).put("un", name).put("token", tk).put("nick", r.get("nick"))
                .put("gd", r.get("gd")).put("mobile", r.getOrDefault("mobile", ""));
    }

    private void sms(String phone) {
        String c = String.valueOf(100000 + rnd.nextInt(900000));
        codes.put(phone, c);
        System.out.println("SMS to " + phone + ": " + c);
    }

    private void check(String phone, String ac) {
        if (ac == null || !ac.equals(codes.get(phone))) throw no("验证码错误");
        codes.remove(phone);
    }

    private String sign(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
            if (!e.getKey().equals("sign")) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        byte[] h = MessageDigest.getInstance("MD5").digest((sb + appKey).getBytes(UTF_8));
        return String.format("%032x", new BigInteger(1, h));
    }

    private byte[] aes(int mode, Object in) throws Exception {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, key);
            return c.doFinal(in instanceof String ? Base64.getDecoder().decode((String) in) : (byte[]) in);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw no("解密失败");
        }
    }

    private String rsa() throws Exception {
        if (rsaPrivate == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsaPrivate = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        }
        return rsaPrivate;
    }

    private String hex() {
        return String.format("%032x", new BigInteger(128, rnd));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        for (int i = 3; i < args.length; i++) {
            String[] a = args[i].split(":", 3);
            s.addAccount(a[0], a[1], a.length > 2 ? a[2] : null);
        }
        System.out.println(s.port());
        Thread.currentThread().join();
    }
}
