package com.google.android.vending.expansion.downloader;

/** STAND-IN for DownloadProgressInfo: a = overall total, b = overall progress (bytes). */
public class DownloadProgressInfo {
    public long a;
    public long b;

    public DownloadProgressInfo(long total, long progress) {
        a = total;
        b = progress;
    }
}
