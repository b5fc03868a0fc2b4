/*
 * Robolectric tests for the launcher home screen that MainActivity hosts. Setup grants the
 * storage, Wi-Fi, camera and audio permissions but not location. Helpers mark the space as
 * installed by its rootfs init file, write JSON and icon files into the space directory, and start
 * the activity. waitFor polls a condition while idling the main looper, because loading and
 * launching run off the main thread. The tests cover the first-start hint, the quick-start grid
 * built from the QuickStartAppList file (filtering, an empty list, expand and collapse, installed
 * apps), the clock, the launch path through the ROM installer into the engine's properties,
 * resolution seeding and the entry icons.
 */
package com.ralmemex.xmaster.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.MainActivity;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.module.innersetting.InnerSettingMainActivity;
import com.mibelor.vphone.stub.HomeRoutes;
import com.mibelor.vphone.stub.StubServer;
import com.mibelor.vphone.stub.Vmdroid;
import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.ralmemex.xmaster.db.entity.ResolutionBean;
import com.ralmemex.xmaster.flowball.PrepareRomForGpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStartupPermissions() {
        // Location is left ungranted on purpose:
        // theClockKeepsTickingWhileALaunchTapWaitsOnThisScreen relies on the launch stopping to
        // ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Package-private and static so other tests in this package can use it. The init file in space
     * 1's rootfs stands for an installed space; parent directories are created first so
     * createNewFile can succeed.
     */
    static void installedSpace(Application app, boolean installed) throws Exception {
        File init = new File(RootFsUtil.getInstance(app, null).createSpaceInfo(1).romRootfsPath, "init");
        init.getParentFile().mkdirs();
        if (installed) {
            init.createNewFile();
        } else {
            init.delete();
        }
    }

    private SharedPreferences global() {
        // The same global_config file that the app reads through SharedPrefs; mode 0 is
        // MODE_PRIVATE.
        return app.getSharedPreferences("global_config", 0);
    }

    private static MainActivity start() {
        // setup() runs create, start and resume; the idle afterwards runs what those steps post.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Up to 250 tries 20 ms apart, about 5 s, sleeping before each idle so background work can
     * post its results.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes UTF-8 text under the space directory, creating nested folders such as
     * InstallAppListDirectory. Returns the full path so tests can embed it in JSON or read the
     * file back.
     */
    private String spaceFile(String name, String text) throws Exception {
        File file = new File(VSpacePaths.Companion.getVSpacePath(app), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Joins the app name of each attached grid cell with a trailing ';', for example
     * "Alpha;Beta;", so order and count are checked in one string.
     */
    private static String texts(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_name)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void firstStartShowsLogoTextAndATapHintThatGoesAwayForGood() throws Exception {
        StubServer.start();
        MainActivity activity = start();
        ImageView logo = activity.findViewById(R.id.iv_main_logo);
        TextView text = activity.findViewById(R.id.tv_main_text_content);
        ImageView tip = activity.findViewById(R.id.image_view_tip);
        // The logo is checked by the drawable resource it was created from, not by pixels.
        assertEquals(R.drawable.ic_main_logo_gp, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.main_text_content_gp), text.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tap hint appears with a translate animation on the very first start.
        assertTrue(shadowOf(tip).getAnimations().get(0) instanceof TranslateAnimation);

        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_background).getVisibility());
        // The hint is dismissed for good by storing the first-enter flag as false.
        assertFalse(global().getBoolean("global_key_first_enter_main", true));
        // The dismissal reports event code 1000 to the stub server asynchronously, hence the wait.
        waitFor(() -> HomeRoutes.events().stream().anyMatch(e -> e.contains("\"code\":1000")));

        // A second start under Chinese resources picks the localized logo and text, while the
        // stored flag keeps the hint and backdrop hidden.
        RuntimeEnvironment.setQualifiers("zh");
        MainActivity second = start();
        ImageView zhLogo = second.findViewById(R.id.iv_main_logo);
        assertEquals(R.drawable.ic_main_logo_gp_zh, shadowOf(zhLogo.getDrawable()).getCreatedFromResId());
        assertEquals("你的虚拟手机就在这里，点击启动即可打开",
                ((TextView) second.findViewById(R.id.tv_main_text_content)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.image_view_tip).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.main_background).getVisibility());
    }

    @Test
    public void anInstalledFirstAppGivesTheClockAndAQuickStartGrid() throws Exception {
        global().edit().putBoolean("global_key_install_the_first_app", true).commit();
        String icon = spaceFile("alpha.png", "icon");
        // Three entries: Alpha with an existing icon, Beta with no imagePath, Gone whose imagePath
        // names a missing file.
        String list = spaceFile("QuickStartAppList", "[{\"packageName\":\"com.alpha\",\"appName\":\"Alpha\",\"imagePath\":\""
                + icon + "\"},{\"packageName\":\"com.beta\",\"appName\":\"Beta\"},{\"packageName\":\"com.gone\","
                + "\"appName\":\"Gone\",\"imagePath\":\"" + icon + ".missing\"}]");
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.appIconRecycleView);
        waitFor(() -> grid.getChildCount() == 2);

        // Only Gone is left out of the grid: a missing icon file drops the entry, while a missing
        // imagePath does not.
        assertEquals("Alpha;Beta;", texts(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The dropped entry is also written out of the saved list.
        assertFalse(FileStore.read(list).contains("com.gone"));
        Calendar now = Calendar.getInstance();
        assertEquals(String.format(Locale.ENGLISH, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        String[] months = activity.getResources().getStringArray(R.array.months_name);
        String[] days = activity.getResources().getStringArray(R.array.week_days_name);
        // Calendar.DAY_OF_WEEK starts at SUNDAY = 1, hence the −1; for example Monday (2) reads
        // days[1].
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.DATE) + ", " + days[now.get(Calendar.DAY_OF_WEEK) - 1],
                ((TextView) activity.findViewById(R.id.tv_day)).getText().toString());

        global().edit().putInt("global_last_version_code", 31).commit();
        // Version 31 and an existing rootfs let the tap launch the space directly instead of
        // installing first.
        installedSpace(app, true);
        grid.getChildAt(0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        VirtualSpaceInfo info = (VirtualSpaceInfo) shadowOf(app).getNextStartedActivity()
                .getSerializableExtra(VirtualSpaceInfo.INTENT_KEY);
        // The tapped package reaches the space as an extra property.
        assertEquals("com.alpha", info.getExcessProps().get("ro.vphone.quickStartApp"));
        waitFor(activity::isFinishing);
    }

    @Test
    public void theClockKeepsTickingWhileALaunchTapWaitsOnThisScreen() throws Exception {
        global().edit().putBoolean("global_key_install_the_first_app", true)
                .putBoolean("global_key_activate_the_first_app", true).commit();
        MainActivity activity = start();
        TextView time = activity.findViewById(R.id.tv_time);
        waitFor(() -> time.getText().length() > 0);
        // The location permission is missing, so the launch waits for the user's answer here.
        activity.findViewById(R.id.btn_launch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // A new minute: the next tick writes the time again.
        Field lastMinute = LauncherFragment.class.getDeclaredField("lastMinute");
        lastMinute.setAccessible(true);
        // Resetting the fragment's last seen minute to −1 makes the next tick treat the current
        // minute as new.
        lastMinute.set(activity.getSupportFragmentManager().getFragments().get(0), -1);
        time.setText("");
        // The clock tick has to come within one second of looper time and rewrite the cleared
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(time.getText().length() > 0);
    }

    @Test
    public void aQuickStartTapInstallsTheRomAndTheSpaceHandsTheEngineItsProperties() throws Exception {
        // The same fake uid as the install tests.
        ShadowProcess.setUid(1010123);
        global().edit().putBoolean("global_key_install_the_first_app", true).putInt("global_last_version_code", 31).commit();
        spaceFile("QuickStartAppList", "[{\"packageName\":\"com.alpha\",\"appName\":\"Alpha\"}]");
        installedSpace(app, false);
        File rom = AssetPackHelper.getRomPath();
        rom.getParentFile().mkdirs();
        // A ROM holding only rootfs/init is enough to complete the install.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rom))) {
            zip.putNextEntry(new ZipEntry("rootfs/init"));
            zip.closeEntry();
        }
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.appIconRecycleView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // The tap opens the installer because the space is not installed. Its intent is run by
        // hand, since Robolectric does not start activities itself.
        Robolectric.buildActivity(PrepareRomForGpActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        // The install's own launch and the one after it: the tap's package goes to one of them.
        VirtualSpaceInfo[] info = new VirtualSpaceInfo[1];
        // getNextStartedActivity consumes each intent, so the first one that carries the
        // quick-start property is kept in info[0] across polls.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            VirtualSpaceInfo started = next == null ? null : (VirtualSpaceInfo) next.getSerializableExtra(VirtualSpaceInfo.INTENT_KEY);
            info[0] = started != null && started.getExcessProps().containsKey("ro.vphone.quickStartApp") ? started : info[0];
            return info[0] != null;
        });
        Vmdroid.reset();
        Robolectric.buildActivity(FullActivity.class, new Intent(app, FullActivity.class)
                .putExtra(VirtualSpaceInfo.INTENT_KEY, info[0])).setup();
        String received = Vmdroid.received();
        assertTrue(received, received.contains("initProp ro.product.model=" + info[0].productModel + "\n"));
        assertTrue(received, received.contains("initProp ro.product.brand=" + info[0].productBrand + "\n"));
        assertTrue(received, received.contains("initProp ro.build.fingerprint=" + info[0].fingerprint + "\n"));
        assertTrue(received, received.contains("initProp ro.vphone.quickStartApp=com.alpha\n"));
        for (java.util.Map.Entry<String, String> prop : info[0].getExcessProps().entrySet()) {
            assertTrue(received, received.contains("initProp " + prop.getKey() + "=" + prop.getValue() + "\n"));
        }
        // indexOf finds the first initProp and the first zygote start, so every property line must
        // be sent before the engine starts. A missing zygote start (−1) also fails.
        assertTrue(received, received.indexOf("initProp") < received.indexOf("nativeStartZygoteController"));
    }

    @Test
    public void anEmptyQuickStartListGetsOneBlankCell() throws Exception {
        global().edit().putBoolean("global_key_install_the_first_app", true).commit();
        String list = spaceFile("QuickStartAppList", "[]");
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.appIconRecycleView);
        waitFor(() -> grid.getChildCount() == 1);
        // An empty list is rewritten to hold one empty object, which gives the single blank cell.
        assertEquals("[{}]", FileStore.read(list));
    }

    @Test
    public void aTapOutsideCollapsesTheExpandedGridAndAnInstalledAppGoesInFront() throws Exception {
        global().edit().putBoolean("global_key_install_the_first_app", true).commit();
        StringBuilder apps = new StringBuilder("[");
        for (int i = 0; i < 8; i++) {
            // Builds [{"packageName":"com.app0"},...,{"packageName":"com.app7"}], with a comma
            // only before entries after the first.
            apps.append(i == 0 ? "" : ",").append("{\"packageName\":\"com.app").append(i).append("\"}");
        }
        String list = spaceFile("QuickStartAppList", apps.append("]").toString());
        spaceFile("InstallAppListDirectory/InstallAppList", "[{\"packageName\":\"com.new\",\"appName\":\"New\"}]");
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.appIconRecycleView);
        // The collapsed grid shows 6 of the 8 apps.
        waitFor(() -> grid.getChildCount() == 6);

        // A long click expands the grid to all 8, and a click on the screen's root collapses it
        // again.
        grid.getChildAt(0).performLongClick();
        waitFor(() -> grid.getChildCount() == 8);
        activity.findViewById(R.id.main).performClick();
        waitFor(() -> grid.getChildCount() == 6);

        LauncherFragment fragment = (LauncherFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // An app named in the install list goes to the front of both the grid and the saved list.
        fragment.addInstalledApp("com.new");
        waitFor(() -> texts(grid).startsWith("New;"));
        assertTrue(FileStore.read(list).startsWith("[{\"packageName\":\"com.new\""));
    }

    @Test
    public void theFirstStartSeedsTheDeviceScreenThen720x1280() throws Exception {
        ResolutionRepository repository = new ResolutionRepository(app);
        // Emptying the table forces the first start to seed it.
        for (ResolutionBean row : repository.getAll()) {
            repository.deleteById(row.id);
        }
        start();
        SharedPreferences prefs = app.getSharedPreferences("virtual_phone_1", 0);
        waitFor(() -> prefs.contains("vphone_resolution_select_display"));
        List<ResolutionBean> rows = repository.getAll();
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Row 0 is the device's own screen and row 1 is 720×1280 at 320 dpi.
        assertEquals(screen.widthPixels + "*" + screen.heightPixels, rows.get(0).width + "*" + rows.get(0).height);
        assertEquals("720*1280*320", rows.get(1).width + "*" + rows.get(1).height + "*" + rows.get(1).dpi);
        // The stored index points at row 1, while the stored display string holds the device
        // screen size.
        assertEquals(1, prefs.getInt("vphone_resolution_select_index", 0));
        assertEquals(screen.widthPixels + "*" + screen.heightPixels, prefs.getString("vphone_resolution_select_display", ""));

        start();
        // A fixed pause for any background seeding; the second start must not add rows to a table
        // that is already filled.
        Thread.sleep(300);
        assertEquals(2, repository.getAll().size());
    }

    @Test
    public void theEntryIconsOpenThePersonalCentreTheGuideAndTheSettings() throws Exception {
        global().edit().putBoolean("global_key_install_the_first_app", true).commit();
        MainActivity activity = start();
        activity.findViewById(R.id.iv_icon).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineContainerActivity.class.getName(), personal.getComponent().getClassName());
        // The personal centre opens on page 1 of its container.
        assertEquals(1, personal.getIntExtra("page", 0));

        activity.findViewById(R.id.iv_strategy).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        // The guide opens in the web view with a language and brand query and the tutorial title.
        assertTrue(guide.getStringExtra("url").startsWith("https://docs.example/guide-sea/#/?lang=en&brand="));
        assertEquals(activity.getString(R.string.game_running_anti_dropping_tutorial), guide.getStringExtra("title"));

        RecyclerView grid = activity.findViewById(R.id.appIconRecycleView);
        // The settings entry is clicked only after the grid has loaded its one cell.
        waitFor(() -> grid.getChildCount() == 1);
        activity.findViewById(R.id.lockQuickStartTextView).performClick();
        assertEquals(InnerSettingMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
