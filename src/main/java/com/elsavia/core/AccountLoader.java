/*
 * saveAccount rebuilds the whole list on each call: it reads it back through loadAccounts, drops
 * any entry with the same user name, puts the new one at index 0 and rewrites the string.
 */
package com.elsavia.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.moduel.login.AccountInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts saved on this device, newest first, as a JSON array in preferences.
 */
public class AccountLoader {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cw_accounts", Context.MODE_PRIVATE);
    }

    public static List<AccountInfo> loadAccounts(Context context) {
        List<AccountInfo> accounts = new ArrayList<AccountInfo>();
        try {
            // Nothing saved yet gives "[]" and so an empty list; optString turns a missing key
            // into "", never null.
            JSONArray array = new JSONArray(prefs(context).getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AccountInfo info = new AccountInfo();
                info.uid = obj.optString("uid");
                info.username = obj.optString("un");
                info.password = obj.optString("pw");
                info.token = obj.optString("tk");
                accounts.add(info);
            }
        } catch (JSONException e) {
            // A malformed string yields the entries read before the error rather than an
            // exception.
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * Puts the account first; a null password keeps the one saved before.
     */
    public static void saveAccount(Context context, AccountInfo info) throws JSONException {
        // Index 0 holds a placeholder 0 so kept entries land from index 1 on; the new account
        // overwrites it below.
        JSONArray saved = new JSONArray().put(0);
        for (AccountInfo old : loadAccounts(context)) {
            if (!old.username.equals(info.username)) {
                saved.put(toJson(old));
            } else if (info.password == null) {
                info.password = old.password;
            }
        }
        saved.put(0, toJson(info));
        prefs(context).edit().putString("accounts", saved.toString()).apply();
    }

    private static JSONObject toJson(AccountInfo info) throws JSONException {
        // put drops a key whose value is null, so a null field is saved as no key and reads back
        // as "".
        return new JSONObject().put("uid", info.uid).put("un", info.username).put("pw", info.password).put("tk", info.token);
    }
}
