/*
 * Resolves the external storage root, creates the book directory under it and copies bundled
 * assets out to files.
 */
package com.kxx.common.util;

import android.content.Context;
import android.os.Environment;

import com.kxx.common.util.net.KxxApiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SdCardUtils {

    public static String getStorage() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void initCreateFile() {
        // mkdirs creates every missing parent and its result is ignored, so calling it when the
        // directory already exists changes nothing.
        new File(getStorage() + KxxApiUtil.BOOK_PATH).mkdirs();
    }

    public static boolean moveFileFromAssets(Context context, String assetName, String targetPath) {
        // Both streams close through try-with-resources; any failure, such as a missing asset,
        // becomes false, and a partly written target may remain.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(targetPath)) {
            in.transferTo(out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
