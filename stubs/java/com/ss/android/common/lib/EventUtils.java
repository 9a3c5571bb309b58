// Stand-in for the Toutiao (Ocean Engine) AppLog analytics SDK (ad service, not available here): only logs what it is given.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {
    private static final String T = "EventUtils";
    public static void setPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        Log.d(T, "purchase " + type + " " + name + " " + id + " " + num + " " + channel + " " + currency + " " + success + " " + amount);
    }
    public static void setRegister(String method, boolean success) { Log.d(T, "register " + method + " " + success); }
    public static void setAccessPaymentChannel(String channel, boolean success) { Log.d(T, "paymentChannel " + channel + " " + success); }
}
