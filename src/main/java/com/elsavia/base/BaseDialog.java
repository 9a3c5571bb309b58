/*
 * Subclasses name a layout resource and wire its views in initViews; findView and hideKeyboard
 * reach into the layout that the latest show() inflated, so they work only after show().
 */
package com.elsavia.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elsavia.util.ResourceUtil;

/**
 * A dialog whose content is the layout named by getLayoutName. Each show() builds it anew and calls
 * initViews.
 */
public abstract class BaseDialog {
    protected Activity activity;
    protected AlertDialog dialog;
    private View contentView;

    public BaseDialog(Activity activity) {
        this.activity = activity;
    }

    public abstract String getLayoutName();

    public abstract void initViews();

    public void show() {
        dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "ch_base_style")).create();
        dialog.setCanceledOnTouchOutside(false);
        // AlertDialog installs its own content when first shown, so the custom layout is set only
        // after show() to replace it.
        dialog.show();
        // Clearing this flag lets text fields in the custom layout raise the soft keyboard, which
        // an AlertDialog window otherwise blocks.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, getLayoutName()), null);
        dialog.getWindow().setContentView(contentView);
        initViews();
    }

    public void dismiss() {
        // Does nothing before the first show(), when no dialog exists yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public <T extends View> T findView(String name) {
        return (T) contentView.findViewById(ResourceUtil.getId(activity, name));
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }
}
