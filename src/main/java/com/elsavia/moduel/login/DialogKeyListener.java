/*
 * Handles the back key for login dialogs by asking for exit confirmation; both outcomes of the
 * confirm dialog close the login dialog and exit the app.
 */
package com.elsavia.moduel.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elsavia.net.Callback;
import com.elsavia.moduel.exit.ExitConfirmDialog;

class DialogKeyListener implements DialogInterface.OnKeyListener {

    final BaseLoginDialog loginDialog;

    DialogKeyListener(BaseLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key release is handled, so one press opens one confirm dialog; other keys
        // return false for default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        } else {
            new ExitConfirmDialog(loginDialog.activity, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    loginDialog.dismiss();
                    loginDialog.exitApp();
                }

                @Override
                public void onFailure(int code, String message) {
                    loginDialog.dismiss();
                    loginDialog.exitApp();
                }
            }).show();
            // Returning true consumes the release.
            return true;
        }
    }
}
