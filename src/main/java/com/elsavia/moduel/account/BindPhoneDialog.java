/*
 * One class serves both directions: the unbind flag picks the request paths and locks the phone
 * field. The send button asks the server for a code and the OK button confirms with the typed
 * code; a confirmed change updates the phone in the shared UserInfo and tells the listener.
 */
package com.elsavia.moduel.account;

import android.app.Activity;
import android.widget.EditText;

import com.elsavia.base.BaseDialog;
import com.elsavia.core.SdkManager;
import com.elsavia.moduel.login.UserInfo;
import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;
import com.elsavia.ui.widget.LoadingUtil;
import com.elsavia.ui.widget.ToastUtil;

import java.util.Map;

/**
 * Binds a phone to the signed-in account: a code is sent to the phone, then confirmed. The unbind
 * dialog is the same with the bound phone.
 */
public class BindPhoneDialog extends BaseDialog {
    /**
     * Set once at construction; UnbindPhoneDialog passes true.
     */
    private final boolean unbind;
    private PhoneUpdateListener listener;
    private EditText phoneEdit;
    private EditText codeEdit;

    public BindPhoneDialog(Activity activity, BaseDialog parent) {
        this(activity, false);
    }

    BindPhoneDialog(Activity activity, boolean unbind) {
        super(activity);
        this.unbind = unbind;
    }

    public void setListener(PhoneUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public String getLayoutName() {
        return "ch_dialog_bind_phone";
    }

    @Override
    public void initViews() {
        phoneEdit = findView("ch_dialog_bound_edit_phone");
        codeEdit = findView("ch_dialog_bound_edit_code");
        if (unbind) {
            // In unbind mode the field shows the bound phone masked and cannot be edited; the
            // number itself is never sent.
            phoneEdit.setText(ContactUtils.maskPhone(SdkManager.getInstance().getUserInfo().boundPhone));
            phoneEdit.setEnabled(false);
        }
        findView("ch_dialog_info_goback").setOnClickListener(v -> dismiss());
        findView("ch_dialog_bound_btn_send").setOnClickListener(v ->
                send(unbind ? "ucenter/unbindCode" : "ucenter/bindCode", null));
        findView("ch_dialog_bound_btn_ok").setOnClickListener(v ->
                send(unbind ? "ucenter/unbindPhone" : "ucenter/bindPhone", codeEdit.getText().toString()));
    }

    /**
     * Without a code it asks for one; with a code it confirms.
     */
    private void send(String path, final String code) {
        // Null in unbind mode, so bm goes out null and a successful unbind stores null as the
        // bound phone.
        final String phone = unbind ? null : phoneEdit.getText().toString().trim();
        // The loading indicator is closed on both outcomes of the request.
        LoadingUtil.show(activity);
        RequestBuilder request = new RequestBuilder();
        request.setPath(path);
        request.sign();
        request.addParam("bm", phone);
        request.addParam("ac", code);
        HttpClient.send(request, new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                LoadingUtil.dismiss();
                // A code request ends here; the dialog stays open for the code to be typed.
                if (code == null) {
                    ToastUtil.show(activity, "发送成功");
                    return;
                }
                UserInfo userInfo = SdkManager.getInstance().getUserInfo();
                // With no signed-in user only the profile update is skipped; the toast, dismiss
                // and listener still run.
                if (userInfo != null) {
                    userInfo.boundPhone = phone;
                    SdkManager.getInstance().saveUserInfo(userInfo);
                }
                ToastUtil.show(activity, "操作成功");
                // The dialog closes before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onPhoneUpdated(phone);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingUtil.dismiss();
                ToastUtil.show(activity, message);
            }
        });
    }
}
