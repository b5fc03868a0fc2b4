package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/** STAND-IN for IDownloaderService (obfuscated name f). */
public interface f {
    /** setDownloadFlags */
    void a(int flags);

    /** onClientUpdated */
    void a(Messenger clientMessenger);
}
