/*
 * A single shared listener that relays GPS fixes from the host's LocationManager to DriverBridge
 * under a long handle. init stores the handle, start subscribes on the main looper, stop
 * unsubscribes, and close unsubscribes and clears the handle. Each fix reads the handle under the
 * lock and is dropped while it is 0, so fixes that arrive before init or after close never reach
 * the bridge.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.galtenor.vmlib.VirtualSpaceManager;
import com.galtenor.vmlib.driver.DriverBridge;
import com.ralmemex.xmaster.util.Logger;

/**
 * Forwards host GPS fixes to the engine while the guest has GPS on.
 */
public class LocationMessager implements LocationListener {

    private static final String TAG = "LocationMessager";
    private static final LocationMessager INSTANCE = new LocationMessager();

    /**
     * 0 means there is no target and fixes are dropped.
     */
    private long context;

    public static LocationMessager getInstance() {
        return INSTANCE;
    }

    private LocationManager locationManager() {
        return (LocationManager) VirtualSpaceManager.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void init(long context) {
        this.context = context;
    }

    public void start() {
        try {
            // Asks for at most one update per second with no minimum distance. A missing location
            // permission or an absent GPS provider is logged instead of thrown.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this,
                    Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.error(TAG, "no GPS: " + e);
        }
    }

    public void stop() {
        locationManager().removeUpdates(this);
    }

    public synchronized void close(long context) {
        stop();
        this.context = 0;
    }

    @Override
    public void onLocationChanged(Location location) {
        long ctx;
        // Copies the handle under the lock but calls the bridge outside it, so a slow call does
        // not block init or close.
        synchronized (this) {
            ctx = context;
        }
        if (ctx == 0) {
            return;
        }
        DriverBridge.gpsChanged(ctx, location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getSpeed(), location.getBearing(), location.getAccuracy(), location.getTime());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
