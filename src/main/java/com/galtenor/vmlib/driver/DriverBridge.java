/*
 * Static entry points grouped by device. The non-native methods forward to the getInstance
 * singleton of SensorMessager, LocationMessager, BootPropertiesMessager, CameraController or
 * VibratorController. The native methods hand sensor readings, location fixes, DNS lists and
 * camera frames to native code. The long context and scene arguments are opaque handles passed
 * through unchanged, and each messager group has an init and a close that take the same handle. A
 * process-wide list of window rotation watchers is also kept, and onWindowRotationChanged notifies
 * it.
 */
package com.galtenor.vmlib.driver;

import com.ralmemex.xmaster.BootPropertiesMessager;
import com.ralmemex.xmaster.CameraController;
import com.ralmemex.xmaster.LocationMessager;
import com.ralmemex.xmaster.util.Logger;
import com.ralmemex.xmaster.SensorMessager;
import com.ralmemex.xmaster.VibratorController;

import java.util.ArrayList;

public class DriverBridge {
    public static final String TAG = "DriverBridge";
    public static final boolean DEBUG = false;
    /**
     * Guarded by synchronizing on the list itself in both methods that touch it.
     */
    public static final ArrayList<WindowRotationWatcher> sWindowRotationWatchers = new ArrayList<>();

    // start of sensor messager
    public static boolean checkSensorSupport(int type) {
        return SensorMessager.getInstance().isSupported(type);
    }

    public static void initSensorMessager(long context) {
        SensorMessager.getInstance().init(context);
    }

    public static void setSensorState(int type, int enable) {
        SensorMessager.getInstance().setState(type, enable);
    }

    public static void setSensorDelay(int type, int delay) {
        SensorMessager.getInstance().setDelay(type, delay);
    }

    /**
     * Implemented in native code; delivers one reading of up to three axis values for the sensor
     * type to the given context.
     */
    public native static void sensorChanged(long context, int type, float valueX, float valueY, float valueZ);

    public static void closeSensorMessager(long context) {
        SensorMessager.getInstance().close(context);
    }
    // end of sensor messager

    // start of location messager
    public static void initLocationMessager(long context) {
        LocationMessager.getInstance().init(context);
    }

    public static void setGPSState(int enable) {
        // Only 1 starts and only 0 stops location updates; any other value is logged and changes
        // nothing.
        if (enable == 1) {
            LocationMessager.getInstance().start();
        } else if (enable == 0) {
            LocationMessager.getInstance().stop();
        } else {
            Logger.error(TAG, "UNKNOWN GPS state");
        }
    }

    /**
     * Native sink for one location fix: coordinates, altitude, speed, bearing, accuracy and a
     * timestamp for the given context.
     */
    public native static void gpsChanged(long context, double lat, double lon, double alt, double speed, double bearing,
                                         double accuracy, long time);

    public static void closeLocationMessager(long context) {
        LocationMessager.getInstance().close(context);
    }
    // end of location messager


    // start of boot properties messager
    public static void initBootPropertiesMessager(long context) {
        BootPropertiesMessager.getInstance().init(context);
    }

    /**
     * Passes the current DNS server list to native code for the given context.
     */
    public native static void dnsChanged(long context, String[] dnsList);

    public static void closeBootPropertiesMessager(long context) {
        BootPropertiesMessager.getInstance().close(context);
    }
    // end of boot properties messager

    // begin of camera


    public static void initCameraProcessor(int type, long context) {
        CameraController.getInstance().init(type, context);
    }

    public static void closeCameraProcessor(int type, long context) {
        CameraController.getInstance().close(type, context);
    }

    public static String listCamera() {
        return CameraController.getInstance().list();
    }

    public static boolean connectCamera(int cameraId) {
        return CameraController.getInstance().connect(cameraId);
    }

    public static void disconnectCamera(int cameraId) {
        CameraController.getInstance().disconnect(cameraId);
    }

    /**
     * Native sinks for preview frames and captured pictures as raw byte arrays, keyed by scene
     * handle and type.
     */
    public static native void cameraPreview(long scene, int type, byte[] data);

    public static native void cameraPicture(long scene, int type, byte[] data);

    public static int getPreviewImage(int cameraId) {
        CameraController.getInstance().preview(cameraId);
        // Returns 1 whatever preview did; getPicture, focusCamera, flashCamera and frameCamera do
        // the same, so their result carries no status.
        return 1;
    }

    public static int getPicture(int cameraId, int width, int height) {
        CameraController.getInstance().picture(cameraId, width, height);
        return 1;
    }

    public static int focusCamera(int cameraId, String focusMode, int x, int y, int point1, int point2, int num) {
        CameraController.getInstance().focus(cameraId, focusMode, x, y, point1, point2, num);
        return 1;
    }

    /**
     * Unlike the other camera calls, this one takes the camera id as a String.
     */
    public static int flashCamera(String cameraId, String flashMode) {
        CameraController.getInstance().flash(cameraId, flashMode);
        return 1;
    }

    public static int frameCamera(int rotation, float left, float top, float right, float bottom, int type, String frame) {
        CameraController.getInstance().frame(rotation, left, top, right, bottom, type, frame);
        return 1;
    }

    public static int startCamera(int cameraId, int cameraWidth, int cameraHeight, String sceneId) {
        // The return value comes straight from CameraController, as it does for connectCamera.
        return CameraController.getInstance().startCamera(cameraId, cameraWidth, cameraHeight, sceneId);
    }

    public static void stopCamera(int cameraId) {
        CameraController.getInstance().stop(cameraId);
    }

    // end of camera

    // start of vibrator controller
    public static void vibrator(int milliseconds) {
        // The duration in milliseconds is passed straight to VibratorController.
        VibratorController.getInstance().vibrate(milliseconds);
    }
    // end of vibrator controller


    // start of window rotation watcher controller

    public static void onWindowRotationChanged(int rotation) {
        // Watchers are called in registration order on the caller's thread while the list lock is
        // held, so a watcher must not register another from inside onRotationChanged.
        synchronized (sWindowRotationWatchers) {
            for (WindowRotationWatcher watcher : sWindowRotationWatchers) {
                watcher.onRotationChanged(rotation);
            }
        }
    }

    public static void watchWindowRotation(WindowRotationWatcher watcher) {
        // A null watcher is rejected at once; contains uses equals, so adding the same watcher
        // twice is ignored.
        if (watcher == null) {
            throw new IllegalArgumentException("watch == null");
        }
        synchronized (sWindowRotationWatchers) {
            if (!sWindowRotationWatchers.contains(watcher)) {
                sWindowRotationWatchers.add(watcher);
            }
        }
    }

    public interface WindowRotationWatcher {
        void onRotationChanged(int rotation);
    }

    // end of window rotation watcher controller

}
