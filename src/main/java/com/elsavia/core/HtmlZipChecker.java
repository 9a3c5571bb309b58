/*
 * needsCopy decides whether unpacking is due; getCopyStatus checks free space and then writes
 * every zip entry under the cwsdk_html folder. Once that folder exists needsCopy answers false, so
 * later runs skip the work.
 */
package com.elsavia.core;

import android.content.Context;

import com.elsavia.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the html pages zipped in the assets (CWSDK/html.zip) into the app's files, once.
 */
public class HtmlZipChecker {
    private final static String ZIP = "CWSDK/html.zip";
    private final static long MIN_FREE_SPACE = 5 * 1024 * 1024;
    private final Context context;

    public HtmlZipChecker(Context context) {
        this.context = context;
    }

    public static File getHtmlDir(Context context) {
        return new File(context.getFilesDir(), "cwsdk_html");
    }

    /**
     * True only when the html folder is absent and the zip asset opens; a missing asset means
     * nothing to unpack.
     */
    public boolean needsCopy() {
        if (getHtmlDir(context).exists()) {
            return false;
        }
        try (InputStream in = context.getAssets().open(ZIP)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 1 when storage is too low to unpack, else 0.
     */
    public int getCopyStatus() {
        // MIN_FREE_SPACE is 5 × 1024 × 1024 = 5,242,880 bytes; with less usable space nothing is
        // unpacked.
        if (context.getFilesDir().getUsableSpace() < MIN_FREE_SPACE) {
            return 1;
        }
        File dir = getHtmlDir(context);
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(ZIP))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are made for each file too, since a zip may list a file before, or
                    // without, its directory entry.
                    file.getParentFile().mkdirs();
                    // Reading a ZipInputStream stops at the end of the current entry, so this
                    // copies just that entry's bytes and the loop moves on.
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            Logger.error("HtmlZipChecker", "unzip: " + e);
        }
        return 0;
    }
}
