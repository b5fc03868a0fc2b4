package com.google.android.vending.expansion.downloader;

/** STAND-IN for DownloadProgressInfo: overall total and progress, in bytes. */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;

    public DownloadProgressInfo(long overallTotal, long overallProgress) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
    }
}
