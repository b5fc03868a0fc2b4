package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * STAND-IN for DownloaderServiceMarshaller: CreateProxy gives a service proxy that accepts its calls
 * and does nothing.
 */
public final class DownloaderServiceMarshaller {
    private DownloaderServiceMarshaller() {
    }

    public static IDownloaderService CreateProxy(Messenger messenger) {
        return new IDownloaderService() {
            @Override
            public void setDownloadFlags(int flags) {
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
            }
        };
    }
}
