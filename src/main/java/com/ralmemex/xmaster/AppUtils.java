package com.ralmemex.xmaster;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app's own package.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The installed version code, or 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
