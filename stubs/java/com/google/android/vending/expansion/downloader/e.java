package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** STAND-IN for IDownloaderClient (obfuscated name e). */
public interface e {
    /** onServiceConnected */
    void a(Messenger m);

    /** onDownloadStateChanged */
    void c(int newState);

    /** onDownloadProgress */
    void a(DownloadProgressInfo progress);
}
