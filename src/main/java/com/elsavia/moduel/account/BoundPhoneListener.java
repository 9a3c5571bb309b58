/*
 * Shows a phone-binding change in the owning dialog's status text and button text. A non-empty
 * number shows as bound with an unbind action; otherwise the dialog shows unbound with a bind
 * action.
 */
package com.elsavia.moduel.account;

import android.text.TextUtils;

class BoundPhoneListener implements PhoneUpdateListener
{
	final MyInfoDialog dialog;

	BoundPhoneListener(MyInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPhoneUpdated(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			dialog.stateText.setText("已绑定:" + phone);
			dialog.boundText.setText("立即解绑");
		} else {
			dialog.stateText.setText("未绑定");
			dialog.boundText.setText("立即绑定");
		}
	}
}
