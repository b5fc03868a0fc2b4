/*
 * Tests RootFsUtil on a space marked installed by an init file under the data dir: launching into
 * FullActivity with a VirtualSpaceInfo extra, the first-launch callback and stats event, the
 * storage and 64-bit failure paths, resolution and one-shot quick-start settings, and the
 * free-space thresholds. Each test runs with a fresh singleton bound to the listener below, which
 * counts onFirstLaunch calls. Launches finish on other threads, so the tests poll while draining
 * the main looper.
 */
package com.ralmemex.xmaster.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.stub.StatsRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.SharedPrefs;
import com.ralmemex.xmaster.db.entity.ResolutionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVMRuntime;

import java.io.File;
import java.lang.reflect.Field;

/** Launching an installed space, what reaches its VirtualSpaceInfo, free-space checks. */
@RunWith(RobolectricTestRunner.class)
public class RootFsUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private RootFsUtil rootFs;
    /**
     * Volatile because onFirstLaunch runs on the launching thread while the test thread polls this
     * count.
     */
    private volatile int firstLaunches;
    private final RootFsUtil.InstallListener listener = new RootFsUtil.InstallListener() {
        @Override
        public void onInstallSuccess() {
        }

        @Override
        public void onInstallProgress(int progress) {
        }

        @Override
        public void onFirstLaunch() {
            firstLaunches++;
        }
    };

    @Before
    public void installedSpace() throws Exception {
        // The preloader libraries belong to the native engine; a secondary user's uid skips their copy.
        ShadowProcess.setUid(1010123);
        // An init file under vprom/sys/sys01 is what marks the space as installed.
        File rootfs = new File(app.getApplicationInfo().dataDir, "vprom/sys/sys01");
        rootfs.mkdirs();
        new File(rootfs, "init").createNewFile();
        // A fresh instance, so its paths are this test's data dir whichever test runs first.
        Field instance = RootFsUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        rootFs = RootFsUtil.getInstance(app, listener);
        // Started so that stats events such as priKey1 6000 are collected in StatsRoutes.EVENTS.
        StubServer.start();
    }

    @Test
    public void launchOfAnInstalledSpaceStartsFullActivity() throws Exception {
        assertTrue(rootFs.isInstalled());
        assertTrue(rootFs.launchSpaceIfCompatible(1));

        Intent started = awaitStartedActivity();
        assertEquals(FullActivity.class.getName(), started.getComponent().getClassName());
        VirtualSpaceInfo info = (VirtualSpaceInfo) started.getSerializableExtra(VirtualSpaceInfo.INTENT_KEY);
        assertTrue(info.romRootfsPath.endsWith("/vprom/sys/sys01"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, info.width);
        // The version code the app reports is passed into the space as an extra property.
        assertEquals("31", info.getExcessProps().get("ro.vphone.vc"));
        assertTrue(new File(info.spaceRootPath, "device.prop").isFile());
        // The first-launch event follows the start on the launching thread.
        for (int i = 0; i < 200 && firstLaunches == 0; i++) {
            Thread.sleep(25);
        }
        assertEquals(1, firstLaunches);
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, for the stats event with
        // priKey1 6000.
        for (int i = 0; i < 200 && StatsRoutes.EVENTS.stream().noneMatch(e -> e.contains("\"priKey1\":6000")); i++) {
            Thread.sleep(25);
        }
        assertTrue(StatsRoutes.EVENTS.toString(), StatsRoutes.EVENTS.stream().anyMatch(e -> e.contains("\"priKey1\":6000")));
    }

    @Test
    public void aFailedInstallShowsTheNoticeAndLaunchesNothing() throws Exception {
        rootFs.launchSpace(1);
        // The toast is posted to the main looper, so each pass drains it before checking.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(app.getString(R.string.storage_notice), ShadowToast.getTextOfLatestToast());
        // The short sleep gives a late start the chance to appear before it is ruled out.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, firstLaunches);
    }

    @Test
    public void a64BitRomOnA32BitProcessOnlyShowsTheHint() {
        ShadowVMRuntime.setIs64Bit(false);
        // A system/lib64 folder under the rootfs marks the ROM as 64-bit, so a 32-bit process gets
        // false and only the hint toast.
        new File(app.getApplicationInfo().dataDir, "vprom/sys/sys01/system/lib64").mkdirs();

        assertFalse(rootFs.launchSpaceIfCompatible(1));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.rom_compat_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void selectedResolutionAndOneShotQuickStartAppReachTheSpace() throws Exception {
        ResolutionRepository repository = new ResolutionRepository(app);
        repository.insert(new ResolutionBean(1080, 2340, 440));
        repository.insert(new ResolutionBean(720, 1280, 320));
        // Index 2 selects the second bean inserted, 720 by 1280 at density 320, as the asserts
        // below show.
        SharedPrefs.getInstance(app, "virtual_phone_1").putInt("vphone_resolution_select_index", 2);
        rootFs.setQuickStartApp("com.example.game");

        rootFs.launchSpaceIfCompatible(1);
        VirtualSpaceInfo info = (VirtualSpaceInfo) awaitStartedActivity().getSerializableExtra(VirtualSpaceInfo.INTENT_KEY);
        assertEquals(720, info.width);
        assertEquals(1280, info.height);
        assertEquals(320, info.density);
        assertEquals("com.example.game", info.getExcessProps().get("ro.vphone.quickStartApp"));

        rootFs.launchSpaceIfCompatible(1);
        info = (VirtualSpaceInfo) awaitStartedActivity().getSerializableExtra(VirtualSpaceInfo.INTENT_KEY);
        // The quick-start app applies to one launch only, so the second launch carries no such
        // property.
        assertNull(info.getExcessProps().get("ro.vphone.quickStartApp"));
    }

    @Test
    public void freeSpaceChecksCompareThePartitionOfVprom() {
        long free = new File(app.getApplicationInfo().dataDir).getFreeSpace();
        // The thresholds are 2.5 GiB (2,684,354,560 bytes) for installing and 500 MiB (524,288,000
        // bytes) for the low-space warning, both compared with the free space of the data dir's
        // partition.
        assertEquals(free < 2.5 * 1024 * 1024 * 1024, rootFs.lacksInstallSpace());
        assertEquals(free < 500L * 1024 * 1024, rootFs.hasLowFreeSpace());
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        // Up to 200 tries of 25 ms, about 5 seconds, draining the main looper between tries; it
        // throws if no activity was started.
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        throw new AssertionError("no activity started");
    }
}
