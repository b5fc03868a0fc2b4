/*
 * Robolectric tests that build a fresh MainActivity per scenario, tap its launch button or answer
 * its startup prompts, and check which dialog, popup or started activity follows. Each test writes
 * the global_config prefs, AppFlags or stub routes before start(), so the activity built by
 * setup() reads that state. ShadowDialog.getLatestDialog and the latest popup outlive an activity,
 * so assertSame after a second start() proves nothing new was shown. Work finished on other
 * threads is awaited with waitFor, which keeps draining the main looper while it polls. The
 * full-disk cases repoint the data dir and clear the RootFsUtil singleton around each run.
 */
package com.ralmemex.xmaster.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibelor.vphone.AppFlags;
import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.MainActivity;
import com.mibelor.vphone.dialog.ConfirmDialog;
import com.mibelor.vphone.dialog.LowMemoryDialog;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.module.mine.PairingTutorialActivity;
import com.mibelor.vphone.stub.StatsRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.mibelor.vphone.stub.VersionRoutes;
import com.ralmemex.xmaster.LifecycleFragment;
import com.ralmemex.xmaster.flowball.FloatBallManager;
import com.ralmemex.xmaster.flowball.PrepareRomForGpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LauncherPromptsTest {
    /**
     * The order matters: denyLocation answers with {-1, 0}, so fine location is denied
     * (PERMISSION_DENIED) and audio is granted (PERMISSION_GRANTED).
     */
    private static final String[] LAUNCH_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStartupPermissions() {
        // Fine location is deliberately not granted, so the denial sent by denyLocation is
        // consistent with the app's real permission state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private SharedPreferences global() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("global_config", 0);
    }

    private static void idle() {
        // Runs only the tasks already due on the paused main looper; tasks posted with a delay
        // need idleFor to move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        // setup() drives create, start and resume; the idle afterwards runs whatever those
        // callbacks posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, draining the main looper each time
     * so results posted back from worker threads can land; the final assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void denyLocation(MainActivity activity) {
        // The permission request is answered through the host fragment registered under this tag,
        // with request code 100, as if the system dialog had returned.
        LifecycleFragment host = (LifecycleFragment) activity.getFragmentManager()
                .findFragmentByTag("com.ralmemex.xmaster.LifecycleFragment");
        host.onRequestPermissionsResult(100, LAUNCH_PERMISSIONS, new int[]{-1, 0});
        idle();
    }

    @Test
    public void theLaunchButtonAsksOnceWhyThenOpensTheInstallScreen() {
        // The first app is marked activated and the first-entry flag is cleared before start, and
        // the phantom prompt is marked as already shown, so the latest dialog after the tap is the
        // reject notice, not that prompt.
        global().edit().putBoolean("global_key_activate_the_first_app", true)
                .putBoolean("global_key_first_enter_main", false).commit();
        AppFlags.markPhantomPrompted();
        MainActivity activity = start();
        activity.findViewById(R.id.btn_launch).performClick();
        idle();
        denyLocation(activity);
        Dialog reject = ShadowDialog.getLatestDialog();
        assertTrue(reject instanceof ConfirmDialog && reject.isShowing());
        assertTrue(shadowOf((AlertDialog) reject).getMessage().toString()
                .startsWith("Without the 位置 permission, "));
        ((AlertDialog) reject).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepareRomForGpActivity.class.getName(), install.getComponent().getClassName());
        assertTrue(install.getBooleanExtra("update", false));
        assertTrue(activity.isFinishing());

        MainActivity again = start();
        again.findViewById(R.id.btn_launch).performClick();
        idle();
        denyLocation(again);
        // Same instance as before: the second denial shows no new reject notice and goes straight
        // to the install screen.
        assertSame(reject, ShadowDialog.getLatestDialog());
        assertEquals(PrepareRomForGpActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInstalledSpaceLaunchesAndTheButtonReadsStarting() throws Exception {
        global().edit().putInt("global_last_version_code", 31).commit();
        LauncherFragmentTest.installedSpace(app, true);
        MainActivity activity = start();
        Button launch = activity.findViewById(R.id.btn_launch);
        launch.performClick();
        idle();
        assertEquals(activity.getString(R.string.starting), launch.getText().toString());
        assertFalse(launch.isEnabled());
        assertFalse(activity.isFinishing());
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(FullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes only after FullActivity has started, so this second wait is needed
        // too.
        waitFor(activity::isFinishing);
    }

    @Test
    public void withoutAnInstalledSpaceTheButtonOpensTheInstallScreen() throws Exception {
        LauncherFragmentTest.installedSpace(app, false);
        global().edit().putInt("global_last_version_code", 31).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.btn_launch).performClick();
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrepareRomForGpActivity.class.getName(), install.getComponent().getClassName());
        // Without an installed space there is no update extra, unlike the path taken after the
        // reject notice.
        assertFalse(install.hasExtra("update"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts the launcher on a data dir that is a link to a real folder (where the space is read
     * from), then points the link at /proc, which has no free blocks: the disk is full by the time
     * the button is tapped.
     */
    private MainActivity startOnAFullDisk(boolean installed) throws Exception {
        Path root = Files.createTempDirectory("vphone-data");
        // The init file under vprom/sys/sys01 is what RootFsUtilTest also creates to mark a space
        // as installed.
        Path init = root.resolve("real/vprom/sys/sys01/init");
        Files.createDirectories(init.getParent());
        if (installed) {
            Files.createFile(init);
        }
        Path link = Files.createSymbolicLink(root.resolve("data"), root.resolve("real"));
        app.getApplicationInfo().dataDir = link.toString();
        // Cleared so that getInstance builds a new RootFsUtil that reads the linked dataDir set
        // just above.
        resetRootFs();
        global().edit().putInt("global_last_version_code", 31).commit();
        MainActivity activity = start();
        // The link is swapped only after start(), so the installed state was read from the real
        // folder and only the later free-space check sees /proc.
        Files.delete(link);
        Files.createSymbolicLink(link, Paths.get("/proc"));
        return activity;
    }

    private static void resetRootFs() throws Exception {
        // Clears the static singleton by reflection; the tests also call this in finally so later
        // tests never get an instance bound to the temporary link.
        Field instance = RootFsUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void onAFullDiskAnInstalledSpaceWarnsOfLowMemoryThenLaunches() throws Exception {
        try {
            MainActivity activity = startOnAFullDisk(true);
            activity.findViewById(R.id.btn_launch).performClick();
            idle();
            Dialog low = ShadowDialog.getLatestDialog();
            assertTrue(low instanceof LowMemoryDialog && low.isShowing());
            assertEquals(activity.getString(R.string.dialog_low_title),
                    ((TextView) low.findViewById(R.id.tv_low_title)).getText().toString());
            // The cancel button is hidden, so confirming is the only way out of the low-memory
            // warning, and confirming goes on to launch.
            assertFalse(low.findViewById(R.id.btn_low_cancel).isShown());
            low.findViewById(R.id.btn_low_confirm).performClick();
            idle();
            assertEquals(activity.getString(R.string.starting),
                    ((Button) activity.findViewById(R.id.btn_launch)).getText().toString());
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(FullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            resetRootFs();
        }
    }

    @Test
    public void onAFullDiskTheInstallStopsAtTheStorageDialog() throws Exception {
        try {
            MainActivity activity = startOnAFullDisk(false);
            activity.findViewById(R.id.btn_launch).performClick();
            idle();
            AlertDialog storage = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.storage_notice), shadowOf(storage).getMessage().toString());
            // With no installed space the flow stops at the storage notice and the launcher stays
            // open.
            assertFalse(activity.isFinishing());
            storage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            resetRootFs();
        }
    }

    @Test
    public void theAndroid12PromptOpensTheTutorialAndTheTickStopsIt() throws Exception {
        // No phantom flag is set here, so the startup prompt itself becomes the latest dialog; the
        // stub server collects the stats events that this test waits for.
        StubServer.start();
        MainActivity activity = start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        CheckBox remember = prompt.findViewById(R.id.remember_check_box);
        assertEquals("Don't remind me", remember.getText().toString());
        assertEquals("Cancel", ((Button) prompt.findViewById(R.id.cancel_button)).getText().toString());
        remember.setChecked(true);
        prompt.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals(PairingTutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Confirming is logged as event 30015, which reaches the stub server from another thread,
        // hence waitFor.
        waitFor(() -> StatsRoutes.EVENTS.stream().anyMatch(e -> e.contains("30015")));
        assertFalse(AppFlags.shouldPromptPhantom());

        start();
        // With the tick saved, a second start shows no new prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "zh")
    public void theNegativeAnswerOnlyLogs() throws Exception {
        StubServer.start();
        MainActivity activity = start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("不再提醒", ((CheckBox) prompt.findViewById(R.id.remember_check_box)).getText().toString());
        assertEquals("取消", ((Button) prompt.findViewById(R.id.cancel_button)).getText().toString());
        prompt.findViewById(R.id.cancel_button).performClick();
        idle();
        waitFor(() -> StatsRoutes.EVENTS.stream().anyMatch(e -> e.contains("30012")));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(AppFlags.shouldPromptPhantom());
    }

    @Test
    public void aNewerForcedVersionShowsTheUpdateDialogWhichStays() throws Exception {
        StubServer.start();
        // version_des is itself a JSON array encoded as a string, and is_force 1 marks the update
        // as forced.
        VersionRoutes.publish("{\"version_code\":2,\"version_name\":\"2.0\",\"size\":1024,"
                + "\"version_des\":\"[\\\"faster\\\"]\",\"is_force\":1}");
        try {
            start();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            // A forced update dialog ignores back and stays showing.
            update.onBackPressed();
            assertTrue(update.isShowing());
        } finally {
            // Clears the published version so later tests in this process get no update dialog.
            VersionRoutes.publish(null);
        }
    }

    @Test
    public void theFloatBallCheckShowsTheBallForAnInstalledSpace() throws Exception {
        LauncherFragmentTest.installedSpace(app, true);
        start();
        // Moves the main looper clock 1.6 seconds ahead so tasks posted with a delay run,
        // including the float ball check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(FloatBallManager.Companion.getOrCreate(app).isAttached());
    }

    @Test
    public void theAntiDroppingTipShowsOnce() {
        global().edit().putBoolean("global_key_activate_the_first_app", true).commit();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The tip sets this flag when shown; on the second start the latest popup is still the
        // same window, so no new tip appeared.
        assertTrue(global().getBoolean("global_key_showed_anti_dropping_tips", false));

        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertSame(tip, shadowOf(app).getLatestPopupWindow());
    }
}
