/*
 * Collects request parameters and turns them into the form text HttpClient sends. Callers set a
 * path, add parameters and set the POST, signing and encryption flags in any order. HttpClient
 * reads the package-private fields and calls encode() once per send, and the same AES helper
 * decrypts replies for it.
 */
package com.elsavia.net;

import android.os.Build;

import com.elsavia.core.ConfigUtil;
import com.elsavia.core.SdkManager;
import com.elsavia.moduel.init.SourceInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Collects a request's parameters. The signature and the encryption use the app key and are applied
 * when the request is sent, so parameters added after sign()/addSign() are covered too.
 */
public class RequestBuilder {
    /**
     * These fields are package-private so HttpClient can read the path and flags directly while
     * sending.
     */
    String path;
    boolean post;
    boolean signed;
    boolean encryptRequest;
    boolean encryptResponse;
    /**
     * HttpClient uses this for both the connect and the read timeout.
     */
    int timeout = 10 * 1000;
    /**
     * A TreeMap keeps the keys sorted, which fixes the order of the signed text; adding a key
     * again replaces its value.
     */
    private final Map<String, String> params = new TreeMap<String, String>();

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A null value is left out.
     */
    public void addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void addParam(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void usePost() {
        post = true;
    }

    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void addCommonParams() {
        SdkManager sdk = SdkManager.getInstance();
        addParam("aid", sdk.getAppId());
        SourceInfo info = sdk.getSourceInfo();
        if (info != null) {
            addParam("suid", info.userId);
            addParam("sid", info.sourceId);
            addParam("ver", String.valueOf(info.version));
        }
        addParam("ch", ConfigUtil.getPlanId(sdk.getContext()));
        addParam("dn", sdk.getDeviceNo());
    }

    public void addDeviceParams() {
        addParam("br", Build.BRAND);
        addParam("osv", Build.VERSION.RELEASE);
        addParam("pkg", SdkManager.getInstance().getContext().getPackageName());
    }

    public void addTimestamp() {
        // The value is in seconds: 12345678 ms gives "12345".
        addParam("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public void setEncrypt(boolean request, boolean response) {
        encryptRequest = request;
        encryptResponse = response;
    }

    public void setSigned(boolean sign, boolean timestamp) {
        signed = sign;
        if (timestamp) {
            addTimestamp();
        }
    }

    public void addSign() {
        signed = true;
    }

    /**
     * The signed-in session's token plus the signature.
     */
    public void sign() {
        addParam("tk", SdkManager.getInstance().getToken());
        signed = true;
    }

    /**
     * The form text that goes on the wire: signed and, if asked, encrypted into the one field "data".
     */
    String encode() throws Exception {
        String appKey = SdkManager.getInstance().getAppKey();
        // Signing a copy keeps "sign" out of params, so calling encode() twice gives the same
        // signature.
        Map<String, String> all = new TreeMap<String, String>(params);
        if (signed) {
            StringBuilder text = new StringBuilder();
            // The signed text joins the raw, unencoded values in key order and appends the app
            // key: params a=1 and b=x with key K give md5("a=1&b=xK").
            for (Map.Entry<String, String> e : params.entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            all.put("sign", md5(text.append(appKey).toString()));
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        if (!encryptRequest) {
            return form.toString();
        }
        byte[] data = crypt(Cipher.ENCRYPT_MODE, appKey, form.toString().getBytes(StandardCharsets.UTF_8));
        // Base64 output can hold +, / and =, hence the second URL encoding.
        return "data=" + URLEncoder.encode(Base64.getEncoder().encodeToString(data), "UTF-8");
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits, so the result is always 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * AES with the MD5 of the app key as its key.
     */
    static byte[] crypt(int mode, String appKey, byte[] data) throws Exception {
        // The 16-byte MD5 digest gives a 128-bit AES key whatever the length of the app key.
        byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
