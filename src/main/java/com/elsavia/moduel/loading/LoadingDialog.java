/*
 * Builds a full-screen black dialog in code, with centered white loading text, over the activity
 * SdkManager holds.
 */
package com.elsavia.moduel.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.elsavia.core.SdkManager;

/**
 * The splash shown over the game while init runs; it closes itself after 2000 ms.
 */
public class LoadingDialog {

    public static void show() {
        Activity activity = SdkManager.getInstance().getActivity();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText("正在加载...");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        dialog.setContentView(text);
        // Back cannot close it, so it stays until the timer fires.
        dialog.setCancelable(false);
        dialog.show();
        // Posted through the text view, the dismiss runs on the main thread; nothing here closes
        // it sooner.
        text.postDelayed(dialog::dismiss, 2000);
    }
}
