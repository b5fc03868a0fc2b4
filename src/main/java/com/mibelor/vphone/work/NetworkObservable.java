/*
 * Holds the current network type, Wi-Fi, mobile or -1, and updates it from connectivity-change
 * broadcasts. The initial type is read in the constructor; the broadcast receiver is registered
 * with the stored Context only when the first observer is added. The receiver sets a new value
 * only when the type differs from the held one, so observers are not notified of repeats.
 */
package com.mibelor.vphone.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkObservable extends ExecutorValueHolder<Integer> {

    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                int networkType = getNetworkType(context);
                // The constructor always sets a value, so this mainly compares types: a switch
                // from Wi-Fi to mobile sets TYPE_MOBILE, while a later broadcast still reporting
                // mobile is ignored.
                if (getValue() != null && getValue() != networkType) {
                    setValue(networkType);
                }
            }
        }
    };

    private Context context;

    public NetworkObservable(Context context) {
        this.context = context;
        setValue(getNetworkType(context));
    }

    /**
     * Returns -1 when the connectivity service is missing, no active network is connected, or the
     * active network is neither Wi-Fi nor mobile.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return -1;
        } else {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (null != activeNetInfo && activeNetInfo.isConnected()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return ConnectivityManager.TYPE_WIFI;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return ConnectivityManager.TYPE_MOBILE;
                }
            }
        }
        return -1;
    }

    @Override
    public synchronized void addObserver(Observer<Integer> integerObserver) {
        super.addObserver(integerObserver);
        // The flag, guarded by this synchronized method, keeps the receiver from being registered
        // more than once however many observers are added.
        if (!registered) {
            registered = true;
            registerNetworkReceiver();
        }
    }

    protected void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }
}
