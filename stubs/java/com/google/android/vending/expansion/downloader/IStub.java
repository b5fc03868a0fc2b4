package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/** STAND-IN for IStub. */
public interface IStub {
    void connect(Context context);

    void disconnect(Context context);

    Messenger getMessenger();
}
