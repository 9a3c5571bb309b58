/*
 * Launches an H5 payment through PayPlugin with a server token, and interprets the result bundle
 * later passed to handleWxResult. The amount waits in a static field between the two calls for
 * tracking, so a second startWxH5Pay before the result overwrites it. The order number is read
 * from PayCallbacks, where PayDialog set it before the launch.
 */
package com.elsavia.moduel.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.elsavia.ui.widget.ToastUtil;

import java.util.Locale;

//微信支付及回调
public class WxPay {
    private static float amount;
    public static void startWxH5Pay(Activity activity,String tokenId,float amount){
        WxPay.amount=amount;
        RequestMsg requestMsg=new RequestMsg();
        requestMsg.setTokenId(tokenId);
        requestMsg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(activity, requestMsg);
    }
    public static void handleWxResult(final Activity activity,Bundle bundle){
        String resultCode=bundle.getString("resultCode");
        // A missing or empty resultCode is ignored: no toast and no dispatch.
        if(!TextUtils.isEmpty(resultCode)) {
            // Lowercasing and trimming make " SUCCESS " match "success".
            String resultStatus = resultCode.toLowerCase(Locale.ENGLISH).trim();
            if ("success".equals(resultStatus)) {
                Tracking.setPayment(PayCallbacks.getOrderNo(), "weixinpay", "CNY", amount);
                EventUtils.setPurchase(null, null, null, 1, "weixinpay", null, true, (int)amount==0?1: (int)amount);
                ToastUtil.show(activity, "支付成功");
                PayCallbacks.dispatchResult(PayCallbacks.getOrderNo(),true);
            } else if ("notpay".equals(resultStatus)) {
                ToastUtil.show(activity, "未完成支付");
                PayCallbacks.dispatchResult("未完成支付",false);
            } else {
                // Any other status is passed lowercased in both the toast and the failure message.
                ToastUtil.show(activity, "未完成支付:"+resultStatus);
                PayCallbacks.dispatchResult("未完成支付:"+resultStatus,false);
            }
        }
    }
}
