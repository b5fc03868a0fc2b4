/*
 * Robolectric tests for the floating ball that the launcher adds as a window over the running
 * space. Before each test, setUp clears the manager's static singleton, builds a plain Activity
 * and marks the space as running. Each test then calls ActivationHelper to add or remove the
 * FlowView window and reads the result from the shadow window manager's view list. Touches,
 * clicks, dialogs and recorded stats events drive and check the rest. Work that the ball posts to
 * the main looper only runs once the looper is idled or its clock is advanced.
 */
package com.ralmemex.xmaster.flowball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;


import com.galtenor.vmlib.space.VirtualSpace;
import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.socket.ControllerService;
import com.mibelor.vphone.stub.StatsRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.mibelor.vphone.stub.Vmdroid;
import com.ralmemex.xmaster.VirtualSpaceController;
import com.ralmemex.xmaster.launcher.ActivationHelper;
import com.ralmemex.xmaster.launcher.ContainerActivity;
import com.ralmemex.xmaster.launcher.LauncherFragment;
import com.ralmemex.xmaster.util.DensityUtil;
import com.ralmemex.xmaster.widget.flow.FlowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The float ball shown over the space, dragged, and its menu acting on the space. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // FloatBallManager keeps its instance in a static field that outlives a single test.
        // Nulling it makes getOrCreate build a fresh manager, so a ball attached in an earlier
        // test cannot change the window counts here.
        Field instance = FloatBallManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test starts with the space running; theBallIsNotShownWhileTheSpaceIsNotRunning is
        // the only test that turns it off.
        spaceRunning(true);
    }

    /** VpnChecker reads the home screen's flag. */
    private static void spaceRunning(boolean running) {
        // The flag is a static field, so a value set in one test would leak into the next if setUp
        // did not reset it.
        LauncherFragment.isVpnRunning = running;
    }

    /** The float balls among the windows' views (the activity's decor is one of them too). */
    private List<View> windowViews() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> balls = new ArrayList<>();
        // The shadow records each view passed to WindowManager.addView until it is removed, which
        // lets the tests see both adding and removal.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof FlowView) {
                balls.add(view);
            }
        }
        return balls;
    }

    /**
     * Tests that never call setFloatBallEnabled still expect exactly one ball here, so they rely
     * on the ball being enabled by default.
     */
    private FlowView shownBall() {
        ActivationHelper.INSTANCE.handleActivity(activity);
        // The ball is added by posted work, so the main looper must be drained before the window
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windowViews().size());
        return (FlowView) windowViews().get(0);
    }

    /**
     * Advances the paused main looper's clock and runs every delayed post that falls due, which is
     * how the snap and fade timers are reached without real waiting.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with meta state 0, stamped with the current uptime. It goes
        // through dispatchTouchEvent so the ball's own touch handling runs.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void handleActivityShowsTheBallWhenEnabledAndRemovesItWhenDisabled() {
        // Enabled and space running: one visible ball, and the manager reports it attached.
        FloatBallUtil.INSTANCE.setFloatBallEnabled(app, true);
        FlowView ball = shownBall();
        assertTrue(FloatBallManager.Companion.getOrCreate(app).isAttached());
        assertEquals(View.VISIBLE, ball.getVisibility());

        FloatBallUtil.INSTANCE.setFloatBallEnabled(app, false);
        // With the setting off, the same entry point removes the window instead of adding one.
        ActivationHelper.INSTANCE.handleActivity(activity);
        assertTrue(windowViews().isEmpty());
        assertFalse(FloatBallManager.Companion.getOrCreate(app).isAttached());

        // activateIfNeeded checks the setting as well, so it does not bring the ball back.
        ActivationHelper.INSTANCE.activateIfNeeded(app);
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void theBallIsNotShownWhileTheSpaceIsNotRunning() {
        FloatBallUtil.INSTANCE.setFloatBallEnabled(app, true);
        spaceRunning(false);
        // Both entry points are tried, so neither may add a window while the flag is false, even
        // with the ball enabled.
        ActivationHelper.INSTANCE.handleActivity(activity);
        ActivationHelper.INSTANCE.activateIfNeeded(app);
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void dragMovesTheBallThenItSnapsToTheNearerEdgeFadesAndSavesItsPlace() {
        FlowView ball = shownBall();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        int startX = params.x;
        touch(ball, MotionEvent.ACTION_DOWN, 100, 100);
        // Fingers down at (100,100), then moves to (130,301) and (160,311). x follows the full
        // horizontal travel, 160 − 100 = 60 px, while y is checked against the absolute value 210.
        touch(ball, MotionEvent.ACTION_MOVE, 130, 301);
        touch(ball, MotionEvent.ACTION_MOVE, 160, 311);
        assertEquals(startX + 60, params.x);
        assertEquals(210, params.y);
        touch(ball, MotionEvent.ACTION_UP, 160, 311);

        // 1500 ms after release the ball has not snapped yet.
        idleFor(1500);
        assertEquals(startX + 60, params.x);
        // By 4500 ms after release it has snapped to the left edge with one third of its width off
        // screen. For a 50 px ball, -(50 / 3) = -16 by integer division.
        idleFor(3000);
        int ballSize = DensityUtil.dp2px(app, 50f);
        assertEquals(-(ballSize / 3), params.x);
        // The stored position is the snapped x and the dragged y, so it is saved after the snap
        // and not at release.
        int[] saved = FloatBallUtil.INSTANCE.getPosition(app);
        assertEquals(-(ballSize / 3), saved[0]);
        assertEquals(210, saved[1]);
        // Once idle, the menu handle is faded to 0.2 alpha and the expanded items, such as home,
        // are hidden.
        assertEquals(0.2f, ball.findViewWithTag("menu").getAlpha(), 0.01f);
        assertEquals(View.GONE, ball.findViewById(R.id.tv_home).getVisibility());
    }

    @Test
    public void menuItemsReachTheSpaceAndTheHost() {
        FlowView ball = shownBall();
        // A space with id 3, 720×1280, shown on a 360×640 surface. Attaching it to
        // ControllerService is what lets the menu's key events reach the engine stub.
        VirtualSpaceInfo info = new VirtualSpaceInfo(3, app.getFilesDir().getPath(), app.getFilesDir().getPath());
        info.width = 720;
        info.height = 1280;
        SurfaceView surface = new SurfaceView(activity);
        surface.setLayoutParams(new ViewGroup.LayoutParams(360, 640));
        ControllerService.getDefault().attach(activity, new VirtualSpaceController(new VirtualSpace(info), 360, 640, surface, false));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A fake app task, so that moving to front and finishing can be observed on its shadow.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(am).setAppTasks(Collections.singletonList(task));
        // Clears the engine stub's record, so only the commands from the clicks below are
        // compared.
        Vmdroid.reset();

        // Clicking the handle expands the menu; the items are hidden until then.
        ball.findViewWithTag("menu").performClick();
        assertEquals(View.VISIBLE, ball.findViewById(R.id.tv_home).getVisibility());

        ball.findViewById(R.id.tv_home).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        // The home item starts the host's launcher through a CATEGORY_HOME intent.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        ball.findViewById(R.id.tv_multi).performClick();
        ball.findViewById(R.id.tv_desktop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowAppTask) Shadow.extract(task)).hasMovedToFront());
        // The last numbers match KeyEvent.KEYCODE_APP_SWITCH (187) and KEYCODE_HOME (3), sent in
        // click order: multitask first, then desktop.
        assertEquals("keyEvent 3 187\nkeyEvent 3 3", Vmdroid.received().trim());

        ball.findViewById(R.id.tv_shutdown).performClick();
        // Shutdown finishes and removes the host task, then kills this process; ShadowProcess
        // records the kill instead of performing it.
        assertTrue(((ShadowAppTask) Shadow.extract(task)).isFinishedAndRemoved());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void hideAsksFirstThenTurnsTheBallOffAndSendsTheAnswer() throws Exception {
        // The stub server collects the stats events that the app posts; they are cleared so only
        // this test's events are matched.
        StubServer.start();
        StatsRoutes.EVENTS.clear();
        FloatBallUtil.INSTANCE.setFloatBallEnabled(app, true);
        FlowView ball = shownBall();

        ball.findViewById(R.id.tv_hide).performClick();
        // Cancel leaves the setting on and the window in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hide_cancel).performClick();
        assertTrue(FloatBallUtil.INSTANCE.isFloatBallEnabled(app));
        assertEquals(1, windowViews().size());

        ball.findViewById(R.id.tv_hide).performClick();
        // Confirm turns the setting off and removes the window right away.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_hide_confirm).performClick();
        assertFalse(FloatBallUtil.INSTANCE.isFloatBallEnabled(app));
        assertTrue(windowViews().isEmpty());

        // Events are sent off the main thread, so both codes are polled for rather than read
        // directly.
        assertNotNull(waitForEvent("26001"));
        assertNotNull(waitForEvent("26002"));
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about 5 s, for an event whose JSON has priKey1
     * equal to the code as a bare number. Returns null on timeout so the caller's assertNotNull
     * fails.
     */
    private static String waitForEvent(String code) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String event : StatsRoutes.EVENTS) {
                if (event.contains("\"priKey1\":" + code)) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void hideKeepsTheBallAttachedAndShowBringsItBackWithoutASecondAdd() {
        FlowView ball = shownBall();
        FloatBallManager manager = FloatBallManager.Companion.getOrCreate(app);
        // hide only changes visibility: the manager stays attached and the window is still
        // registered.
        manager.hide();
        assertEquals(View.GONE, ball.getVisibility());
        assertTrue(manager.isAttached());
        assertEquals(1, windowViews().size());

        // show makes the same view visible again without a second addView, so the count stays at
        // 1.
        manager.show();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(1, windowViews().size());
    }

    @Test
    public void theSettingsSwitchSavesShowsOrRemovesTheBallAndOnlyTheRightButtonRestarts() {
        FloatBallUtil.INSTANCE.setFloatBallEnabled(app, true);
        // Page 4 of ContainerActivity hosts the floating-ball settings fragment as its first
        // fragment.
        Intent page = new Intent(app, ContainerActivity.class).putExtra("page", 4);
        ContainerActivity host = Robolectric.buildActivity(ContainerActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FlowBallFragment fragment = (FlowBallFragment) host.getSupportFragmentManager().getFragments().get(0);
        CompoundButton toggle = fragment.requireView().findViewById(R.id.sb_flow_ball);
        // The switch starts from the stored setting, and opening the page already shows the ball.
        assertTrue(toggle.isChecked());
        assertEquals(1, windowViews().size());

        // Unchecking saves the setting, removes the ball at once and opens the restart dialog.
        toggle.setChecked(false);
        assertFalse(FloatBallUtil.INSTANCE.isFloatBallEnabled(app));
        assertTrue(windowViews().isEmpty());
        assertTrue(fragment.getDialog().isShowing());
        // The left button dismisses the dialog without killing the process.
        fragment.getDialog().findViewById(R.id.btn_left).performClick();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        toggle.setChecked(true);
        assertTrue(FloatBallUtil.INSTANCE.isFloatBallEnabled(app));
        assertEquals(1, windowViews().size());
        // After the switch is turned back on (ball re-added, setting saved), the dialog's right
        // button restarts by killing the process.
        fragment.getDialog().findViewById(R.id.btn_right).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
