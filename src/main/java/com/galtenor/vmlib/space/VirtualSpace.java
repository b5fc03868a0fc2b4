/*
 * Drives one guest instance in the native vmdroid library. start prepares the instance's
 * directories, points the engine at them, clears old socket data, writes and runs an init script
 * of properties, then starts the zygote controller and returns its result. The window and input
 * calls pass the id from VirtualSpaceInfo to static native functions, so each call reaches the
 * instance that this info describes.
 */
package com.galtenor.vmlib.space;

import android.util.Log;
import android.view.Surface;

import com.galtenor.vmlib.util.VirtualSpaceUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Java facade of one running virtual space in the engine: starts it, hands it the display surface
 * and feeds it input.
 */
public class VirtualSpace {

    static {
        // Runs once, when the class is first used; the native methods below cannot link without
        // it.
        System.loadLibrary("vmdroid");
    }

    public final VirtualSpaceInfo mVirtualSpaceInfo;

    public VirtualSpace(VirtualSpaceInfo info) {
        mVirtualSpaceInfo = info;
    }

    /**
     * Points the engine at the space's directories, clears stale sockets, hands it the space's
     * properties and starts the guest.
     */
    public int start() {
        // Order matters: the directories must exist before the engine's root path is set and
        // before the init script is written into them.
        mVirtualSpaceInfo.prepareDirs();
        VirtualSpaceUtil.setNativeRootPath(mVirtualSpaceInfo);
        VirtualSpaceUtil.clearSocketData(mVirtualSpaceInfo);
        execInitScript();
        return VirtualSpaceUtil.nativeStartZygoteController();
    }

    /**
     * Writes the space's identity and its extra properties, one key=value line each, to its init
     * script and gives the engine that script.
     */
    private void execInitScript() {
        VirtualSpaceInfo info = mVirtualSpaceInfo;
        // LinkedHashMap writes lines in insertion order; putAll of the extra properties replaces
        // any of the ten keys above with the same name, keeping that key's first position.
        Map<String, String> props = new LinkedHashMap<>();
        props.put("ro.product.model", info.productModel);
        props.put("ro.product.brand", info.productBrand);
        props.put("ro.product.name", info.productName);
        props.put("ro.product.device", info.productDevice);
        props.put("ro.product.manufacturer", info.productManufacturer);
        props.put("ro.product.board", info.board);
        props.put("ro.hardware", info.hardware);
        props.put("ro.build.fingerprint", info.fingerprint);
        props.put("ro.bootimage.build.fingerprint", info.bootFingerprint);
        props.put("ro.build.description", info.description);
        props.putAll(info.getExcessProps());
        String script = info.getInitScriptPath();
        // PrintWriter creates or truncates the file; a FileNotFoundException from it is caught as
        // an IOException.
        try (PrintWriter out = new PrintWriter(script, "UTF-8")) {
            for (Map.Entry<String, String> prop : props.entrySet()) {
                out.println(prop.getKey() + "=" + prop.getValue());
            }
        } catch (IOException e) {
            Log.e("VirtualSpace", "init script: " + e);
            // On a write failure the engine is never given the script, but start still goes on to
            // start the zygote controller.
            return;
        }
        VirtualSpaceUtil.nativeExecInit(null, script, null, null, null, null);
    }

    public void resetupWindow(Surface surface) {
        // The window size and density come from the info, not from the surface.
        nativeResetupWindow(mVirtualSpaceInfo.id, surface, mVirtualSpaceInfo.width,
                mVirtualSpaceInfo.height, mVirtualSpaceInfo.density);
    }

    public void removeWindow() {
        nativeRemoveWindow(mVirtualSpaceInfo.id);
    }

    public void sendMotionEvent(int action, int pointerId, int x, int y, int[] xs, int[] ys) {
        nativeSendMotionEvent(mVirtualSpaceInfo.id, action, pointerId, x, y, xs, ys);
    }

    public void sendKeyEvent(int keyCode) {
        nativeSendKeyEvent(mVirtualSpaceInfo.id, keyCode);
    }

    private static native void nativeResetupWindow(int id, Surface surface, int width, int height, int density);

    private static native void nativeRemoveWindow(int id);

    private static native void nativeSendMotionEvent(int id, int action, int pointerId, int x, int y, int[] xs, int[] ys);

    private static native void nativeSendKeyEvent(int id, int keyCode);
}
