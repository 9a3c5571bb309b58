/*
 * Reads and writes the device number in the place chosen by the status the caller passes, and
 * reads the channel text from the assets. Each place is looked up alone, so reading with a status
 * other than the one used for writing finds nothing.
 */
package com.elsavia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The device number lives on external storage when it is writable (storage status 1), so that it
 * outlives a reinstall, else in the app's preferences.
 */
public class StorageUtil {

    private static File deviceFile(Context context) {
        return new File(context.getExternalFilesDir(null), "cw_device_no");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cw_device", Context.MODE_PRIVATE);
    }

    public static String readDeviceNo(Context context, int status) {
        if (status != 1) {
            // Null when nothing was saved yet.
            return prefs(context).getString("device_no", null);
        }
        try {
            // The file's whole content is returned untrimmed.
            return new String(Files.readAllBytes(deviceFile(context).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeDeviceNo(Context context, String deviceNo, int status) {
        if (status != 1) {
            prefs(context).edit().putString("device_no", deviceNo).apply();
            return;
        }
        try {
            Files.write(deviceFile(context).toPath(), deviceNo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed file write is only logged, so nothing is stored and a later read returns
            // null.
            Logger.error("StorageUtil", "writeDeviceNo: " + e);
        }
    }

    /**
     * The channel packed into the assets as CWSDK/channel, or null.
     */
    public static String readChannel(Context context) {
        try (InputStream in = context.getAssets().open("CWSDK/channel")) {
            // The text is not trimmed, so a trailing newline in the asset stays part of the
            // channel.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
