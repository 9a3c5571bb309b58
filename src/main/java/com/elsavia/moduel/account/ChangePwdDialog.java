/*
 * Shows a password-change form for the signed-in user and posts the old and new passwords to the
 * server. The back button closes the form and reopens the dialog passed as back, so that dialog
 * must be non-null. Both fields must be non-empty before any request goes out, and the old
 * password is checked first. The result only produces a toast, and the form stays open after a
 * success.
 */
package com.elsavia.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;
import com.elsavia.base.BaseDialog;
import com.elsavia.core.SdkManager;
import com.elsavia.ui.widget.LoadingUtil;

import java.util.Map;

public class ChangePwdDialog extends BaseDialog
{
	public ChangePwdDialog(Activity activity, BaseDialog back) {
		super(activity);
		// Kept only so the back button can return to this dialog.
		this.parentDialog = back;
	}
	
	@Override
	public String getLayoutName() {
		return "ch_dialog_pwd";
	}

	EditText oldPwdEdit, newPwdEdit;
	BaseDialog parentDialog;
	
	@Override
	public void initViews() {
		findView("ch_dialog_info_goback").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dismiss();
				parentDialog.show();
			}
		});
		
		// The edit fields are looked up only further down, but the handler still works because it
		// reads them at click time.
		findView("ch_dialog_pwd_ok").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				String oldPwd = oldPwdEdit.getText().toString();
				String newPwd = newPwdEdit.getText().toString();
				if (TextUtils.isEmpty(oldPwd)) {
					Toast.makeText(activity, "原始密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(newPwd)) {
					Toast.makeText(activity, "新密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					changePassword(oldPwd, newPwd);
				}
			}
		});
		oldPwdEdit = findView("ch_dialog_login_edit_pwd1");
		newPwdEdit = findView("ch_dialog_login_edit_pwd2");
	}

	/**
	 * Sends the user name from SdkManager with the old password as "pw" and the new one as "npw".
	 * Each callback hides the loading indicator shown at the start of this method.
	 */
	final void changePassword(final String oldPwd, String newPwd) {
		LoadingUtil.show(activity);
		RequestBuilder request = new RequestBuilder();
		request.setPath("passwd/modifyPwd");
		request.sign();
		request.addParam("un", SdkManager.getInstance().getUserName());
		request.addParam("pw", oldPwd);
		request.addParam("npw", newPwd);
		HttpClient.send(request, new Callback<Map<String, String>>()
		{
			@Override
			public void onSuccess(Map<String, String> result) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int error_code, String msg) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, "修改失败:" + msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
