/*
 * These tests drive the host controller the way a guest would. Each one starts a FullActivity for
 * virtual space 1 and connects a GuestPhone client over the shadowed local socket. It then calls
 * the IController proxy and checks the effects inside the Robolectric app: package queries, file
 * and package imports reported as Snapshot streams, statistics posted to the stub server, started
 * intents, key events recorded by Vmdroid, float ball views, activity results, permission
 * callbacks and socket faults. Setup has to clear the process-wide singletons and any server that
 * could not listen before the activity starts, because the activity creates the server the client
 * connects to. Teardown closes the client, destroys the activity if it is still alive, and clears
 * the singletons again.
 */
package com.mibelor.vphone.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.LaunchCallbacks;
import com.mibelor.vphone.base.StubActivity;
import com.mibelor.vphone.ipc.socket.Interceptor;
import com.mibelor.vphone.ipc.socket.MessageCenter;
import com.mibelor.vphone.ipc.socket.SocketConnection;
import com.mibelor.vphone.ipc.socket.SocketRequest;
import com.mibelor.vphone.ipc.socket.SocketServer;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.open.FileInfo;
import com.mibelor.vphone.stub.Vmdroid;
import com.ralmemex.xmaster.launcher.VSpacePaths;
import com.mibelor.vphone.open.ApkInfo;
import com.mibelor.vphone.open.IController;
import com.mibelor.vphone.open.StatEvent;
import com.mibelor.vphone.stub.GuestPhone;
import com.mibelor.vphone.stub.ShadowLocalServerSocket;
import com.mibelor.vphone.stub.ShadowLocalSocket;
import com.mibelor.vphone.stub.StatsRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.mibelor.vphone.work.Snapshot;
import com.mibelor.vphone.work.TaskStatus;
import com.ralmemex.xmaster.flowball.FloatBallManager;
import com.ralmemex.xmaster.flowball.FloatBallUtil;
import com.ralmemex.xmaster.launcher.LauncherFragment;
import com.ralmemex.xmaster.launcher.RootFsUtil;
import com.ralmemex.xmaster.widget.flow.FlowView;
import com.ralmemex.xmaster.launcher.Singleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each call is driven by the virtual phone's stand-in over the local socket against the server the
 * app starts, through TerminalInterceptor into ControllerService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLocalServerSocket.class, ShadowLocalSocket.class})
public class HostControllerTest {
    private Application app;
    // Holds the FullActivity for space 1; one test destroys it itself partway through.
    private ActivityController<FullActivity> space;
    private GuestPhone guest;
    // The proxy returned by the guest client; every call on it is sent over the socket and
    // answered by the server the activity started.
    private IController host;

    @Before
    public void startSpace() throws Exception {
        // resetSingletons and dropServerThatCouldNotListen run before buildActivity, so the
        // activity rebuilds ControllerService against this test's Application and registers a
        // server that listens.
        app = RuntimeEnvironment.getApplication();
        resetSingletons();
        dropServerThatCouldNotListen();
        File dir = new File(app.getFilesDir(), "vs1");
        // Space id 1 uses the same folder for both paths; every call below passes 1 as the space
        // id.
        Intent intent = new Intent(app, FullActivity.class)
                .putExtra(VirtualSpaceInfo.INTENT_KEY, new VirtualSpaceInfo(1, dir.getPath(), dir.getPath()));
        space = Robolectric.buildActivity(FullActivity.class, intent).setup();
        // Vmdroid is reset after setup, so the key events checked later hold only what the test
        // sends.
        Vmdroid.reset();
        // Client number 1 connects to the socket name ControllerService listens on.
        guest = new GuestPhone(ControllerService.SOCKET_NAME, 1);
        host = guest.controller();
    }

    @After
    public void close() throws Exception {
        guest.close();
        // A test that has already destroyed the activity must not be paused and destroyed a second
        // time, hence the isDestroyed check.
        if (!space.get().isDestroyed()) space.pause().stop().destroy();
        resetSingletons();
    }

    /**
     * The app has one Application per process; Robolectric makes one per test, so the
     * process-wide ControllerService and RootFsUtil (which keep the Application's paths) are made
     * again for each test.
     */
    private static void resetSingletons() throws Exception {
        // ControllerService keeps a static Singleton holder; clearing the holder's cached instance
        // makes the next getDefault build a fresh service. The static field is read with
        // get(null).
        Field singleton = ControllerService.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Field instance = Singleton.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(singleton.get(null), null);
        // RootFsUtil caches its instance in a static field, which is cleared directly.
        Field rootFs = RootFsUtil.class.getDeclaredField("instance");
        rootFs.setAccessible(true);
        rootFs.set(null, null);
    }

    /**
     * A FullActivity of a test run without the local-socket stand-in leaves a server that could not
     * listen; it is dropped so that this test's FullActivity starts one that listens.
     */
    private static void dropServerThatCouldNotListen() throws Exception {
        // MessageCenter keeps its servers in a map keyed by socket name.
        Field servers = MessageCenter.class.getDeclaredField("servers");
        servers.setAccessible(true);
        Map<?, ?> map = (Map<?, ?>) servers.get(MessageCenter.getInstance());
        Object server = map.get(ControllerService.SOCKET_NAME);
        if (server != null) {
            Field ready = SocketServer.class.getDeclaredField("ready");
            ready.setAccessible(true);
            // block returns true at once for a server whose ready condition is already open; one
            // still closed after 2000 ms is removed.
            if (!((ConditionVariable) ready.get(server)).block(2000)) {
                map.remove(ControllerService.SOCKET_NAME);
            }
        }
    }

    // Seeding Random with the size makes the content depend only on the size, so two files of the
    // same size get the same bytes.
    private File fileOf(File file, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    // Registers a package with the shadow package manager. Its versionCode of 7 is asserted later,
    // and its sourceDir points at a 3000-byte file that serves as the base APK for imports.
    private PackageInfo install(String name, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = fileOf(new File(app.getCacheDir(), name + ".apk"), 3000).getPath();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // Gives the package a Main activity with a MAIN/LAUNCHER filter, as an installed user app
        // would have.
        ComponentName main = new ComponentName(name, name + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return info;
    }

    // Collects every snapshot into all and returns the first FINISHED one. Status is compared by
    // ordinal because Snapshot carries it as an int. A gap of more than 10 s between snapshots
    // fails the test.
    private static Snapshot finished(BlockingQueue<Snapshot> seen, List<Snapshot> all) throws Exception {
        while (true) {
            Snapshot s = seen.poll(10, TimeUnit.SECONDS);
            assertNotNull("no FINISHED snapshot", s);
            all.add(s);
            if (s.status == TaskStatus.FINISHED.ordinal()) return s;
        }
    }

    @Test
    public void installedUserAppsPackageInfoAndIcon() throws Exception {
        // Two packages are installed, one with FLAG_SYSTEM; only the user app comes back from
        // getHostInstalledPackages.
        install("com.example.game", 0);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);

        List<ApkInfo> listed = host.getHostInstalledPackages(0);
        assertEquals(1, listed.size());
        assertEquals("com.example.game", listed.get(0).packageName);
        assertEquals(7, listed.get(0).versionCode);
        // An unknown package is answered with null over the socket rather than an error.
        assertNull(host.getPackageInfo("com.example.missing", 0));

        byte[] icon = host.requestAppIcon("com.example.game");
        // The icon bytes start with the PNG signature, so the icon is returned encoded as PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(icon, 4));
    }

    @Test
    public void importFileReportsProgressLandsInSpaceAndRefusesEscape() throws Exception {
        File src = fileOf(new File(app.getCacheDir(), "doc.bin"), 40_000);
        BlockingQueue<Snapshot> seen = new LinkedBlockingQueue<>();
        // The target path is relative to the space root, and snapshots arrive through the callback
        // on the client side.
        host.requestImportFile(1, src.getPath(), "sdcard/Download/doc.bin", seen::add);

        List<Snapshot> all = new ArrayList<>();
        assertEquals(0, finished(seen, all).getCode());
        // At least one snapshot must report the full 40,000 bytes as both total and handled.
        assertTrue(all.stream().anyMatch(s -> s.total == 40_000 && s.handled == 40_000));
        // The file is expected under the root path RootFsUtil gives for space 1.
        File landed = new File(RootFsUtil.getInstance(app, null).createSpaceInfo(1).spaceRootPath, "sdcard/Download/doc.bin");
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(landed.toPath()));

        // The same import asked again after the first finished copies again.
        assertTrue(landed.delete());
        host.requestImportFile(1, src.getPath(), "sdcard/Download/doc.bin", seen::add);
        assertEquals(0, finished(seen, all).getCode());
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(landed.toPath()));

        // A target that climbs out of the space with .. is refused, and the
        // IllegalArgumentException reaches the caller through the socket.
        assertThrows(IllegalArgumentException.class, () -> host.requestImportFile(1, src.getPath(), "../x", seen::add));
    }

    @Test
    public void importPackageCopiesBaseApk() throws Exception {
        // Robolectric has no shared storage volume (getObbDir() is null), so no OBB is copied here.
        PackageInfo info = install("com.example.game", 0);
        BlockingQueue<Snapshot> seen = new LinkedBlockingQueue<>();
        host.requestImportPackage(1, "com.example.game", "data/import/game", seen::add);

        assertEquals(0, finished(seen, new ArrayList<>()).getCode());
        // The destination folder receives the package's APK as app/base.apk, with the same bytes
        // as its sourceDir.
        File dst = new File(RootFsUtil.getInstance(app, null).createSpaceInfo(1).spaceRootPath, "data/import/game");
        assertArrayEquals(Files.readAllBytes(new File(info.applicationInfo.sourceDir).toPath()),
                Files.readAllBytes(new File(dst, "app/base.apk").toPath()));
    }

    @Test
    public void statisticsSetFirstFlagsAndReachTheServer() throws Exception {
        // StatsRoutes.EVENTS records what the stub server receives; it is cleared so that only
        // this test's posts count.
        StubServer.start();
        StatsRoutes.EVENTS.clear();
        host.sendSimpleStatistics(1, 15000, "{\"priKey1\":15000,\"priKey2\":0}");
        host.sendSimpleStatistics(1, 16000, new StatEvent(16000, "first app").toString());

        // Waits up to 5 s (100 × 50 ms) for the post, which arrives on another thread.
        for (int i = 0; i < 100 && StatsRoutes.EVENTS.isEmpty(); i++) Thread.sleep(50);
        // Two events are sent but only one arrives, and it is the one whose priKey1 is 16000.
        assertEquals(1, StatsRoutes.EVENTS.size());
        assertTrue(StatsRoutes.EVENTS.get(0).contains("\"priKey1\":16000"));
        assertTrue(StatsRoutes.EVENTS.get(0).contains("first app"));
        // After the two calls, both first-app flags are set in the global_config preferences.
        android.content.SharedPreferences prefs = app.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("global_key_activate_the_first_app", false));
        assertTrue(prefs.getBoolean("global_key_install_the_first_app", false));
    }

    @Test
    public void hostHomeRestartShutDownPermissionAndInstalls() throws Exception {
        host.openHostHome();
        // openHostHome starts an intent carrying the HOME category.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        host.requestRestart(1);
        // ShadowProcess records the kill instead of ending the test process. The record is cleared
        // before shutDown so that the second check proves shutDown killed the process too.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        org.robolectric.shadows.ShadowProcess.clearKilledProcesses();
        host.shutDown(1);
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

        // checkSelfPermission follows the app's own grants, from denied to granted once the shadow
        // grants CAMERA.
        assertEquals(PackageManager.PERMISSION_DENIED, host.checkSelfPermission(android.Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, host.checkSelfPermission(android.Manifest.permission.CAMERA));
        assertTrue(host.canRequestPackageInstalls());
    }
    @Test
    public void routerReachesLaunchCallbackAndOpensAppFeedback() throws Exception {
        List<String> launched = new ArrayList<>();
        LaunchCallbacks.Callback callback = () -> launched.add("launched");
        LaunchCallbacks.register(callback);
        // The launch-success route calls every registered LaunchCallbacks callback; here exactly
        // one is called, once.
        host.sendRouterRequest(1, "VIRTUAL_PHONE_LAUNCH_SUCCESS");
        LaunchCallbacks.unregister(callback);
        assertEquals(1, launched.size());

        // An APK under the VProm path: the app's own resource APK made by the build.
        Properties config = new Properties();
        // Robolectric's test_config.properties names the resource APK the build produced, which is
        // copied under the VProm path as game.apk.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File apk = new File(VSpacePaths.Companion.getVPromPath(app), "game.apk");
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        // The route takes a path relative to the VProm folder, followed by the request name.
        host.sendRouterRequest(1, "/game.apk REQUEST_LAUNCH_APP_FEEDBACK");

        Intent started = shadowOf(app).getNextStartedActivity();
        // The feedback opens StubActivity with type 1 and the parsed PackageInfo. Because the APK
        // is the app's own, that PackageInfo's package name equals the app's.
        assertEquals(StubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals(app.getPackageName(), started.<PackageInfo>getParcelableExtra("data").packageName);
    }

    @Test
    public void displayKeysReachTheEngineAndFloatBallIsShownHiddenAndRead() throws Exception {
        host.showVirtualPhoneHome(1);
        host.showVirtualPhoneRecentTask(1);
        // The key events are handled on the main looper, so it must be idled before
        // Vmdroid.received is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each key is recorded as "keyEvent 1 <code>" on its own line, in the order the calls were
        // made.
        assertEquals("keyEvent 1 " + KeyEvent.KEYCODE_HOME + "\nkeyEvent 1 " + KeyEvent.KEYCODE_APP_SWITCH, Vmdroid.received().trim());

        // The float ball: shown when enabled and the home screen found the space, then hidden.
        Field ballManager = FloatBallManager.class.getDeclaredField("instance");
        ballManager.setAccessible(true);
        // Clearing FloatBallManager's static instance makes the ball be built against this test's
        // Application and window manager.
        ballManager.set(null, null);
        FloatBallUtil.INSTANCE.setFloatBallEnabled(app, true);
        // isVpnRunning is true only while showHostFloatBall runs and the looper idles, and is
        // turned back off before any later test.
        LauncherFragment.isVpnRunning = true;
        host.showHostFloatBall(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LauncherFragment.isVpnRunning = false;
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View ball = null;
        // The ball is found as the FlowView among the views the shadow window manager holds.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof FlowView) ball = view;
        }
        // ball stays null if no FlowView was added, which makes this line fail.
        assertEquals(View.VISIBLE, ball.getVisibility());
        host.hideFloatBall(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ball.getVisibility());

        assertTrue(host.needShowFloatBall(1));
        // key_flow_ball_toggle in global_config decides needShowFloatBall; commit writes it
        // synchronously, before the next call reads it.
        app.getSharedPreferences("global_config", Context.MODE_PRIVATE).edit().putBoolean("key_flow_ball_toggle", false).commit();
        assertFalse(host.needShowFloatBall(1));
    }

    @Test
    public void activityResultsAndPermissionsReachTheGuestNewestFirst() throws Exception {
        FullActivity activity = space.get();
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Two requests use the same request code, 5, and only one activity start is checked.
        host.startActivityForResult(1, new Intent("com.example.PICK"), 5, null, (code, result, data) -> got.add("first " + result));
        host.startActivityForResult(1, new Intent("com.example.PICK"), 5, null, (code, result, data) -> got.add("second " + result));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.example.PICK", started.intent.getAction());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The single result reaches the callback registered last.
        assertEquals("second " + Activity.RESULT_OK, got.poll(10, TimeUnit.SECONDS));

        String camera = android.Manifest.permission.CAMERA;
        host.requestPermissions(1, new String[]{camera}, 7, (code, permissions, results) -> got.add(permissions[0] + " " + results[0]));
        assertEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is fed into the activity directly, and the host forwards it to the
        // guest callback registered with code 7.
        activity.onRequestPermissionsResult(7, new String[]{camera}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(camera + " " + PackageManager.PERMISSION_GRANTED, got.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void requestFileInfoAnswersPickedPathsOrToastsWhenNoneResolve() throws Exception {
        FullActivity activity = space.get();
        File doc = fileOf(new File(app.getCacheDir(), "a.txt"), 10);
        ExecutorService phone = Executors.newSingleThreadExecutor();

        // requestFileInfo blocks until the picker answers, so it runs on its own thread while this
        // thread answers the picker.
        Future<List<FileInfo>> picked = phone.submit(() -> host.requestFileInfo(1, 0));
        Intent data = new Intent();
        // A file URI in ClipData comes back as that file's path.
        data.setClipData(ClipData.newRawUri("", Uri.fromFile(doc)));
        answerPicker(activity, data);
        assertEquals(doc.getPath(), picked.get(10, TimeUnit.SECONDS).get(0).path);

        Future<List<FileInfo>> none = phone.submit(() -> host.requestFileInfo(1, 0));
        // A content URI from a provider that does not exist resolves to no path. The list comes
        // back empty and the file_can_import toast is shown.
        answerPicker(activity, new Intent().setData(Uri.parse("content://com.example.nowhere/x")));
        assertTrue(none.get(10, TimeUnit.SECONDS).isEmpty());
        assertEquals(app.getString(R.string.file_can_import), ShadowToast.getTextOfLatestToast());
        phone.shutdown();
    }

    @Test
    public void filePicksAreAnsweredWhenTheSpaceClosesAndClosedSpaceCallsDoNothing() throws Exception {
        FullActivity activity = space.get();
        // On the main thread, where the picker's result could never arrive, no picker starts (the
        // guard answers a waiting pick after 5 s).
        ScheduledExecutorService guard = Executors.newSingleThreadScheduledExecutor();
        // If the call on the main thread were to wait for a picker, this scheduled cancel would
        // answer it after 5 s instead of letting it hang.
        guard.schedule(() -> ControllerService.getDefault().onActivityResult(ControllerService.REQUEST_FILE_CODE, Activity.RESULT_CANCELED, null), 5, TimeUnit.SECONDS);
        assertTrue(ControllerService.getDefault().requestFileInfo(1, 0).isEmpty());
        guard.shutdownNow();
        // No picker activity was started by the main-thread call.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ExecutorService phone = Executors.newSingleThreadExecutor();
        Future<List<FileInfo>> open = phone.submit(() -> host.requestFileInfo(1, 0));
        // Waits up to 10 s for the picker to start, so that the pick is pending when the space
        // closes.
        for (int i = 0; i < 200 && shadowOf(activity).getNextStartedActivityForResult() == null; i++) Thread.sleep(50);
        space.pause().stop().destroy();
        // Destroying the activity answers the waiting pick with an empty list.
        assertTrue(open.get(10, TimeUnit.SECONDS).isEmpty());
        phone.shutdown();

        Vmdroid.reset();
        host.showVirtualPhoneHome(1);
        host.showVirtualPhoneRecentTask(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After the space is destroyed, key requests reach Vmdroid as nothing.
        assertEquals("", Vmdroid.received().trim());
        // With no space, requestFileInfo returns empty at once instead of blocking.
        assertTrue(host.requestFileInfo(1, 0).isEmpty());
        BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        host.startActivityForResult(1, new Intent("com.example.PICK"), 5, null, (code, result, data) -> results.add(result));
        // startActivityForResult with no activity is answered through its callback with
        // RESULT_CANCELED.
        assertEquals((Integer) Activity.RESULT_CANCELED, results.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void socketFaultsAreAnsweredAndTheServerGoesOnServing() throws Exception {
        // An interceptor failing with a type that parcels do not carry: the caller still gets an answer.
        Interceptor failing = chain -> {
            throw new IOException("disk gone");
        };
        // The interceptor is added at index 0 so that it runs before any other and fails every
        // request.
        MessageCenter.getInstance().getInterceptors().add(0, failing);
        try {
            // The IOException reaches the caller as an IllegalStateException whose message carries
            // the original text.
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> host.checkSelfPermission("x"));
            assertTrue(e.getMessage(), e.getMessage().contains("disk gone"));
        } finally {
            // Removing it in finally keeps later requests in this test from failing.
            MessageCenter.getInstance().getInterceptors().remove(failing);
        }

        // A client that closes before its handshake: the next one is still served.
        LocalSocket quitter = new LocalSocket();
        quitter.connect(new LocalSocketAddress(ControllerService.SOCKET_NAME));
        quitter.close();
        // Client number 2 connects after the aborted one and still gets an answer.
        GuestPhone second = new GuestPhone(ControllerService.SOCKET_NAME, 2);
        try {
            assertTrue(second.controller().canRequestPackageInstalls());
        } finally {
            second.close();
        }

        // A request to a peer that has gone fails instead of waiting for an answer.
        LocalServerSocket server = new LocalServerSocket("test_peer");
        LocalSocket peer = new LocalSocket();
        peer.connect(new LocalSocketAddress("test_peer"));
        // The connection wraps the server end of a socket pair whose client end is closed next.
        SocketConnection connection = new SocketConnection(MessageCenter.getInstance(), server.accept());
        peer.close();
        Exception failed = null;
        // The first writes after the peer closes may still succeed. The request is therefore
        // retried up to 100 times, 20 ms apart, until one throws.
        for (int i = 0; i < 100 && failed == null; i++) {
            try {
                connection.sendRequest(SocketRequest.of(new byte[]{1}));
                Thread.sleep(20);
            } catch (Exception e) {
                failed = e;
            }
        }
        server.close();
        // failed stays null if no send ever threw, and String.valueOf shows that in the failure
        // message.
        assertTrue(String.valueOf(failed), failed instanceof IOException);
    }

    // Polls up to 10 s (200 × 50 ms) for the file picker started on behalf of the blocked call. It
    // checks that the picker is a GET_CONTENT intent and answers it with RESULT_OK and the given
    // data.
    private static void answerPicker(Activity activity, Intent data) throws Exception {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            started = shadowOf(activity).getNextStartedActivityForResult();
            if (started == null) Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }
}
