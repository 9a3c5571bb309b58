/*
 * Layout ch_dialog_exit with two buttons; each closes the dialog, then reports the choice to the
 * one callback.
 */
package com.elsavia.moduel.exit;

import android.app.Activity;

import com.elsavia.base.BaseDialog;
import com.elsavia.net.Callback;

/**
 * Asks whether to leave the game: confirm -> onSuccess, cancel -> onFailure.
 */
public class ExitConfirmDialog extends BaseDialog {
    private final Callback<String> callback;

    public ExitConfirmDialog(Activity activity, Callback<String> callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public String getLayoutName() {
        return "ch_dialog_exit";
    }

    @Override
    public void initViews() {
        findView("ch_dialog_exit_ok").setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so CWSdk clears the session and
            // tells the game only after it has closed.
            dismiss();
            callback.onSuccess("exit");
        });
        findView("ch_dialog_exit_cancel").setOnClickListener(v -> {
            dismiss();
            callback.onFailure(0, "cancel");
        });
    }
}
