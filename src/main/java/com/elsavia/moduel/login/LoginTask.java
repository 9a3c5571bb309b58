package com.elsavia.moduel.login;

import com.elsavia.net.Callback;
import com.elsavia.base.AsyncTask;
import com.elsavia.util.Logger;

/**
 * Raw AsyncTask. The background result must be a String, or the cast in onPostExecute fails.
 */
public class LoginTask extends AsyncTask {
    private final static String TAG = LoginTask.class.getSimpleName();

    @Override
    public void onPostExecute(Object result) {
        // There is no failure path: whatever fetchAccount returns is passed to onSuccess.
        notifyResult(((String) result));
    }

    @Override
    public Object doInBackground() {
        return fetchAccount();
    }

    private Callback<String> callback;

    public LoginTask(Callback<String> callback) {

        this.callback = callback;
    }

    @Override
    public void onPreExecute() {

    }

    public String fetchAccount() {
        String account = null;
        Logger.info(TAG, "doInBackground");
        account = LoginApi.getSavedToken();
        return account;
    }

    public void notifyResult(String account) {
        if (callback != null) {
            callback.onSuccess(account);
        }
    }
}
