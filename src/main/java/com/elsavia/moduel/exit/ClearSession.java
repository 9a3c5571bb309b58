/*
 * Nulls the three session fields and the shared UserInfo; SdkManager's account list is left as it
 * is.
 */
package com.elsavia.moduel.exit;

import com.elsavia.core.SdkManager;

/**
 * Signs out on this device; the saved accounts stay for the next login.
 */
public class ClearSession {

    public static void clear() {
        SdkManager sdk = SdkManager.getInstance();
        sdk.setSession(null, null, null);
        sdk.saveUserInfo(null);
    }
}
