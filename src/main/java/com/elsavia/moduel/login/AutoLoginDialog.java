/*
 * Shows a welcome dialog for the first saved account and, after two seconds, logs in with its
 * saved token or password. If the user taps change-user first, the manual login dialog opens
 * instead. The clicked and autoLoginEnabled flags, guarded by the dialog's lock, make the two
 * paths exclusive, and whichever takes the lock first wins. On login failure a toast is shown and
 * a manual login dialog is opened.
 */
package com.elsavia.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elsavia.net.Callback;
import com.elsavia.api.LoginCallBack;
import com.elsavia.util.ResourceUtil;
import com.elsavia.ui.widget.ToastUtil;
import com.ss.android.common.lib.EventUtils;

public class AutoLoginDialog extends BaseLoginDialog {
    private TextView usernameView;
    TextView changeUserView;
    ManualLoginDialog manualDialog;
    /**
     * Set when change-user wins; the delayed runnable then skips auto login.
     */
    boolean clicked = false;
    // cleared once auto login starts; change-user clicks are then ignored.
    boolean autoLoginEnabled = true;

    public AutoLoginDialog(Activity activity, LoginCallBack callBack) {
        super(activity, callBack, ResourceUtil.getLayoutId(activity, "ch_dialog_auto_login"));
    }

    @Override
    protected void setupView() {
        changeUserView = findView("ch_dialog_change_user");
        usernameView = findView("ch_dialog_username");

        changeUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every click, even after auto login has started and the
                // click is otherwise ignored.
                dismiss();
                synchronized (AutoLoginDialog.this) {
                    if (autoLoginEnabled) {
                        clicked = true;
                        if (manualDialog == null) {
                            manualDialog = new ManualLoginDialog(activity, callBack);
                            manualDialog.show();
                        }
                    }
                }
            }
        });

        // Requires at least one saved account; with an empty list this throws during view setup.
        final AccountInfo info = sdkManager.getAccounts().get(0);
        final String username = info.username;
        usernameView.setText("欢迎回来, " + username);
        usernameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the lock so that a click landing between the two checks
                // still wins.
                if (!clicked) {
                    synchronized (AutoLoginDialog.this) {
                        if (!clicked) {
                            autoLoginEnabled = false;
                            if (!activity.isFinishing()) {
                                changeUserView.setEnabled(false);
                                changeUserView.setText("登录中...");
                                loginWithAccount(username, info.password, info.token);
                            }
                        }
                    }
                }
            }
        }, 2000);
    }

    final void loginWithAccount(final String username, final String password, final String token) {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (!activity.isFinishing()) {
                    dismiss();
                    EventUtils.setRegister("mobile", true);
                    // The user id and token come from SdkManager at callback time, not from the
                    // arguments passed in.
                    notifySuccess(username, sdkManager.getAccount(), sdkManager.getToken());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (!activity.isFinishing()) {
                    dismiss();
                    ToastUtil.show(activity, "进入游戏失败：" + message);
                    new ManualLoginDialog(activity, callBack).show();
                }
            }
        };
        // With no saved token the password is used; otherwise only the token is sent.
        if (TextUtils.isEmpty(token)) {
            LoginApi.loginByPassword(username, password, callback);
        } else {
            LoginApi.loginByToken(username, token, callback);
        }
    }
}
