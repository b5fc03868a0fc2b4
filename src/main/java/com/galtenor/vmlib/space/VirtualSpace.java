package com.galtenor.vmlib.space;

import android.view.Surface;

import com.galtenor.vmlib.util.VirtualSpaceUtil;

/**
 * Java facade of one running virtual space in the engine: starts it, hands it the display surface
 * and feeds it input.
 */
public class VirtualSpace {

    static {
        System.loadLibrary("vmdroid");
    }

    public final VirtualSpaceInfo mVirtualSpaceInfo;

    public VirtualSpace(VirtualSpaceInfo info) {
        mVirtualSpaceInfo = info;
    }

    /**
     * Points the engine at the space's directories, clears stale sockets and starts the guest.
     */
    public int start() {
        mVirtualSpaceInfo.prepareDirs();
        VirtualSpaceUtil.setNativeRootPath(mVirtualSpaceInfo);
        VirtualSpaceUtil.clearSocketData(mVirtualSpaceInfo);
        return VirtualSpaceUtil.nativeStartZygoteController();
    }

    public void resetupWindow(Surface surface) {
        nativeResetupWindow(mVirtualSpaceInfo.id, surface, mVirtualSpaceInfo.width,
                mVirtualSpaceInfo.height, mVirtualSpaceInfo.density);
    }

    public void removeWindow() {
        nativeRemoveWindow(mVirtualSpaceInfo.id);
    }

    public void sendMotionEventEvent(int action, int pointerId, int x, int y, int[] xs, int[] ys) {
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
