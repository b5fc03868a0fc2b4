package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * STAND-IN for DownloaderServiceMarshaller (obfuscated name c): CreateProxy gives a service proxy that
 * accepts its calls and does nothing.
 */
public final class c {
    private c() {
    }

    public static f a(Messenger messenger) {
        return new f() {
            @Override
            public void a(int flags) {
            }

            @Override
            public void a(Messenger clientMessenger) {
            }
        };
    }
}
