/*
 * Wraps a ProgressDialog that the user cannot cancel and keeps the visible one in a static field,
 * so any code can close it without holding the instance.
 */
package com.elsavia.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A modal progress message. One shows at a time; dismiss() closes the one showing.
 */
public class LoadingUtil {
    private static LoadingUtil current;
    private final ProgressDialog dialog;

    public LoadingUtil(Activity activity, String msg) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
    }

    public static void show(Activity activity) {
        new LoadingUtil(activity, "加载中...").show();
    }

    public void show() {
        // Closing any earlier dialog first means current always names the one on screen.
        dismiss();
        current = this;
        dialog.show();
    }

    public static void dismiss() {
        if (current != null) {
            current.dialog.dismiss();
            current = null;
        }
    }
}
