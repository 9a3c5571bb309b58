/*
 * Static calls the game makes; each turns into a dialog, a background task or a signed server
 * request, and reports back through the matching callback interface. Session state lives in
 * SdkManager: the login dialogs fill it through LoginApi, and handleBackAction and switchAccount
 * clear it first. enterGame and updateLevel share roleRequest, which adds the role name and level
 * to a signed request.
 */
package com.elsavia.api;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.core.SdkManager;
import com.elsavia.moduel.account.AccountCenterDialog;
import com.elsavia.moduel.exit.ClearSession;
import com.elsavia.moduel.exit.ExitConfirmDialog;
import com.elsavia.moduel.init.SdkInitTask;
import com.elsavia.moduel.init.SwitchAccountTask;
import com.elsavia.moduel.login.AutoLoginDialog;
import com.elsavia.moduel.login.LoginTask;
import com.elsavia.moduel.login.ManualLoginDialog;
import com.elsavia.moduel.pay.PayCallbacks;
import com.elsavia.moduel.pay.PayDialog;
import com.elsavia.moduel.pay.PayParams;
import com.elsavia.moduel.pay.WxPay;
import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;
import com.elsavia.util.Logger;

import java.util.Map;

/**
 * The SDK's entry points for the game.
 */
public class CWSdk {
    private final static String TAG = CWSdk.class.getSimpleName();

    /**
     * orientation: Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. No ad channel: the ad flag is 0.
     */
    public static void init(Activity activity, int orientation, Runnable callback) {
        SdkInitTask.start(activity, 0, callback);
        // getInstance() is null until prepare() runs, so this line needs the SdkManager to exist
        // by the time start returns.
        SdkManager.getInstance().setOrientation(orientation);
    }

    /**
     * With a saved account (and forceManual false) the auto login dialog, else the manual one.
     */
    public static void login(final Activity activity, final LoginCallBack callBack, final boolean forceManual) {
        new LoginTask(new Callback<String>() {
            @Override
            public void onSuccess(String savedToken) {
                if (!forceManual && savedToken != null) {
                    new AutoLoginDialog(activity, callBack).show();
                } else {
                    new ManualLoginDialog(activity, callBack).show();
                }
            }

            // A LoginTask failure opens no dialog and calls nothing on callBack.
            @Override
            public void onFailure(int code, String message) {
            }
        }).execute();
    }

    public static void enterGame(Activity activity, String serverId, String serverName, String roleId, String roleName,
                                 int level, final EnterGameCallBack callBack) {
        // roleRequest has already added the common params and called sign() before sid, sn and rid
        // are added here.
        RequestBuilder request = roleRequest("role/enterGame", roleName, level);
        request.addParam("sid", serverId);
        request.addParam("sn", serverName);
        request.addParam("rid", roleId);
        HttpClient.send(request, new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                callBack.success();
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.error(TAG, "enterGame: " + message);
                // A failed entry logs the message and calls exit(), not a failure method, on the
                // game's callback.
                callBack.exit();
            }
        });
    }

    public static void updateLevel(String roleName, int level, final UpdateRoleCallBack callBack) {
        HttpClient.send(roleRequest("role/levelUp", roleName, level), new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                callBack.success();
            }

            @Override
            public void onFailure(int code, String message) {
                // Unlike enterGame, a failure here hands the server's message to the game.
                callBack.failed(message);
            }
        });
    }

    private static RequestBuilder roleRequest(String path, String roleName, int level) {
        RequestBuilder request = new RequestBuilder();
        request.setPath(path);
        request.addCommonParams();
        // sign() comes after the common params and before rn and lv; callers then add their own
        // params after it too.
        request.sign();
        request.addParam("rn", roleName);
        request.addParam("lv", level);
        return request;
    }

    public static void onlinePay(Activity activity, String productCode, Float price, int gameMoney, String serverName,
                                 String gameExtra, PayCallBack callBack) {
        PayParams params = new PayParams();
        params.productCode = productCode;
        params.price = price;
        params.gameMoney = gameMoney;
        params.serverName = serverName;
        params.gameExtra = gameExtra;
        // The game's callback and channel 0 are stored in PayCallbacks before the dialog is shown.
        PayCallbacks.setMainCallback(callBack);
        PayCallbacks.setChannel(0);
        // Each call builds a new PayParams and a new PayDialog.
        new PayDialog(activity, params).show();
    }

    /**
     * The WeChat H5 pay page answers through the game's onActivityResult.
     */
    public static void handleCHPayStatus(Activity activity, Intent data, int requestCode, int resultCode) {
        // Only the result's extras reach WxPay; an Intent without extras is ignored.
        if (data != null && data.getExtras() != null) {
            WxPay.handleWxResult(activity, data.getExtras());
        }
    }

    public static void handleBackAction(Activity activity, final ExitCallBack callBack) {
        new ExitConfirmDialog(activity, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Confirming clears the session before telling the game to exit; cancelling does
                // nothing at all.
                ClearSession.clear();
                callBack.exit();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }).show();
    }

    public static void switchAccount(Activity activity, SwitchAccountCallBack callBack) {
        // The session is cleared before SwitchAccountTask starts; the saved accounts stay.
        ClearSession.clear();
        SwitchAccountTask.start(activity, callBack);
    }

    /**
     * For a signed-in game: my info and change password.
     */
    public static void showAccountCenter(Activity activity) {
        new AccountCenterDialog(activity).show();
    }
}
