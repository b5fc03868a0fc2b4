/*
 * Calls the static DriverBridge and VirtualAudioDriver entry points the way the engine does, using
 * Robolectric shadows of the sensor, location, camera and vibrator services. Whatever is sent back
 * to the engine is recorded by Vmdroid as text lines, and each test checks that an expected line
 * appears. setUp clears that record and points VirtualSpaceManager.sInstance at this test's
 * Application before any driver call.
 */
package com.galtenor.vmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;

import com.galtenor.vmlib.driver.DriverBridge;
import com.galtenor.vmlib.driver.VirtualAudioDriver;
import com.mibelor.vphone.stub.Vmdroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The engine's calls into Java reach Android's services, and their results reach the engine. */
@RunWith(RobolectricTestRunner.class)
public class DriverBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing the record means each contains check only sees lines from the current test.
        Vmdroid.reset();
        // Earlier tests' Applications attached first; this test's app is the one it plays.
        VirtualSpaceManager.sInstance = new VirtualSpaceManager(app);
    }

    @Test
    public void sensorReadingsOfAnEnabledSensorReachTheEngine() {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        // Support follows the sensors registered with SensorManager: the accelerometer was added,
        // pressure was not.
        assertTrue(DriverBridge.checkSensorSupport(Sensor.TYPE_ACCELEROMETER));
        assertFalse(DriverBridge.checkSensorSupport(Sensor.TYPE_PRESSURE));

        // 42 is the messager id, and it comes back as the first number of each sensor line.
        DriverBridge.initSensorMessager(42);
        DriverBridge.setSensorState(Sensor.TYPE_ACCELEROMETER, 1);
        shadow.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 9.8f}).build());
        // Disabling the sensor must unregister its listener, which the next line checks.
        DriverBridge.setSensorState(Sensor.TYPE_ACCELEROMETER, 0);
        assertTrue(shadow.getListeners().isEmpty());
        DriverBridge.closeSensorMessager(42);

        // The expected line is id 42, then Sensor.TYPE_ACCELEROMETER (1), then each value with two
        // decimals: 9.8 prints as 9.80.
        assertTrue(Vmdroid.received(), Vmdroid.received().contains("sensorChanged 42 1 1.00 2.00 9.80"));
    }

    @Test
    public void gpsFixesReachTheEngineWhileGpsIsOn() {
        // Fine-location permission and an enabled GPS provider are both needed before location
        // updates are delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DriverBridge.initLocationMessager(7);
        DriverBridge.setGPSState(1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setTime(1000);
        shadowOf(manager).simulateLocation(fix);
        // The simulated fix is delivered on the main looper, so the looper is idled while GPS is
        // still on.
        ShadowLooper.idleMainLooper();
        DriverBridge.setGPSState(0);
        DriverBridge.closeLocationMessager(7);

        // Only the prefix is matched: id 7, latitude and longitude, then a space before the fields
        // not checked here.
        assertTrue(Vmdroid.received(), Vmdroid.received().contains("gpsChanged 7 48.8584 2.2945 "));
    }

    @Test
    public void cameraPicturesAndVibrationAndRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        DriverBridge.initCameraProcessor(2, 9);
        // Camera 0 was registered as front-facing, so it is listed as "0:front".
        assertEquals("0:front", DriverBridge.listCamera());
        assertTrue(DriverBridge.connectCamera(0));
        assertEquals(1, DriverBridge.startCamera(0, 640, 480, "scene"));
        assertEquals(1, DriverBridge.getPicture(0, 640, 480));
        DriverBridge.stopCamera(0);
        DriverBridge.disconnectCamera(0);
        DriverBridge.closeCameraProcessor(2, 9);
        // The picture line gives the second init argument (9), then the first (2), then camera 0.
        assertTrue(Vmdroid.received(), Vmdroid.received().contains("cameraPicture 9 2 0"));

        DriverBridge.vibrator(300);
        // The shadow vibrator records the requested duration of 300 ms.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        List<Integer> rotations = new ArrayList<>();
        DriverBridge.watchWindowRotation(rotations::add);
        DriverBridge.onWindowRotationChanged(3);
        // The rotation given to onWindowRotationChanged reaches the registered watcher unchanged.
        assertEquals(List.of(3), rotations);
    }

    @Test
    public void audioDriverPlaysAndSendsRecordings() throws Exception {
        String path = new File(app.getFilesDir(), "audio/pcm").getPath();
        VirtualAudioDriver.initAudioDriver(path);
        // Audio setup finishes in the background, so the test waits for its line before reading
        // sInstance.
        waitFor("initAudioTrack ");
        VirtualAudioDriver driver = VirtualAudioDriver.sInstance;
        assertTrue(driver.mAudioTrack != null);
        assertEquals(8, driver.startPlayback(new byte[16], 4, 8));

        driver.startRecord();
        // Recording sends data without being asked, so the test waits until a send line with 1280
        // is recorded.
        waitFor("nativeRecordorSend 1280");
        // stopRecord isn't public, so it is called by reflection.
        Method stop = VirtualAudioDriver.class.getDeclaredMethod("stopRecord");
        stop.setAccessible(true);
        stop.invoke(driver);
        assertFalse(driver.mRecording);
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms each time, so about five
     * seconds at most. If the line never appears, the assert message shows everything received.
     */
    private static void waitFor(String line) throws InterruptedException {
        for (int i = 0; i < 100 && !Vmdroid.received().contains(line); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(Vmdroid.received(), Vmdroid.received().contains(line));
    }
}
