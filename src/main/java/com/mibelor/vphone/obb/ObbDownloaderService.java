package com.mibelor.vphone.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloads the ROM expansion file (main.31.&lt;package&gt;.obb) from Play.
 */
public class ObbDownloaderService extends DownloaderService {

    /** The app's Play licensing key (base64); none is configured in this build. */
    private static final String BASE64_PUBLIC_KEY = "";

    private static final byte[] SALT = new byte[]{
            7, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84
    };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return ObbAlarmReceiver.class.getName();
    }
}
