/*
 * Shows a VirtualSpace in a SurfaceView at the same aspect ratio and forwards input to it. The
 * constructor works out a single scale, resizes the view to fit within the given bounds, hooks the
 * surface lifecycle to attach and detach the space's window, and adds a touch listener only when
 * touch is enabled. onTouch divides every pointer position by that scale before sending it, and
 * the key methods map Android key codes to space key events.
 */
package com.ralmemex.xmaster;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galtenor.vmlib.space.VirtualSpace;

public class VirtualSpaceController implements View.OnTouchListener {

    public final int maxPointers = 10;

    private final VirtualSpace space;
    private float scale;
    private boolean touchEnabled;
    private int viewWidth, viewHeight;

    public VirtualSpaceController(VirtualSpace virtualSpace, int width, int height, @NonNull SurfaceView view, boolean touchEnabled) {
        this.space = virtualSpace;
        this.viewWidth = width;
        this.viewHeight = height;
        this.touchEnabled = touchEnabled;
        // The smaller ratio wins so that the whole space fits. A 1000×1000 area with a 720×1280
        // space gives a width ratio of 1.389 and a height ratio of 0.78125, so the height stays
        // 1000, the width becomes (int) 562.5 = 562 and scale is 0.78125.
        float widthScale = (float) width / space.mVirtualSpaceInfo.width;
        float heightScale = (float) height / space.mVirtualSpaceInfo.height;
        int finalHeight = height;
        int finalWidth = width;
        if (widthScale < heightScale) {
            finalHeight = (int) (widthScale * space.mVirtualSpaceInfo.height);
            finalWidth = width;
            scale = widthScale;
        } else {
            finalHeight = height;
            finalWidth = (int) (heightScale * space.mVirtualSpaceInfo.width);
            scale = heightScale;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = finalWidth;
        lp.height = finalHeight;
        view.setLayoutParams(lp);
        if (touchEnabled) {
            view.setOnTouchListener(this);
        }
        // The window is attached only in surfaceChanged, which also runs after the first creation,
        // so each resize hands the space the current Surface; surfaceDestroyed detaches it.
        view.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                space.resetupWindow(holder.getSurface());
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                space.removeWindow();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        int idx = event.getActionIndex();
        int id = event.getPointerId(idx);
        // This converts view pixels to space pixels. At scale 1.5, a touch at x = 540 becomes 360.
        int x = (int) (event.getX(idx) / scale);
        int y = (int) (event.getY(idx) / scale);
        int pointerCount = event.getPointerCount();
        // Slots whose pointer ids are not in this event stay 0.
        int[] xs = new int[maxPointers];
        int[] ys = new int[maxPointers];
        for (int i = 0; i < pointerCount; i++) {
            int sid = event.getPointerId(i);
            int sx = (int) (event.getX(i) / scale);
            int sy = (int) (event.getY(i) / scale);
            // Slots are indexed by pointer id, so ids must be below maxPointers. Coordinates are
            // divided by scale, so they are sent in space pixels.
            xs[sid] = (sx);
            ys[sid] = (sy);
        }
        // The call carries the acting pointer's id and position, plus arrays that hold the
        // position of every pointer in the event.
        space.sendMotionEvent(action, id, x, y, xs, ys);
        return true;
    }

    /**
     * Only back and menu are forwarded, and only when touch is enabled; any other key returns
     * false so the caller can handle it.
     */
    public boolean onKeyEvent(int keyCode) {
        if (touchEnabled) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                space.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                space.sendKeyEvent(KeyEvent.KEYCODE_MENU);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike onKeyEvent, this and showRecents send their key even when touch is disabled.
     */
    public void goHome() {
        space.sendKeyEvent(KeyEvent.KEYCODE_HOME);
    }

    public void showRecents() {
        space.sendKeyEvent(KeyEvent.KEYCODE_APP_SWITCH);
    }
}
