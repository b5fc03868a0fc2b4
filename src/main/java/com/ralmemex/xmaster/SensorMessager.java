/*
 * Singleton that forwards host sensor readings to the guest engine. init stores a native context,
 * and setState registers or unregisters the host's default sensor for a type. setDelay records the
 * requested rate and re-registers the sensor if that type is enabled. close unregisters every
 * sensor and zeroes the context. onSensorChanged passes up to three values to DriverBridge while
 * the context is nonzero; every method except the two callbacks is synchronized on the instance.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.galtenor.vmlib.VirtualSpaceManager;
import com.galtenor.vmlib.driver.DriverBridge;

/**
 * Forwards host sensor readings of the types the guest enabled to the engine.
 */
public class SensorMessager implements SensorEventListener {

    private static final SensorMessager INSTANCE = new SensorMessager();

    /**
     * Zero means not initialized or already closed; onSensorChanged drops events while it is zero.
     */
    private long context;
    /** Sensor type to the delay (microseconds) the guest asked for. */
    private final SparseIntArray delays = new SparseIntArray();
    /** Enabled sensor types. */
    private final SparseArray<Sensor> enabled = new SparseArray<>();

    public static SensorMessager getInstance() {
        return INSTANCE;
    }

    private SensorManager sensorManager() {
        return (SensorManager) VirtualSpaceManager.getAppContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public boolean isSupported(int type) {
        SensorManager manager = sensorManager();
        return manager != null && manager.getDefaultSensor(type) != null;
    }

    public synchronized void init(long context) {
        this.context = context;
    }

    public synchronized void setState(int type, int enable) {
        SensorManager manager = sensorManager();
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(type);
        // A type the host has no sensor for is ignored, whether enabling or disabling.
        if (sensor == null) {
            return;
        }
        if (enable != 0) {
            enabled.put(type, sensor);
            // A type with no prior setDelay uses SENSOR_DELAY_GAME. Enabling an already enabled
            // type registers it again.
            manager.registerListener(this, sensor, delays.get(type, SensorManager.SENSOR_DELAY_GAME));
        } else if (enabled.get(type) != null) {
            enabled.remove(type);
            manager.unregisterListener(this, sensor);
        }
    }

    public synchronized void setDelay(int type, int delay) {
        delays.put(type, delay);
        Sensor sensor = enabled.get(type);
        if (sensor != null) {
            // Unregistering and registering again applies the new rate; for a disabled type the
            // rate is only recorded for the next setState.
            sensorManager().unregisterListener(this, sensor);
            sensorManager().registerListener(this, sensor, delay);
        }
    }

    /**
     * Recorded delays survive close, so a later enable reuses them.
     */
    public synchronized void close(long context) {
        sensorManager().unregisterListener(this);
        enabled.clear();
        this.context = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long ctx;
        // The context is read under the lock, but the bridge call below runs outside it.
        synchronized (this) {
            ctx = context;
        }
        if (ctx == 0) {
            return;
        }
        float[] v = event.values;
        // Axes the event lacks are sent as 0, so a one-value reading sends (v[0], 0, 0); values
        // past index 2 are dropped.
        DriverBridge.sensorChanged(ctx, event.sensor.getType(), v.length > 0 ? v[0] : 0,
                v.length > 1 ? v[1] : 0, v.length > 2 ? v[2] : 0);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
