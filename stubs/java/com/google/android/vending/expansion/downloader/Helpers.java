package com.google.android.vending.expansion.downloader;

import com.mibelor.vphone.main.R;

import java.util.Locale;

/**
 * STAND-IN for the downloader's Helpers.
 */
public final class Helpers {
    private Helpers() {
    }

    /** Completed, failed (STATE_FAILED_UNLICENSED and above), else downloading. */
    public static int getDownloaderStringResourceIDFromState(int state) {
        // The library gives each state its own string; this stub has just three.
        if (state == IDownloaderClient.STATE_COMPLETED) {
            return R.string.state_completed;
        }
        return state >= IDownloaderClient.STATE_FAILED_UNLICENSED ? R.string.state_failed : R.string.state_downloading;
    }

    /** E.g. "25%". */
    public static String getDownloadProgressPercent(long overallProgress, long overallTotal) {
        return overallTotal == 0 ? "" : String.format(Locale.ENGLISH, "%d%%", overallProgress * 100 / overallTotal);
    }
}
