// Stand-in for the SwiftPass WeChat H5 payment client (not available here): answers unpaid/cancelled unless a test sets another answer.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static final int REQUEST_CODE = 0x501;
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent i = new Intent("com.switfpass.pay.WX_WAP").putExtra("token_id", msg.getTokenId()).putExtra("trade_type", msg.getTradeType());
        activity.startActivityForResult(i, REQUEST_CODE);
    }
}
