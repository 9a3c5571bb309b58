// Stand-in for the Reyun Tracking analytics SDK (ad service, not available here): only logs what it is given.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {
    private static final String T = "Tracking";
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) { Log.d(T, "init " + appKey + " " + channelId); }
    public static void setLoginSuccessBusiness(String account) { Log.d(T, "login " + account); }
    public static void setPayment(String orderId, String payType, String currency, float amount) { Log.d(T, "payment " + orderId + " " + payType + " " + currency + " " + amount); }
    public static void exitSdk() { Log.d(T, "exit"); }
}
