/*
 * Reads and writes small settings in the "cw_config" preferences; every write uses apply(), which
 * returns before the value reaches disk while later reads in the process already see it.
 */
package com.elsavia.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.moduel.login.UserInfo;

/**
 * Settings kept in preferences: the channel (sent as the plan id), the last pay channel, payers.
 */
public class ConfigUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cw_config", Context.MODE_PRIVATE);
    }

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString("channel", channel).apply();
    }

    public static String getPlanId(Context context) {
        // Returns "0" until setChannel has stored a channel.
        return prefs(context).getString("channel", "0");
    }

    public static int getPayType(Context context, int defaultType) {
        return prefs(context).getInt("pay_type", defaultType);
    }

    public static void savePayType(Context context, int type) {
        prefs(context).edit().putInt("pay_type", type).apply();
    }

    /**
     * Marks the user as one who has paid.
     */
    public static void onPaySuccess(UserInfo userInfo) {
        if (userInfo != null) {
            // One flag key per user id, e.g. uid 42 gives "paid_42"; needs SdkManager to hold a
            // context.
            prefs(SdkManager.getInstance().getContext()).edit().putBoolean("paid_" + userInfo.uid, true).apply();
        }
    }
}
