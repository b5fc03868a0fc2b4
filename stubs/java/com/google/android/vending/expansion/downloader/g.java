package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/** STAND-IN for IStub (obfuscated name g). */
public interface g {
    /** connect */
    void a(Context context);

    /** disconnect */
    void b(Context context);

    /** getMessenger */
    Messenger a();
}
