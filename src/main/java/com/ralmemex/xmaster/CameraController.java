/*
 * Lets the engine use host cameras through the old android.hardware.Camera API. init records the
 * scene handle and type that are passed back with every frame or picture. connect opens a camera
 * by id into a shared table, and startCamera configures and starts its preview. preview and
 * picture each send one frame or one JPEG to DriverBridge, and close releases every open camera.
 * Every instance method but list is synchronized on the singleton.
 */
package com.ralmemex.xmaster;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.SparseArray;

import com.galtenor.vmlib.driver.DriverBridge;
import com.ralmemex.xmaster.util.Logger;

/**
 * Drives the host cameras for the guest: opens them, runs a preview and hands preview frames and
 * pictures to the engine for the scene (context handle) and type given at init.
 */
public class CameraController {

    private static final String TAG = "CameraController";
    private static final CameraController INSTANCE = new CameraController();

    /**
     * Open cameras by id; a camera stays here from connect until disconnect or close.
     */
    private final SparseArray<Camera> cameras = new SparseArray<>();
    private long scene;
    private int type;
    /**
     * Last rotation from frame; applied to previews started later.
     */
    private int rotation;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public synchronized void init(int type, long context) {
        this.type = type;
        this.scene = context;
    }

    public synchronized void close(int type, long context) {
        for (int i = 0; i < cameras.size(); i++) {
            cameras.valueAt(i).release();
        }
        cameras.clear();
        // The table and scene are cleared, but type and rotation keep their values for the next
        // init.
        scene = 0;
    }

    /**
     * The host camera ids with their facing, e.g. "0:back,1:front".
     */
    public String list() {
        StringBuilder list = new StringBuilder();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            // A comma goes only between entries; any facing other than front is reported as back.
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(id).append(':')
                    .append(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return list.toString();
    }

    public synchronized boolean connect(int id) {
        // Connecting an already open id again succeeds without reopening it.
        if (cameras.get(id) != null) {
            return true;
        }
        try {
            cameras.put(id, Camera.open(id));
            return true;
        } catch (RuntimeException e) {
            Logger.error(TAG, "open camera " + id + ": " + e);
            return false;
        }
    }

    public synchronized void disconnect(int id) {
        Camera camera = cameras.get(id);
        if (camera != null) {
            cameras.remove(id);
            camera.release();
        }
    }

    /**
     * Starts the preview at the asked size. Returns 1 when it runs, 0 otherwise.
     */
    public synchronized int startCamera(int id, int width, int height, String sceneId) {
        Camera camera = cameras.get(id);
        if (camera == null) {
            return 0;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(rotation);
            // The Camera API needs a preview target before startPreview; each start gets a new
            // SurfaceTexture with the camera id as its texture name.
            camera.setPreviewTexture(new SurfaceTexture(id));
            camera.startPreview();
            return 1;
        } catch (Exception e) {
            Logger.error(TAG, "start camera " + id + ": " + e);
            return 0;
        }
    }

    public synchronized void stop(int id) {
        Camera camera = cameras.get(id);
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * The next preview frame goes to the engine.
     */
    public synchronized void preview(int id) {
        Camera camera = cameras.get(id);
        if (camera != null) {
            // One-shot: each call delivers one frame. Scene and type are read when that frame
            // arrives, not when this method is called.
            camera.setOneShotPreviewCallback((data, c) -> DriverBridge.cameraPreview(scene, type, data));
        }
    }

    /**
     * Takes a JPEG picture of the asked size for the engine, then resumes the preview.
     */
    public synchronized void picture(int id, int width, int height) {
        Camera camera = cameras.get(id);
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(width, height);
        camera.setParameters(parameters);
        // The third callback receives the JPEG. The preview stops for the capture, so it is
        // restarted after the data is sent.
        camera.takePicture(null, null, (data, c) -> {
            DriverBridge.cameraPicture(scene, type, data);
            c.startPreview();
        });
    }

    public synchronized void focus(int id, String mode, int x, int y, int point1, int point2, int num) {
        Camera camera = cameras.get(id);
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // An unsupported mode is ignored and the current focus mode is kept.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized void flash(String id, String mode) {
        // The id comes as text; a non-numeric id throws NumberFormatException.
        Camera camera = cameras.get(Integer.parseInt(id));
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /**
     * The guest's display rotation; the preview follows it.
     */
    public synchronized void frame(int rotation, float left, float top, float right, float bottom, int type, String frame) {
        // Stored for later startCamera calls and applied at once to each open camera.
        this.rotation = rotation;
        for (int i = 0; i < cameras.size(); i++) {
            cameras.valueAt(i).setDisplayOrientation(rotation);
        }
    }
}
