// Stand-in for the SwiftPass WeChat H5 payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
