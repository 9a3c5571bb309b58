/*
 * Both login kinds build a request with their own path and secret, then share login(), which adds
 * the common params, signing and user name before sending. The caller is called back only after
 * SdkManager and the saved list are updated.
 */
package com.elsavia.moduel.login;

import com.elsavia.core.AccountLoader;
import com.elsavia.core.SdkManager;
import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * Login calls. A successful login starts the session, keeps the user info and saves the account;
 * the callback gets the session token.
 */
public class LoginApi {

    public static void loginByPassword(String userName, String password, Callback<String> callback) {
        RequestBuilder request = new RequestBuilder();
        request.setPath("user/login");
        request.addParam("pw", password);
        login(request, userName, password, callback);
    }

    public static void loginByToken(String userName, String token, Callback<String> callback) {
        RequestBuilder request = new RequestBuilder();
        request.setPath("user/tokenLogin");
        request.addParam("tk", token);
        // A null password makes saveAccount keep the password stored for this user name.
        login(request, userName, null, callback);
    }

    /**
     * The newest saved account's token, or null when none is saved.
     */
    public static String getSavedToken() {
        List<AccountInfo> accounts = SdkManager.getInstance().getAccounts();
        // Index 0 is the account saved most recently, since saveAccount writes it first.
        return accounts.isEmpty() ? null : accounts.get(0).token;
    }

    private static void login(RequestBuilder request, final String userName, final String password, final Callback<String> callback) {
        request.addCommonParams();
        request.setSigned(true, true);
        request.addParam("un", userName);
        HttpClient.send(request, new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                SdkManager sdk = SdkManager.getInstance();
                // Reply keys read are uid, token, nick, gd and mobile; a missing key gives null.
                sdk.setSession(result.get("uid"), userName, result.get("token"));
                UserInfo user = new UserInfo();
                user.uid = result.get("uid");
                user.nickName = result.get("nick");
                user.genderText = result.get("gd");
                user.boundPhone = result.get("mobile");
                sdk.saveUserInfo(user);
                AccountInfo account = new AccountInfo();
                account.uid = user.uid;
                account.username = userName;
                account.password = password;
                // The saved token is the one just stored in the session, which is the reply's
                // token.
                account.token = sdk.getToken();
                try {
                    AccountLoader.saveAccount(sdk.getContext(), account);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloading puts the new account first in memory, so getSavedToken returns its
                // token next time.
                sdk.setAccounts(AccountLoader.loadAccounts(sdk.getContext()));
                callback.onSuccess(sdk.getToken());
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures pass through unchanged, and no session state is touched.
                callback.onFailure(code, message);
            }
        });
    }
}
