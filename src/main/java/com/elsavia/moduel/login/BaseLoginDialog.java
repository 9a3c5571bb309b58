/*
 * Base for the login dialogs. show builds a non-cancelable, dimmed AlertDialog, inflates the
 * subclass layout into its window and then calls setupView, after which findView can look up views
 * by resource name. Subclasses report results through notifySuccess and notifyFailure, which
 * forward to the LoginCallBack only while the activity is alive. exitApp, reached from the
 * back-key handler, logs the exit, clears the session and calls exit.
 */
package com.elsavia.moduel.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.api.LoginCallBack;
import com.elsavia.core.SdkManager;
import com.elsavia.util.ResourceUtil;
import com.elsavia.moduel.helper.CloseHelper;
import com.elsavia.moduel.exit.ClearSession;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

public abstract class BaseLoginDialog {
    protected Activity activity;
    protected LoginCallBack callBack;
    protected SdkManager sdkManager;
    protected AlertDialog dialog;
    /**
     * Defaults to 1 and changes only through setMode.
     */
    protected int mode = 1;
    private int gravity;
    private int layoutRes;
    private View contentView;


    public BaseLoginDialog(Activity activity, LoginCallBack callBack, int layoutRes) {
        this.activity = activity;
        this.callBack = callBack;
        this.layoutRes = layoutRes;
        sdkManager = SdkManager.getInstance();
    }

    protected void notifySuccess(String userName, String userId, String token) {
        if (!activity.isFinishing()) {
            Tracking.setLoginSuccessBusiness(userId);
            if (callBack != null) {
                callBack.success(userName, userId, token);
            }
            // The close comes after the callback, and both are skipped if the activity is
            // finishing.
            CloseHelper.close(activity);
        }
    }

    protected void notifyFailure(String msg) {
        if (!activity.isFinishing()) {
            if (callBack != null) {
                callBack.failed(msg);
            }
        }
    }

    protected void exitApp() {
        Tracking.exitSdk();
        try {
            JSONObject jo = new JSONObject();
            jo.put("account", SdkManager.getInstance().getAccount());
            AppLogNewUtils.onEventV3("exit", jo);
        } catch (Exception e) {
            // If building the JSON fails, an "error" event is sent instead and the exit still
            // continues.
            AppLogNewUtils.onEventV3("error", null);
        }
        ClearSession.clear();
        if (null != callBack) {
            callBack.exit();
        }
    }

    public void show() {
        // A new dialog is built on every show; cancel is disabled, so back handling is left to
        // DialogKeyListener.
        dialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "ch_base_style")).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        dialog.show();
        Window win = dialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for text fields in the
        // custom layout.
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.3f;

        // With a positive gravity the window is placed there with a 50-pixel y offset; the default
        // of 0 keeps the theme's placement.
        if (gravity > 0) {
            lp.gravity = gravity;
            lp.y = 50;
        }
        win.setAttributes(lp);

        LayoutInflater li = LayoutInflater.from(activity);
        contentView = li.inflate(layoutRes, null);
        // The content is set after dialog.show() because AlertDialog installs its own layout when
        // first shown, which would replace one set earlier.
        win.setContentView(contentView);

        setupView();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public <T extends View> T findView(String name) {
        int viewId = ResourceUtil.getId(activity, name);
        // contentView exists only after show, so this must not be called before then; the cast is
        // unchecked, so a wrong type fails at the caller.
        return (T) contentView.findViewById(viewId);
    }

    protected abstract void setupView();

    public void setMode(int mode) {
        this.mode = mode;
    }

}
