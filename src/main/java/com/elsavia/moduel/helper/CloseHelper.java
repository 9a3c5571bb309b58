/*
 * Closing means dismissing the shared loading indicator through LoadingUtil; no other view is
 * touched.
 */
package com.elsavia.moduel.helper;

import android.app.Activity;

import com.elsavia.ui.widget.LoadingUtil;

/**
 * Closes what the login left open over the game.
 */
public class CloseHelper {

    public static void close(Activity activity) {
        LoadingUtil.dismiss();
    }
}
