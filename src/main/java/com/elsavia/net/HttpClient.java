/*
 * Sends a RequestBuilder to the server and turns the reply into an HttpResponse. execute() asks
 * the builder for its encoded form and sends it as a GET query or a POST body. It reads the body
 * even on an error status, decrypts it when the request asked for that, and parses the JSON
 * envelope of code, msg and data. Any exception becomes code -1, so callers always get an
 * HttpResponse. send() and postForMap() run execute() on a new thread and report through a
 * Callback.
 */
package com.elsavia.net;

import android.os.Handler;
import android.os.Looper;

import com.elsavia.core.SdkManager;
import com.elsavia.util.Logger;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Talks to the SDK's server. Its address is the system property "cwsdk.server".
 */
public class HttpClient {
    private final static String TAG = HttpClient.class.getSimpleName();

    public static HttpResponse execute(RequestBuilder request) {
        try {
            String form = request.encode();
            // The property is read on every call, so setting it, as the tests do, redirects all
            // later requests.
            String base = System.getProperty("cwsdk.server", "http://127.0.0.1:8360/");
            // For GET the form goes in the query, so path "sdk/init" becomes base +
            // "sdk/init?aid=..."; for POST the url carries only the path.
            URL url = new URL(base + request.path + (request.post ? "" : "?" + form));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(request.timeout);
            conn.setReadTimeout(request.timeout);
            if (request.encryptResponse) {
                conn.setRequestProperty("X-Encrypt-Response", "1");
            }
            if (request.post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            String text;
            // A status of 400 or above puts the body in the error stream, so a JSON error reply
            // from the server is still read and parsed.
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (request.encryptResponse) {
                byte[] plain = RequestBuilder.crypt(Cipher.DECRYPT_MODE, SdkManager.getInstance().getAppKey(),
                        Base64.getDecoder().decode(text.trim()));
                text = new String(plain, StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(text);
            // A reply without code gets -1, so only an explicit code 0 counts as success.
            return new HttpResponse(json.optInt("code", -1), json.optString("msg"), json.optJSONObject("data"));
        } catch (Exception e) {
            Logger.error(TAG, request.path + ": " + e);
            // Any failure, including bad JSON or a decryption error, ends here with no data, so
            // toMap() gives an empty map.
            return new HttpResponse(-1, "网络错误", null);
        }
    }

    /**
     * Runs the request on a worker thread; the callback runs on the main thread.
     */
    public static void send(final RequestBuilder request, final Callback<Map<String, String>> callback) {
        new Thread(() -> {
            final HttpResponse resp = execute(request);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resp.isSuccess()) {
                    callback.onSuccess(resp.toMap());
                } else {
                    callback.onFailure(resp.code, resp.msg);
                }
            });
        }).start();
    }

    public static void postForMap(RequestBuilder request, Callback<Map<String, String>> callback) {
        request.usePost();
        send(request, callback);
    }
}
