// Stand-in for the Alipay payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static String answer = "6001";
    public PayTask(Activity activity) {}
    /**
     * Unlike the Alipay client, which runs a payment for orderInfo, pay ignores both arguments and
     * always returns the same result string with the static answer as its status.
     */
    public String pay(String orderInfo, boolean showLoading) { return "resultStatus={" + answer + "};memo={};result={}"; }
}
