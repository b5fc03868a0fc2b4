package com.ralmemex.xmaster;

import android.content.Context;

import java.io.File;

/** App file locations. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The directory picked images are copied to (created if missing). */
    public static String getSavePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
