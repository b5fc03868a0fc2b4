package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** STAND-IN for IDownloaderService. */
public interface IDownloaderService {
    /** The flag of setDownloadFlags that allows downloading over a cellular network. */
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
