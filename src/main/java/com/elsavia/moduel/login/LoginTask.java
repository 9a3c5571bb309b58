package com.elsavia.moduel.login;

import com.elsavia.net.Callback;
import com.elsavia.base.AsyncTask;
import com.elsavia.util.Logger;

/**
 * Looks up the saved login token in the background and hands it to the callback.
 */
public class LoginTask extends AsyncTask<String> {
    private final static String TAG = LoginTask.class.getSimpleName();

    @Override
    public void onPostExecute(String result) {
        // There is no failure path: whatever fetchSavedToken returns is passed to onSuccess.
        notifyResult(result);
    }

    @Override
    public String doInBackground() {
        return fetchSavedToken();
    }

    private Callback<String> callback;

    public LoginTask(Callback<String> callback) {

        this.callback = callback;
    }

    @Override
    public void onPreExecute() {

    }

    public String fetchSavedToken() {
        Logger.info(TAG, "doInBackground");
        return LoginApi.getSavedToken();
    }

    public void notifyResult(String savedToken) {
        if (callback != null) {
            callback.onSuccess(savedToken);
        }
    }
}
