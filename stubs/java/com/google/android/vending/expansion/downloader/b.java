package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

/**
 * STAND-IN for the Play APK Expansion downloader's DownloaderClientMarshaller (obfuscated name b, as
 * the app spells it). Nothing is ever downloaded: the service is never required and the client stub
 * only connects and disconnects.
 */
public final class b {
    /** startDownloadServiceIfRequired's answer: the expansion files are already there. */
    public static final int NO_DOWNLOAD_REQUIRED = 0;

    private b() {
    }

    /** CreateStub: the client's side of the service connection. */
    public static g a(e client, Class<?> serviceClass) {
        return new g() {
            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));

            @Override
            public void a(Context context) {
            }

            @Override
            public void b(Context context) {
            }

            @Override
            public Messenger a() {
                return messenger;
            }
        };
    }

    /** startDownloadServiceIfRequired. */
    public static int a(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return NO_DOWNLOAD_REQUIRED;
    }

    /** startDownloadServiceIfRequired, from the service's alarm receiver. */
    public static int a(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return NO_DOWNLOAD_REQUIRED;
    }
}
