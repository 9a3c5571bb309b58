/*
 * Building and signing run on the calling thread; only the client's pay call runs on a worker, and
 * onResult parses its reply.
 */
package com.elsavia.moduel.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.elsavia.net.Callback;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;

/**
 * Pays an order through the Alipay client: the order string is built from the order's channel
 * params (partner, seller, rsa_private, notify_url), signed with rsa_private, and the client's
 * status is mapped to the callback on the main thread.
 */
public class AlipayPayment {
    private final Activity activity;
    private final PayParams payParams;
    private final String payAmount;
    private final Callback<String> callback;
    private final PayOrder order;

    public AlipayPayment(Activity activity, PayParams payParams, String payAmount, Callback<String> callback, PayOrder order) {
        this.activity = activity;
        this.payParams = payParams;
        this.payAmount = payAmount;
        this.callback = callback;
        this.order = order;
    }

    public void start() {
        final String orderInfo;
        // Any error while building, such as too few channel params or a key that will not decode,
        // ends in one signing failure before any thread starts.
        try {
            orderInfo = buildOrderInfo();
        } catch (Exception e) {
            callback.onFailure(0, "支付失败:订单签名错误");
            return;
        }
        new Thread(() -> {
            // PayTask.pay blocks until the client returns, so it runs off the main thread.
            final String result = new PayTask(activity).pay(orderInfo, true);
            new Handler(Looper.getMainLooper()).post(() -> onResult(result));
        }).start();
    }

    private String buildOrderInfo() throws Exception {
        List<String> params = order.channelParams;
        // Values are quoted and joined with &: subject is the server name, body the game money and
        // total_fee the amount as given.
        String info = "partner=\"" + params.get(0) + "\"&seller_id=\"" + params.get(1)
                + "\"&out_trade_no=\"" + order.orderNo + "\"&subject=\"" + payParams.serverName
                + "\"&body=\"" + payParams.gameMoney + "\"&total_fee=\"" + payAmount
                + "\"&notify_url=\"" + params.get(3)
                + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        Signature signer = Signature.getInstance("SHA1WithRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(params.get(2)))));
        signer.update(info.getBytes(StandardCharsets.UTF_8));
        // The Base64 signature is URL-encoded because it may contain +, / and =.
        String sign = URLEncoder.encode(Base64.getEncoder().encodeToString(signer.sign()), "UTF-8");
        return info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    /**
     * result reads "resultStatus={9000};memo={...};result={...}".
     */
    private void onResult(String result) {
        // 14 is the length of "resultStatus={"; e.g. "resultStatus={6001};memo={}" gives start 14
        // and status "6001", which maps to cancel.
        int start = result.indexOf("resultStatus={") + 14;
        String status = result.substring(start, result.indexOf('}', start));
        switch (status) {
            case "9000":
                callback.onSuccess("支付成功");
                break;
            // 8000 and 6001 reach onFailure with their own codes, so the caller can tell pending
            // and cancelled from other failures, which carry code 0.
            case "8000":
                callback.onFailure(8000, "支付结果确认中");
                break;
            case "6001":
                callback.onFailure(6001, "支付取消");
                break;
            default:
                callback.onFailure(0, "支付失败:" + status);
                break;
        }
    }
}
