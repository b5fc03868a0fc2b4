/*
 * Robolectric tests for PrepareRomForGpActivity, the screen that unpacks a zipped ROM into the
 * space's rootfs. setUp fakes a uid and creates an existing rootfs with an init file for space 1.
 * writeRom builds a small zip whose entries sit under rootfs/, placed either at the default ROM
 * path or as a downloaded OBB. The activity does its work off the main thread and posts back, so
 * await polls a condition while idling the main looper. The checks cover the unpacked files, the
 * stored install flag and version, the launch intent, the failure toast, and that a retry starts
 * no second progress thread.
 */
package com.ralmemex.xmaster.flowball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.main.R;
import com.ralmemex.xmaster.RomConfig;
import com.ralmemex.xmaster.SharedPrefs;
import com.ralmemex.xmaster.launcher.AssetPackHelper;
import com.ralmemex.xmaster.launcher.RootFsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The install screen unpacks the ROM with progress, records the install and launches the space. */
@RunWith(RobolectricTestRunner.class)
public class PrepareRomForGpActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File rootfs;

    @Before
    public void previouslyInstalledSpace() throws Exception {
        // The preloader libraries belong to the native engine; a secondary user's uid skips their copy.
        ShadowProcess.setUid(1010123);
        // Space 1's rootfs directory; an init file inside it marks an already installed space.
        rootfs = new File(RootFsUtil.getInstance(app, null).createSpaceInfo(1).romRootfsPath);
        rootfs.mkdirs();
        new File(rootfs, "init").createNewFile();
    }

    /**
     * Three entries under rootfs/, each holding its own name as bytes so no unpacked file is
     * empty. Parent directories are created because the target may sit deep in external storage.
     */
    private static void writeRom(File rom) throws Exception {
        rom.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rom))) {
            for (String name : new String[]{"rootfs/init", "rootfs/system/build.prop", "rootfs/system/bin/app_process"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    /** The downloaded OBB of version 31, on mounted external storage. */
    private File downloadedObb() throws Exception {
        // Storage must report mounted before the OBB path is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String name = app.getPackageName();
        // Expansion file naming main.<versionCode>.<package>.obb, here with version code 31.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + name + "/main.31." + name + ".obb");
        writeRom(obb);
        return obb;
    }

    @Test
    public void updateInstallsTheRomAndLaunchesTheSpace() throws Exception {
        File rom = AssetPackHelper.getRomPath();
        writeRom(rom);

        PrepareRomForGpActivity activity = Robolectric.buildActivity(PrepareRomForGpActivity.class,
                new Intent(app, PrepareRomForGpActivity.class).putExtra("update", true)).setup().get();
        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        // Waits for three things together: progress was shown, the screen closed itself, and the
        // ROM zip was deleted after unpacking.
        await(() -> bar.getProgress() > 0 && activity.isFinishing() && !rom.exists());

        assertTrue(new File(rootfs, "system/build.prop").isFile());
        // app_process must come out executable, not just present.
        assertTrue(new File(rootfs, "system/bin/app_process").canExecute());
        assertTrue(SharedPrefs.getInstance(app, "global_config").getBoolean("global_key_install_success", false));
        assertEquals(31, SharedPrefs.getInstance(app, "global_config").getInt("global_last_version_code", 0));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), launch.getComponent().getClassName());
        // The launch goes to FullActivity and carries the space description under
        // VirtualSpaceInfo.INTENT_KEY.
        assertTrue(launch.getSerializableExtra(VirtualSpaceInfo.INTENT_KEY) instanceof VirtualSpaceInfo);

        // A completed download installs its OBB, not the default ROM, which is gone.
        File obb = downloadedObb();
        // The default ROM was deleted by the first install, so deletion of the OBB shows that the
        // OBB itself was installed.
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        await(() -> !obb.exists());
    }

    @Test
    public void aMissingRomEndsInTheFailureToastAndVersionZero() throws Exception {
        AssetPackHelper.getRomPath().delete();
        // A nonzero version set beforehand shows that the failure path actively resets it to 0.
        RomConfig.versionConfig.setValue(31L);

        PrepareRomForGpActivity activity = Robolectric.buildActivity(PrepareRomForGpActivity.class,
                new Intent(app, PrepareRomForGpActivity.class).putExtra("update", true)).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.storage_notice), ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(0L), RomConfig.versionConfig.getValue());
        // The default of true means the assertion only passes if the flag was actually written as
        // false.
        assertTrue(!SharedPrefs.getInstance(app, "global_config").getBoolean("global_key_install_success", true));

        // Another try reports progress again while the first progress run still goes: no second run starts.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        downloadedObb();
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        // The second toast marks the retry's end; by then no new thread may be running
        // startProgressSimulation.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(0, Thread.getAllStackTraces().entrySet().stream().filter(e -> !before.contains(e.getKey())
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().contains("startProgressSimulation"))).count());
    }

    /**
     * Up to 400 tries 25 ms apart, about 10 s. Each try drains the main looper so the activity's
     * posted updates run; the final assert reports a timeout as a failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
