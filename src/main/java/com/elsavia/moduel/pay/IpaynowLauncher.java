/*
 * Starts a payment through the Ipaynow plugin with a transaction token issued by the server. It
 * turns the plugin's asynchronous result into a toast, tracking events and one PayCallbacks
 * dispatch. On success the order number that the caller stored in PayCallbacks is reported; on any
 * other outcome the text shown in the toast becomes the failure message.
 */
package com.elsavia.moduel.pay;

import android.app.Activity;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;
import com.elsavia.ui.widget.ToastUtil;

public class IpaynowLauncher {

	public static void startPay(final Activity activity,final String tndata,final float amount) {
		// The receiver fires once per pay call and releases the plugin through onActivityDestroy
		// after the toast, whatever the outcome.
		IpaynowPlugin.getInstance().init(activity).setMiniProgramEnv(1).setCallResultReceiver(new ReceivePayResult() {
			@Override
			public void onIpaynowTransResult(ResponseParams responseParams) {
				StringBuilder sb = new StringBuilder();
				boolean success=false;
				if (responseParams != null){
					String respCode = responseParams.respCode;
					String errorCode = responseParams.errorCode;
					String respMsg = responseParams.respMsg;
					// Only respCode "00" sets success. "02" is a cancel, and "01" or "03" append
					// the error code and reason. Any other code leaves the message empty and still
					// counts as a failure.
					if (respCode.equals("00")){
						sb.append("交易状态:" + "成功");
						success=true;
					}else if(respCode.equals("02")){
						sb.append("交易状态:" + "取消");
					}else if(respCode.equals("01")){
						sb.append("交易状态:" + "失败").append("\n")
						.append("错误码:" + errorCode).append("原因:" + respMsg);
					}else if(respCode.equals("03")){
						sb.append("交易状态:" + "未知").append("\n")
						.append("错误码:" + errorCode).append("原因:" + respMsg);
					}

				}else{
					sb.append("交易状态:" + "失败");
				}
				ToastUtil.show(activity, sb.toString());
				IpaynowPlugin.getInstance().onActivityDestroy();
				if(success){
					Tracking.setPayment(PayCallbacks.getOrderNo(), "weixinpay", "CNY", amount);
					// The purchase value is truncated to int and raised to at least 1, so an
					// amount of 0.5 gives 1 and 12.9 gives 12.
					EventUtils.setPurchase(null, null, null, 1, "weixinpay", null, true, (int)amount==0?1: (int)amount);
					PayCallbacks.dispatchResult(PayCallbacks.getOrderNo(), true);
				}else {
					PayCallbacks.dispatchResult(sb.toString(), false);
				}

			}
    }).pay(tndata);
    }
}
