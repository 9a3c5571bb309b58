/*
 * One shared holder for what the setters receive (app id and key, source info, device number, raw
 * init data) and for the login session, user info and saved accounts; other classes reach it
 * through getInstance. prepare() must run before attach or getInstance returns an object, and
 * attach must run before anything reading the activity or context, such as getMacAddress or
 * ConfigUtil.onPaySuccess.
 */
package com.elsavia.core;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.elsavia.moduel.init.SourceInfo;
import com.elsavia.moduel.login.AccountInfo;
import com.elsavia.moduel.login.LoginConfig;
import com.elsavia.moduel.login.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's state: what init read and the signed-in session. prepare() starts it anew.
 */
public class SdkManager {
    private static SdkManager instance;

    private Activity activity;
    private Context context;
    private int adFlag;
    private int storageStatus;
    private int orientation;
    private int appId;
    private String appKey;
    private SourceInfo sourceInfo;
    private String deviceNo;
    private String initData;
    /**
     * Starts empty, so getSavedToken sees no account until a list is set.
     */
    private List<AccountInfo> accounts = new ArrayList<AccountInfo>();
    private UserInfo userInfo;
    private String account;
    private String userName;
    private String token;

    /**
     * Null until prepare() has run; each prepare() replaces the object and drops every value set
     * before.
     */
    public static SdkManager getInstance() {
        return instance;
    }

    public static void prepare() {
        instance = new SdkManager();
    }

    /**
     * Storage status 1: external storage is writable.
     */
    public static void attach(Activity activity, int adFlag) {
        instance.activity = activity;
        // Preferences and system services are reached through the application context, not the
        // activity.
        instance.context = activity.getApplicationContext();
        instance.adFlag = adFlag;
        instance.storageStatus = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    }

    public static void attach(Activity activity) {
        // Re-binds to a new activity while keeping the ad flag from the earlier attach.
        attach(activity, instance.adFlag);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public boolean getAdFlag() {
        // Any nonzero flag counts as on; CWSdk.init passes 0.
        return adFlag != 0;
    }

    public int getStorageStatus() {
        return storageStatus;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getMacAddress() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Null when the device has no Wi-Fi service or no connection info.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    /**
     * Null until init data has arrived.
     */
    public LoginConfig getLoginConfig() {
        // The init data is parsed again on every call; a missing pay_types key gives an empty
        // string, and data that is not a JSON object gives null.
        if (initData == null) {
            return null;
        }
        try {
            LoginConfig config = new LoginConfig();
            config.payTypes = new JSONObject(initData).optString("pay_types");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public List<AccountInfo> getAccounts() {
        // Returns the live list, not a copy; LoginApi replaces it with a fresh load after each
        // login.
        return accounts;
    }

    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * account is the user id; all three null once the session is cleared.
     */
    public void setSession(String account, String userName, String token) {
        // ClearSession passes three nulls; a login passes the server's uid, the name as typed and
        // the server's token.
        this.account = account;
        this.userName = userName;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
