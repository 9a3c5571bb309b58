/*
 * Wires the login layout's fields and buttons in setupView; a valid form calls
 * LoginApi.loginByPassword, and success closes the dialog and hands the result to notifySuccess.
 */
package com.elsavia.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.elsavia.api.LoginCallBack;
import com.elsavia.moduel.account.ForgetPwdDialog;
import com.elsavia.net.Callback;
import com.elsavia.ui.widget.ToastUtil;
import com.elsavia.util.ResourceUtil;

/**
 * Login with account name and password; the forget-password link comes back here when done.
 */
public class ManualLoginDialog extends BaseLoginDialog {

    public ManualLoginDialog(Activity activity, LoginCallBack callBack) {
        super(activity, callBack, ResourceUtil.getLayoutId(activity, "ch_dialog_login"));
    }

    @Override
    protected void setupView() {
        final EditText nameEdit = findView("ch_dialog_login_edit_name");
        final EditText pwdEdit = findView("ch_dialog_login_edit_pwd");
        findView("ch_dialog_login_forget").setOnClickListener(v -> {
            dismiss();
            // Passing this::show lets the forget-password dialog bring this dialog back.
            new ForgetPwdDialog(activity, this::show).show();
        });
        findView("ch_dialog_login_btn").setOnClickListener(v -> {
            // The name is trimmed; the password is sent as typed, spaces included.
            final String name = nameEdit.getText().toString().trim();
            String password = pwdEdit.getText().toString();
            // Either field empty stops here with a toast and no request.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtil.show(activity, "账号和密码不能为空");
                return;
            }
            LoginApi.loginByPassword(name, password, new Callback<String>() {
                @Override
                public void onSuccess(String token) {
                    dismiss();
                    // getAccount now holds the uid from the login reply, set before this callback
                    // runs.
                    notifySuccess(name, sdkManager.getAccount(), token);
                }

                @Override
                public void onFailure(int code, String message) {
                    // On failure the dialog stays open with the server's message, so the user can
                    // try again.
                    ToastUtil.show(activity, message);
                }
            });
        });
    }
}
