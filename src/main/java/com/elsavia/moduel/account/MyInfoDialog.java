/*
 * Profile editor for the signed-in user: it shows the user name, edits nickname and gender, and
 * opens the bind or unbind phone dialog. refreshInfo loads the starting values from SdkManager's
 * cached UserInfo, and it must run last in initViews because it touches every view looked up
 * before it. The gender field holds 1 or 2, is set by clicks on either checkbox or its label, and
 * is sent with the nickname by saveInfo. The phone dialogs receive a BoundPhoneListener that
 * rewrites stateText and boundText, which is why those two fields are package-visible.
 */
package com.elsavia.moduel.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.net.Callback;
import com.elsavia.net.HttpClient;
import com.elsavia.net.RequestBuilder;
import com.elsavia.base.BaseDialog;
import com.elsavia.moduel.login.UserInfo;
import com.elsavia.ui.widget.LoadingUtil;
import com.elsavia.core.SdkManager;

import java.util.Map;

public class MyInfoDialog extends BaseDialog
{
	/**
	 * Reopened by the back button, so it must be non-null.
	 */
	BaseDialog parentDialog;

	public MyInfoDialog(Activity activity, BaseDialog back) {
		super(activity);
		this.parentDialog = back;
	}

	@Override
	public String getLayoutName() {
		return "ch_dialog_my_info";
	}

	/**
	 * The two boxes are kept mutually exclusive by hand in the click handlers.
	 */
	CheckBox maleBox, femaleBox;
	TextView stateText, boundText;
	private EditText nickEdit;
	private TextView maleDesText;
	private TextView femaleDesText;
	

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
		
		TextView tv = findView("ch_dialog_my_info_user");
		tv.setText(SdkManager.getInstance().getUserName());
		
		nickEdit = findView("ch_dialog_my_info_nick");
		maleBox = findView("ch_dialog_my_info_male");
		maleDesText = findView("ch_dialog_my_info_male_des");
		// Tapping the box or its label selects male (1). The box is set checked explicitly because
		// a CheckBox click toggles it first, and an already checked box would otherwise turn off.
		maleBox.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				gender = 1;
				maleBox.setChecked(true);
				femaleBox.setChecked(false);
			}
		});
		
		maleDesText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				gender = 1;
				maleBox.setChecked(true);
				femaleBox.setChecked(false);
			}
		});
		femaleBox = findView("ch_dialog_my_info_female");
		femaleDesText = findView("ch_dialog_my_info_female_des");
		// Same handling for female (2); the label handler below does the same.
		femaleBox.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				gender = 2;
				maleBox.setChecked(false);
				femaleBox.setChecked(true);
			}
		});
		femaleDesText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				gender = 2;
				maleBox.setChecked(false);
				femaleBox.setChecked(true);
			}
		});
		stateText = findView("ch_dialog_my_info_state");
		boundText = findView("ch_dialog_my_info_bound");
		boundText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// The dialog is chosen from the cached bound phone. No user info or an empty phone
				// opens the bind dialog; otherwise the unbind dialog opens. Each tap creates a new
				// listener tied to this dialog.
				UserInfo userInfo = SdkManager.getInstance().getUserInfo();
				String boundPhone = userInfo != null ? userInfo.boundPhone : null;
				BoundPhoneListener listener = new BoundPhoneListener(MyInfoDialog.this);
				if (TextUtils.isEmpty(boundPhone)) {
					BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(activity, MyInfoDialog.this);
					bindPhoneDialog.setListener(listener);
					bindPhoneDialog.show();
				} else {
					UnbindPhoneDialog unbindPhoneDialog = new UnbindPhoneDialog(activity, MyInfoDialog.this);
					unbindPhoneDialog.setListener(listener);
					unbindPhoneDialog.show();
				}
			}
		});

		findView("ch_dialog_my_info_commit").setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				saveInfo();
			}
		});
		refreshInfo();
	}

	/**
	 * 1 stands for male and 2 for female. refreshInfo starts from 1, so a missing user info shows
	 * male.
	 */
	int gender;

	private void refreshInfo() {
		gender = 1;
		String boundPhone = null;
		UserInfo userInfo = SdkManager.getInstance().getUserInfo();
		if (userInfo != null) {
			this.nickEdit.setText(userInfo.nickName);
			gender = userInfo.getGender();
			boundPhone = userInfo.boundPhone;
		}
		// Any value other than 2 from getGender shows as male. The gender field still keeps that
		// value and sends it unless a box or label is tapped.
		if (gender == 2) {
			femaleBox.setChecked(true);
			maleBox.setChecked(false);
		} else {
			femaleBox.setChecked(false);
			maleBox.setChecked(true);
		}
		// Uses the same texts as BoundPhoneListener, so the initial state and later updates look
		// alike.
		if (!TextUtils.isEmpty(boundPhone)) {
			stateText.setText("已绑定:" + boundPhone);
			boundText.setText("立即解绑");
		} else {
			stateText.setText("未绑定");
			boundText.setText("立即绑定");
		}
	}

	/**
	 * The nickname must be non-empty, and gender is always sent. On success the cached user info, if any,
	 * is updated and saved, with genderText holding the number as a string, e.g. "2".
	 */
	final void saveInfo() {
		final String nick = nickEdit.getText().toString();
		if (TextUtils.isEmpty(nick)) {
			Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
		} else {
			LoadingUtil.show(activity);
			RequestBuilder request = new RequestBuilder();
			request.setPath("ucenter/modifyInfo");
			request.sign();
			request.addParam("nick", nick);
			// Sent as the current int value of the field, for example 2 after tapping female.
			request.addParam("gd", gender);
			HttpClient.send(request, new Callback<Map<String, String>>()
			{
				@Override
				public void onSuccess(Map<String, String> result) {
					LoadingUtil.dismiss();
					Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
					// The cached info changes only after the server reports success, so a failure
					// leaves it as it was.
					UserInfo userInfo = SdkManager.getInstance().getUserInfo();
					if (userInfo != null) {
						userInfo.nickName = nick;
						userInfo.genderText = String.valueOf(gender);
						SdkManager.getInstance().saveUserInfo(userInfo);
					}
				}
				
				@Override
				public void onFailure(int error_code, String msg) {
					LoadingUtil.dismiss();
					Toast.makeText(activity, "修改失败:" + msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
