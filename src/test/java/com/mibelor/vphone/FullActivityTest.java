/*
 * Drives FullActivity under Robolectric with a virtual space description in its intent, plays the
 * surface lifecycle, one touch and two key presses by hand, and then checks the text log that the
 * Vmdroid test class records. The activity is built through setup. The surface callbacks are
 * invoked directly because the fake holder does not run them itself. Pausing ends the run, and
 * only then is the log read, so every call the activity made along the way is in it.
 */
package com.mibelor.vphone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.mibelor.vphone.stub.Vmdroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** FullActivity hands the engine its surface, touches and back/menu keys. */
@RunWith(RobolectricTestRunner.class)
public class FullActivityTest {

    @Test
    public void touchKeysAndSurfaceReachTheSpace() {
        Application app = RuntimeEnvironment.getApplication();
        File space = new File(app.getApplicationInfo().dataDir, "vprom/sys/sys01");
        // The space id 1 reappears in every window, motion and key line expected below; the size
        // and density set next are the values the resetupWindow line must carry.
        VirtualSpaceInfo info = new VirtualSpaceInfo(1, space.getPath(), space.getPath());
        info.width = 720;
        info.height = 1280;
        info.density = 320;
        // Clears the record of earlier native calls so the assertions see only this activity's
        // calls.
        Vmdroid.reset();

        ActivityController<FullActivity> controller = Robolectric.buildActivity(FullActivity.class,
                new Intent(app, FullActivity.class).putExtra(VirtualSpaceInfo.INTENT_KEY, info)).setup();
        FullActivity activity = controller.get();
        assertTrue(FullActivity.isResumed);
        SurfaceView view = findSurface((ViewGroup) activity.findViewById(android.R.id.content));

        SurfaceHolder holder = view.getHolder();
        // Each registered callback is told the surface was created and then changed to 720x1280,
        // as a real surface would report.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 720, 1280);
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // BACK and MENU are key codes 4 and 82, which is why they appear in that order in the log
        // below; onKeyDown returning true means the activity consumed them.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        controller.pause();
        assertFalse(FullActivity.isResumed);

        String received = Vmdroid.received();
        assertTrue(received, received.contains("nativeSetRootPath " + space.getPath()));
        assertTrue(received, received.contains("nativeStartZygoteController"));
        // (?s) lets the dots span line breaks, so the window line may sit anywhere in the
        // multi-line log; the word between the id and the size is left open.
        assertTrue(received, received.matches("(?s).*resetupWindow 1 \\w+ 720x1280 320.*"));
        // The logged point 272,544 is the dispatched 100,200 multiplied by 2.72 on both axes, so
        // this pins the coordinate mapping the activity applies.
        assertTrue(received, received.contains("motionEvent 1 0 0 272 544 272,544"));
        assertTrue(received, received.contains("keyEvent 1 4\nkeyEvent 1 82"));
        assertTrue(received, received.contains("removeWindow 1"));
        assertTrue(new File(space, "dev/input").isDirectory());
    }

    /**
     * Depth-first search of the view tree for the first SurfaceView; it returns null if there is
     * none, and the test then fails at getHolder.
     */
    private static SurfaceView findSurface(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SurfaceView) {
                return (SurfaceView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                SurfaceView found = findSurface((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
