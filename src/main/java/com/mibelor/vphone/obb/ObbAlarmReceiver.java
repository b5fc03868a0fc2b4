/*
 * When the downloader's alarm broadcast arrives, passes the intent to the expansion downloader
 * library. The library starts ObbDownloaderService only if a download still needs to run.
 */
package com.mibelor.vphone.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Resumes the expansion download when the downloader's alarm fires.
 */
public class ObbAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the broadcast ends without starting the
            // service.
            e.printStackTrace();
        }
    }
}
