package com.google.android.vending.expansion.downloader;

import com.mibelor.vphone.main.R;

import java.util.Locale;

/**
 * STAND-IN for the downloader's Helpers (obfuscated name d).
 */
public final class d {
    private d() {
    }

    /** getDownloaderStringResourceIDFromState: 5 is completed, 15 and above failed, else downloading. */
    public static int a(int state) {
        if (state == 5) {
            return R.string.state_completed;
        }
        return state >= 15 ? R.string.state_failed : R.string.state_downloading;
    }

    /** getDownloadProgressPercent, e.g. "25%". */
    public static String a(long progress, long total) {
        return total == 0 ? "" : String.format(Locale.ENGLISH, "%d%%", progress * 100 / total);
    }
}
