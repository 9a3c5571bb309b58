/*
 * Static holder that routes one payment outcome to the callback chosen by channel, and keeps the
 * order number of the payment in progress. Payment code calls setOrderNo before launching a
 * provider, then dispatchResult once the result is known. Each callback is cleared after it fires,
 * so a later dispatch for the same payment is dropped.
 */
package com.elsavia.moduel.pay;

import com.elsavia.api.PayCallBack;
import com.elsavia.core.ConfigUtil;
import com.elsavia.core.SdkManager;

public class PayCallbacks {
	private static PayCallBack mainCallback;
	private static PayCallBack altCallback;
	private static String orderNo;
	private static int channel;

	public static void setChannel(int channel){
		PayCallbacks.channel = channel;
	}

	public static void setOrderNo(String orderNo) {
		PayCallbacks.orderNo = orderNo;
	}
	public static String getOrderNo() {
		return orderNo;
	}

	public static void setMainCallback(PayCallBack mainCallback) {
		PayCallbacks.mainCallback = mainCallback;
	}

	public static void dispatchResult(String message, boolean success) {
		// A channel other than 0 or 1 drops the result without notifying anyone.
		if(channel == 0){
			notifyMainCallback(message,success);
		}
		else if(channel == 1){
			notifyAltCallback(message,success);
		}
	}

	private static void notifyMainCallback(String message, boolean success) {
		if (mainCallback != null) {
			if(success){
				ConfigUtil.onPaySuccess(SdkManager.getInstance().getUserInfo());
				mainCallback.success(message);
			}
			else{
				mainCallback.failed(message);
			}
			// Because the order number is cleared here too, getOrderNo returns null after the
			// first main-channel result until setOrderNo runs again.
			mainCallback = null;
			orderNo = null;
		}
	}

	private static void notifyAltCallback(String message, boolean success) {
		if (altCallback != null) {
			if(success){
				altCallback.success(message);
			}
			else{
				altCallback.failed(message);
			}
			altCallback = null;
		}
	}
}
