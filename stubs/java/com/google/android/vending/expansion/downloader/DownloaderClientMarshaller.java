package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

/**
 * STAND-IN for the Play APK Expansion downloader's DownloaderClientMarshaller. Nothing is ever
 * downloaded: the service is never required and the client stub only connects and disconnects.
 */
public final class DownloaderClientMarshaller {
    /** startDownloadServiceIfRequired's answer: the expansion files are already there. */
    public static final int NO_DOWNLOAD_REQUIRED = 0;

    private DownloaderClientMarshaller() {
    }

    /** The client's side of the service connection. */
    public static IStub CreateStub(IDownloaderClient client, Class<?> serviceClass) {
        return new IStub() {
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));

            @Override
            public void connect(Context context) {
            }

            @Override
            public void disconnect(Context context) {
            }

            @Override
            public Messenger getMessenger() {
                return messenger;
            }
        };
    }

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        return NO_DOWNLOAD_REQUIRED;
    }

    /** From the service's alarm receiver. */
    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return NO_DOWNLOAD_REQUIRED;
    }
}
