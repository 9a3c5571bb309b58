/*
 * First step of password recovery. The user enters an account name, the dialog asks the server for
 * the phone bound to it, and on a non-empty answer it replaces itself with FindPwdDialog for that
 * phone. The onFinish runnable is passed on unchanged, so it runs when either dialog goes back, or
 * when FindPwdDialog completes a reset. A customer-service button opens ProxyWebActivity instead.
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
import com.elsavia.moduel.web.ProxyWebActivity;
import com.elsavia.ui.widget.LoadingUtil;

import java.util.Map;

public class ForgetPwdDialog extends BaseDialog
{
	public ForgetPwdDialog(Activity activity, Runnable listener) {
		super(activity);
		this.onFinish = listener;
	}

	@Override
	public String getLayoutName() {
		return "ch_dialog_forgetpwd";
	}

	EditText phoneEdit;
	Runnable onFinish;


	@Override
	public void initViews() {
		phoneEdit = findView("ch_dialog_bound_edit_phone");


		findView("ch_dialog_btn_kf").setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				ProxyWebActivity.start(activity, true);
			}
		});

		findView("ch_dialog_info_goback").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				dismiss();
				onFinish.run();
			}
		});
		findView("ch_dialog_bound_btn_ok").setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				String userName = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(userName)) {
					Toast.makeText(activity, "账号不能为空", Toast.LENGTH_SHORT).show();
				} else {
					queryMobile(userName);
				}
			}
		});
	}

	/**
	 * A null result, or a missing or empty "mobile", goes to onFailure with code 0 and a generic
	 * message. The user then sees a single toast and this dialog stays open.
	 */
	final void queryMobile(final String userName) {
		LoadingUtil.show(activity);
		RequestBuilder request = new RequestBuilder();
		request.setPath("passwd/gateWay");
		request.addParam("un", userName);
		HttpClient.send(request, new Callback<Map<String, String>>()
		{
			@Override
			public void onSuccess(Map<String, String> result) {
				LoadingUtil.dismiss();
				if (result != null) {
					String mobile = result.get("mobile");
					if (mobile != null && !mobile.isEmpty()) {
						showFindPwdDialog(mobile, userName);
						return;
					}
				}
				onFailure(0, "获取数据失败");
			}
			
			@Override
			public void onFailure(int error_code, String msg) {
				LoadingUtil.dismiss();
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The next dialog is shown before this one is dismissed. onFinish is not run here; it is only
	 * handed on.
	 */
	final void showFindPwdDialog(String mobile, String userName) {
		new FindPwdDialog(activity, onFinish, mobile, userName).show();
		dismiss();
	}
}
