/*
 * Gives two kinds of device number: a random UUID without dashes, or the system's ANDROID_ID.
 */
package com.elsavia.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    /**
     * A new number for this install; the caller stores it.
     */
    public static String generateDeviceNo(Context context) {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The device's own id (ANDROID_ID).
     */
    public static String getDeviceNo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
