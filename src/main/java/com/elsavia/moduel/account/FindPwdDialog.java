/*
 * Second step of password recovery. The dialog shows the account's masked phone, requests an SMS
 * code for that phone, and then submits the code with a new password. The phone and user name come
 * from the caller. onFinish runs both on the back button and after a successful reset, so the
 * caller decides what appears next. The two requests are independent: a reset can be submitted
 * without sending a code from here, and the server judges the code.
 */
package com.elsavia.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;
import com.elsavia.base.BaseDialog;
import com.elsavia.ui.widget.LoadingUtil;

import java.util.Map;

public class FindPwdDialog extends BaseDialog
{
	/**
	 * Must be non-null, since it is run after this dialog is dismissed.
	 */
	Runnable onFinish;
	String phone;
	String userName;

	public FindPwdDialog(Activity activity, Runnable listener, String phone, String userName) {
		super(activity);
		this.onFinish = listener;
		this.phone = phone;
		this.userName = userName;
	}

	@Override
	public String getLayoutName() {
		return "ch_dialog_findpwd";
	}
	
	/**
	 * As the OK handler reads them, oldCodeEdit holds the SMS code and newCodeEdit holds the new
	 * password.
	 */
	EditText oldCodeEdit, newCodeEdit;

	@Override
	public void initViews() {
		TextView tv = findView("ch_dialog_bound_change_show_phone");
		// Masked by ContactUtils, so "13812345678" shows as "138****5678".
		tv.setText(ContactUtils.maskPhone(phone));
		oldCodeEdit = findView("ch_dialog_bound_edit_old_code");
		newCodeEdit = findView("ch_dialog_bound_edit_new_code");
		
		findView("ch_dialog_info_goback").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dismiss();
				onFinish.run();
			}
		});
		
		// send sms
		findView("ch_dialog_bound_btn_send_old").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});
		findView("ch_dialog_bound_btn_ok").setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				String code = oldCodeEdit.getText().toString();
				String newPwd = newCodeEdit.getText().toString();
				// Both fields must be non-empty before any request is sent. The code is checked
				// first, so only one toast shows.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(newPwd)) {
					Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
				} else {
					submitNewPassword(code, newPwd);
				}
			}
		});
	}

	/**
	 * Posts the stored phone as "bm" and the user name as "un". Each tap sends a new request, and
	 * the outcome is shown only as a toast.
	 */
	final void sendCode() {
		LoadingUtil.show(activity);
		RequestBuilder request = new RequestBuilder();
		request.setPath("passwd/mbMobileCode");
		request.addParam("bm", phone);
		request.addParam("un", userName);
		HttpClient.send(request, new Callback<Map<String, String>>()
		{
			@Override
			public void onSuccess(Map<String, String> result) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int error_code, String msg) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, "发送失败:" + msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Sends the user name, the code as "ac" and the new password as "pw". Only on success is this
	 * dialog closed and onFinish run. On failure the server's message is shown unchanged and the
	 * form stays open for another try.
	 */
	final void submitNewPassword(String code, String newPwd) {
		LoadingUtil.show(activity);
		RequestBuilder request = new RequestBuilder();
		request.setPath("passwd/mbVerifyMcode");
		request.addParam("un", userName);
		request.addParam("ac", code);
		request.addParam("pw", newPwd);
		HttpClient.send(request, new Callback<Map<String, String>>()
		{
			@Override
			public void onSuccess(Map<String, String> result) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
				dismiss();
				onFinish.run();
			}

			@Override
			public void onFailure(int error_code, String msg) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
