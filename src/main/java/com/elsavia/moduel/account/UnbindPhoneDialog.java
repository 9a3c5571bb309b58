/*
 * The bind-phone dialog in unbind mode: same layout, the bound phone shown masked, and the unbind
 * request paths.
 */
package com.elsavia.moduel.account;

import android.app.Activity;

import com.elsavia.base.BaseDialog;

public class UnbindPhoneDialog extends BindPhoneDialog {

    public UnbindPhoneDialog(Activity activity, BaseDialog parent) {
        super(activity, true);
    }
}
