/*
 * Three buttons: back closes the dialog, and the other two swap it for a sub-dialog given this one
 * as its parent.
 */
package com.elsavia.moduel.account;

import android.app.Activity;

import com.elsavia.base.BaseDialog;

/**
 * The signed-in user's account center: my info and change password, each coming back here.
 */
public class AccountCenterDialog extends BaseDialog {

    public AccountCenterDialog(Activity activity) {
        super(activity);
    }

    @Override
    public String getLayoutName() {
        return "ch_dialog_account_center";
    }

    @Override
    public void initViews() {
        findView("ch_dialog_info_goback").setOnClickListener(v -> dismiss());
        findView("ch_dialog_center_info").setOnClickListener(v -> {
            // It dismisses itself before opening the next; since show() rebuilds the dialog, a
            // sub-dialog can show this one again later.
            dismiss();
            new MyInfoDialog(activity, this).show();
        });
        findView("ch_dialog_center_pwd").setOnClickListener(v -> {
            dismiss();
            new ChangePwdDialog(activity, this).show();
        });
    }
}
