/*
 * Requests an order from pay/orderInfo and turns the flat response map into a PayOrder. The POST
 * is encrypted and signed, and carries common parameters, the user name, product, pay type, amount
 * in cents and game data. The cp pair is sent only when cpOrderNo is non-empty. A response without
 * sdk_orderno goes to onFailure, so callers get either an order with a number or a failure.
 */
package com.elsavia.moduel.pay;

import android.text.TextUtils;

import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;
import com.elsavia.core.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayOrderApi {
    public static void requestOrder(final int channel, PayParams payParams, String cpOrderNo, int cpAmount, final Callback<PayOrder> callback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setPath("pay/orderInfo");
        requestBuilder.usePost();
        requestBuilder.addCommonParams();
        requestBuilder.setEncrypt(true, false);
        requestBuilder.addTimestamp();
        requestBuilder.addSign();
        requestBuilder.addParam("un", SdkManager.getInstance().getUserName());
        requestBuilder.addParam("co", payParams.productCode);
        requestBuilder.addParam("pt", channel);
        // The price is sent in cents, rounded to the nearest unit, e.g. 6.5 becomes 650.
        requestBuilder.addParam("oa", Math.round(payParams.price * 100));
        requestBuilder.addParam("ge", payParams.gameExtra);
        requestBuilder.addParam("gm", payParams.gameMoney);
        requestBuilder.addParam("gp", payParams.serverName);
        if (!TextUtils.isEmpty(cpOrderNo)) {
            requestBuilder.addParam("cpc", cpOrderNo);
            requestBuilder.addParam("cpa", cpAmount);
        }
        HttpClient.postForMap(requestBuilder, new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                if (result != null) {
                    String orderNo = result.get("sdk_orderno");
                    if (!TextUtils.isEmpty(orderNo)) {
                        PayOrder order = new PayOrder();
                        order.orderNo = orderNo;
                        order.payStatus = result.get("pay_status");
                        order.payAmount = result.get("pay_amt");
                        List<String> params = new ArrayList<String>();
                        // Consumers index channelParams by position. Type 2 gets partner, seller,
                        // rsa_private and notify_url; types 23 and 26 get only token_id, which
                        // PayDialog reads as element 0. Other types get an empty list.
                        if (channel == 2) {
                            params.add(result.get("partner"));
                            params.add(result.get("seller"));
                            params.add(result.get("rsa_private"));
                            params.add(result.get("notify_url"));
                        }
                        // 微信token
                        else if (channel == 23||channel == 26) {
                            //支付信息
                            params.add(result.get("token_id"));
                        }
                        order.channelParams = params;
                        if (callback != null) {
                            callback.onSuccess(order);
                        }
                        return;
                    }
                }
                // Calls this callback's own onFailure, so the caller receives state 0 with the
                // fixed message.
                onFailure(0, "未知错误,接收参数失败(120)");
            }

            @Override
            public void onFailure(int state, String msg) {
                if (callback != null) {
                    callback.onFailure(state, msg);
                }
            }
        });
    }
}
