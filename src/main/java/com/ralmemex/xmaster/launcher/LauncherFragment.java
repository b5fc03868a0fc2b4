/*
 * Runs a start screen that, on setup, reads first-run flags from the "global_config" preferences
 * and shows either an intro logo or a clock with a grid of quick-start apps, then asks for storage
 * permissions. A launch from the button, a grid item or the guide highlight goes through
 * requestVpnPermissions, proceedAfterPermissions and checkVersionAndStart. That path either opens
 * the ROM preparation screen or starts the space through launchController, after storage checks.
 * All delayed work shares one main-thread handler, which is cleared on a launch request and in
 * onDestroy. While resumed, a forced-update dialog follows the view model's version data.
 */
package com.ralmemex.xmaster.launcher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelor.vphone.AppFlags;
import com.mibelor.vphone.Logger;
import com.mibelor.vphone.dialog.ConfirmDialog;
import com.mibelor.vphone.dialog.LowMemoryDialog;
import com.mibelor.vphone.main.R;
import com.mibelor.vphone.model.ApkInfo;
import com.mibelor.vphone.model.ApkInfoWithDrawable;
import com.mibelor.vphone.module.innersetting.InnerSettingMainActivity;
import com.mibelor.vphone.module.mine.PairingTutorialActivity;
import com.mibelor.vphone.open.StatEvent;
import com.mibelor.vphone.socket.ControllerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmemex.xmaster.ActivityHost;
import com.ralmemex.xmaster.DialogClickEvent;
import com.ralmemex.xmaster.DialogLauncher;
import com.ralmemex.xmaster.ValueObserver;
import com.ralmemex.xmaster.util.DensityUtil;
import com.ralmemex.xmaster.util.ScreenUtils;
import com.ralmemex.xmaster.core.base.BaseFragment;
import com.ralmemex.xmaster.db.entity.ResolutionBean;
import com.ralmemex.xmaster.HtmlKt;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.ralmemex.xmaster.common.TaskRunner;
import com.ralmemex.xmaster.common.AppEventAgent;
import com.ralmemex.xmaster.AppUtils;
import com.ralmemex.xmaster.SharedPrefs;
import com.ralmemex.xmaster.PermissionGuideBinding;
import com.ralmemex.xmaster.IconViewHolder;
import com.ralmemex.xmaster.flowball.VpnChecker;
import com.ralmemex.xmaster.flowball.PrepareRomForGpActivity;
import com.ralmemex.xmaster.flowball.FloatBallManager;
import com.zero.support.app.DialogModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LauncherFragment extends BaseFragment {

    /**
     * Static, so every instance and other classes see one value; it is refreshed from
     * launchController.isInstalled() in initLaunchState and again in each onResume.
     */
    public static boolean isVpnRunning = false;
    public static String TAG = "LauncherFragment";
    private ConfirmDialog permissionDialog;

    private VersionViewModel viewModel;
    private TextView timeText;
    private TextView dayText;
    /**
     * Minute of the last clock render; -1 matches no real minute, so the first tick always writes
     * the time and date.
     */
    private int lastMinute = -1;
    /**
     * Main-looper handler shared by the overlay check, the anti-dropping tip, the guide, the clock
     * tick and the resume check, so a single removeCallbacksAndMessages(null) cancels all of them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView tipImage;
    /**
     * Boxed flags are read once in setupViews, so they keep the values from screen creation even
     * after the preferences are changed later.
     */
    private Boolean firstEnterMain;
    private Button launchButton;
    private View mainBackground;

    private String dataDir;
    private RecyclerView appIconRecycler;
    private AppIconAdapter iconAdapter;
    private Boolean activated;
    private Boolean installedFirstApp;
    private TextView lockQuickStartText;
    private Context context;
    private ImageView strategyIcon;
    private FrameLayout preDownloadLayout;
    private ProgressBar preDownloadProgress;
    private TextView progressText;
    /**
     * Backing list for the quick-start grid; the same list is handed to AppIconAdapter and written
     * back to the QuickStartAppList file after each change.
     */
    private List<ApkInfoWithDrawable> quickStartApps = new ArrayList<>();
    private RootFsUtil launchController;
    private Controller guide = null;
    private boolean needsFirstCheck = true;
    /**
     * Set to false by requestVpnPermissions, so the next checkVpnOnResume only resets it and
     * returns, skipping one activation check after a permission flow.
     */
    private boolean skipResumeCheck = true;

    private final Observer<VersionInfo> statusObserver = new Observer<VersionInfo>() {
        @Override
        public void onChanged(VersionInfo versionInfo) {
            handleVersion(versionInfo);
        }

        // Shows the update dialog only when the reported version code is above the installed one
        // and the version is marked force; non-forced updates change nothing. The dialog is
        // created once, shown if hidden, and then rebound so a newer VersionInfo replaces what it
        // displays.
        public void handleVersion(VersionInfo versionInfo) {
            if (versionInfo == null) {
                return;
            }
            if (versionInfo.getVersionCode() > AppUtils.getVersionCode(context)) {
                if (versionInfo.isForce()) {
                    if (updateDialog == null) {
                        updateDialog = new AppUpdateDialog(context, versionInfo);
                    }
                    if (!updateDialog.isShowing()) {
                        updateDialog.show();
                    }
                    updateDialog.bindVersionInfo(versionInfo);
                }
            }
        }
    };

    private boolean hasShownVpnNotice;
    private AppUpdateDialog updateDialog;
    /**
     * Callback handed to RootFsUtil.getInstance; it runs in addition to this fragment's own launch
     * path.
     */
    final RootFsUtil.InstallListener launchCallback = new RootFsUtil.InstallListener() {
        @Override
        public void onInstallSuccess() {
            // Storing 31 makes later checkVersionAndStart calls skip the "< 31" preparation
            // branch.
            SharedPrefs.of(context, "global_config")
                    .put("global_last_version_code", 31);
            launchController.launchSpaceIfCompatible(1);
        }

        @Override
        public void onInstallProgress(int percent) {
        }

        @Override
        public void onFirstLaunch() {
            // getActivity() is null once the fragment is detached, so the check avoids a
            // NullPointerException.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void setupViews() {
        // context must be assigned before anything else here, because launchController, the
        // preferences and every later callback use it.
        context = getActivity();
        viewModel = ViewModelProviders.of(this).get(VersionViewModel.class);
        launchController = RootFsUtil.getInstance(context, launchCallback);
        SharedPrefs global = SharedPrefs.of(getActivity(), "global_config");
        // Runs on a background thread alongside the view setup, so isVpnRunning and the resolution
        // table may not be ready yet when this method returns.
        TaskRunner.runInBackground(this::initLaunchState);
        activated = global.get("global_key_activate_the_first_app", false);
        installedFirstApp = global.get("global_key_install_the_first_app", false);
        firstEnterMain = global.get("global_key_first_enter_main", true);

        //绑定控件
        ImageView imageButton = findViewById(R.id.iv_icon);
        tipImage = findViewById(R.id.image_view_tip);
        launchButton = findViewById(R.id.btn_launch);
        strategyIcon = findViewById(R.id.iv_strategy);
        ImageView mainLogo = findViewById(R.id.iv_main_logo);
        TextView mainText = findViewById(R.id.tv_main_text_content);
        mainBackground = findViewById(R.id.main_background);
        timeText = findViewById(R.id.tv_time);
        dayText = findViewById(R.id.tv_day);

        preDownloadLayout = findViewById(R.id.preDownloadFrameLayout);
        preDownloadProgress = findViewById(R.id.progressBarPreDownload);
        progressText = findViewById(R.id.textViewProgress);
        preDownloadLayout.setVisibility(View.GONE);
        lockQuickStartText = findViewById(R.id.lockQuickStartTextView);
        appIconRecycler = findViewById(R.id.appIconRecycleView);
        // Before the first app is installed, the intro logo and text are chosen by language: "zh"
        // gets the Chinese variants and any other language gets the default ones.
        if (!installedFirstApp) {
            Locale defaultLocale = context.getResources().getConfiguration().locale;
            String language = defaultLocale.getLanguage();
            if ("zh".equals(language)) {
                mainLogo.setImageResource(R.drawable.ic_main_logo_gp_zh);
                mainText.setText(R.string.main_text_content);
            } else {
                mainLogo.setImageResource(R.drawable.ic_main_logo_gp);
                mainText.setText(R.string.main_text_content_gp);
            }
        }
        requestStoragePermissions();//请求权限

        // Runs 1.5 s later on the shared handler, so a launch request made before then cancels it.
        delayedCheckOverlay();

        // The tip is shown only on the very first entry; the flag is cleared at once, so a crash
        // or exit before the tip is dismissed still prevents it from showing again.
        if (!firstEnterMain) {
            mainBackground.setVisibility(View.GONE);
        } else {
            //提示用户点击
            showTipAnimation();
            global.put("global_key_first_enter_main", false);
        }

        //是否显示应用
        if (installedFirstApp) {
            timeText.setVisibility(View.VISIBLE);
            dayText.setVisibility(View.VISIBLE);
            appIconRecycler.setVisibility(View.VISIBLE);
            lockQuickStartText.setVisibility(View.VISIBLE);
            mainText.setVisibility(View.GONE);
            mainLogo.setVisibility(View.GONE);
            loadQuickStartInBackground();
        } else {
            timeText.setVisibility(View.GONE);
            dayText.setVisibility(View.GONE);
            appIconRecycler.setVisibility(View.GONE);
            lockQuickStartText.setVisibility(View.GONE);
            mainText.setVisibility(View.VISIBLE);
            mainLogo.setVisibility(View.VISIBLE);
        }

        if (activated) {
            // Delayed one second so the strategy icon is laid out before the tip popup is placed
            // under it.
            handler.postDelayed(this::showAntiDroppingTip, 1000);
        }

        //设置监听
        imageButton.setOnClickListener(this);
        strategyIcon.setOnClickListener(this);
        launchButton.setOnClickListener(this);
        startSmtService();
        AppEventAgent.getInstance().track(context, 1000, "启动客户端");

        //点击其他区域收起应用列表
        findViewById(R.id.main).setOnClickListener(this::collapseAppList);
    }

    private void initLaunchState() {
        // Runs on the background thread started from setupViews; it seeds the resolution table and
        // clears the gameCenterFirstStart flag on the first run.
        isVpnRunning = launchController.isInstalled();
        initResolution();
        SharedPrefs sp = SharedPrefs.of(getActivity(), "extractInfo");
        boolean isFirstStart = sp.get("gameCenterFirstStart", true);
        if (isFirstStart) {
            sp.put("gameCenterFirstStart", false);
        }
    }

    private void collapseAppList(View view) {
        // iconAdapter stays null until loadQuickStartList finishes, so clicks that arrive earlier
        // are ignored.
        if (iconAdapter != null && iconAdapter.isExpanded()) {
            iconAdapter.collapse();
        }
    }

    private void delayedCheckOverlay() {
        handler.postDelayed(this::checkOverlayPermission, 1500);
    }

    private void checkOverlayPermission() {
        if (getActivity() != null) {
            ActivationHelper.INSTANCE.handleActivity(getActivity());
        }
    }

    private void startClock() {
        String[] months = getResources().getStringArray(R.array.months_name);
        String[] weekDays = getResources().getStringArray(R.array.week_days_name);
        String day = getString(R.string.days);
        final Calendar calendar = Calendar.getInstance();
        // The Runnable re-posts itself every second but redraws only when the minute changes, so
        // the text is rewritten about once a minute.
        Runnable timeTask = new Runnable() {
            @Override
            public void run() {
                // The Calendar instance is shared with the Runnable and reset to the current time
                // on every tick instead of being reallocated.
                calendar.setTimeInMillis(System.currentTimeMillis());
                int minute = calendar.get(Calendar.MINUTE);
                if (lastMinute != minute) {
                    // Zero-padded 24-hour time, for example 9:05 gives "09:05".
                    timeText.setText(String.format(Locale.ENGLISH, "%1$02d:%2$02d",
                            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives indexes 0 to
                    // 6 into week_days_name. The joined string is then used as a format pattern
                    // with the day of month as its argument, so the date appears only where these
                    // resources hold a specifier.
                    String format = months[calendar.get(Calendar.MONTH)] + day +
                            weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                    dayText.setText(String.format(Locale.ENGLISH, format, calendar.get(Calendar.DATE)));
                }
                lastMinute = minute;
                // The tick is also removed by the removeCallbacksAndMessages(null) calls in
                // requestVpnPermissions, which starts the clock again, and onDestroy.
                handler.postDelayed(this, 1000);
            }
        };
        // Posting to the main handler lets this method be called from the background thread in
        // initClockAndApps while the views are still updated on the main thread.
        handler.post(timeTask);
    }

    private void loadQuickStartInBackground() {
        TaskRunner.runInBackground(this::initClockAndApps);
    }

    /**
     * Runs on a background thread: the clock only posts to the main handler, and the list is read
     * from disk here.
     */
    private void initClockAndApps() {
        startClock();
        loadQuickStartList();
    }

    private void loadQuickStartList() {
        // dataDir is set only here, so addInstalledApp depends on this load having run first.
        dataDir = VSpacePaths.Companion.getVSpacePath(context);
        String quickString = FileStore.read(dataDir + "/QuickStartAppList");
        List<ApkInfo> quickStart = new Gson().fromJson(quickString, new TypeToken<List<ApkInfo>>() {
        }.getType());
        if (quickStart != null) {
            for (ApkInfo apkInfo : quickStart) {
                ApkInfoWithDrawable infoWithDrawable = new ApkInfoWithDrawable(context, apkInfo);
                // An entry is kept when its drawable loaded or when it has no image path at all;
                // entries whose image path fails to load are dropped, and the file is rewritten
                // below without them.
                if (infoWithDrawable.drawable != null || infoWithDrawable.imagePath == null) {
                    ApkInfoWithDrawable withDrawable = new ApkInfoWithDrawable(context, apkInfo);
                    quickStartApps.add(withDrawable);
                }
            }
        }
        if (quickStartApps == null)
            quickStartApps = new ArrayList<ApkInfoWithDrawable>();
        // An empty file or empty list still yields one blank entry, so the grid always has a cell
        // at position 0 for the guide highlight; launchFirstQuickStartApp ignores it because its
        // package name is null.
        if (quickStartApps.size() <= 0) {
            quickStartApps.add(new ApkInfoWithDrawable());
        }
        saveQuickStartList(quickStartApps, dataDir);
        iconAdapter = new AppIconAdapter(getActivity(), appIconRecycler, quickStartApps);
        iconAdapter.register(IconViewHolder.class, new IconViewHolder.Factory());
        iconAdapter.setOnItemClickListener(packageName -> launchApp(packageName));
        // The adapter is built on the background thread, but attaching it to the RecyclerView is
        // posted to the main thread.
        handler.post(this::setupRecycler);
    }

    private void launchApp(String packageName) {
        Log.d(logTag, "QuickStart： " + packageName);
        // Records the chosen package with launchController, then runs the same permission and
        // version path as the launch button.
        launchController.setQuickStartApp(packageName);
        requestVpnPermissions();
    }

    private void setupRecycler() {
        appIconRecycler.setAdapter(iconAdapter);
        // Three-column grid, with item dragging handled by AppIconDragCallback through
        // ItemTouchHelper.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        appIconRecycler.setLayoutManager(gridLayoutManager);
        ItemTouchHelper helper = new ItemTouchHelper(new AppIconDragCallback(iconAdapter));
        helper.attachToRecyclerView(appIconRecycler);
        GestureHelper gestureHelper = new GestureHelper(requireActivity(), new TapListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A single tap while the adapter is expanded only collapses it and consumes the
                // event; otherwise the default handling decides.
                if (iconAdapter.isExpanded()) {
                    iconAdapter.collapse();
                    return true;
                }
                return super.onSingleTapUp(e);
            }
        });
        appIconRecycler.setOnTouchListener((v, event) -> onRecyclerTouch(gestureHelper, v, event));
        lockQuickStartText.setOnClickListener(v -> openSettings(v));
        // Delayed 500 ms so the grid has laid out its first item before findViewByPosition(0) is
        // used as the highlight target.
        handler.postDelayed(() -> showQuickStartGuide(gridLayoutManager), 500);
    }

    private boolean onRecyclerTouch(GestureHelper gestureHelper, View v, MotionEvent event) {
        if (v == appIconRecycler) {
            // Returns the gesture helper's result so a consumed tap stops further touch handling
            // on the grid.
            return gestureHelper.onTouchEvent(event);
        }
        return false;
    }

    private void openSettings(View v) {
        startActivity(new Intent(requireActivity(), InnerSettingMainActivity.class));
        Log.e(logTag, "loadQuickStartAppView: ");
    }

    private void showQuickStartGuide(GridLayoutManager gridLayoutManager) {
        HighlightOptions highlightOptions = new HighlightOptions.Builder().setOnClickListener(this::launchFirstQuickStartApp).build();
        // The label together with a show count of 1 asks the guide library to display this page
        // once; tapping the highlight launches the first quick-start app.
        guide = NewbieGuide.with(getActivity())
                .setLabel("quickStartGuide")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(gridLayoutManager.findViewByPosition(0), highlightOptions)
                        .setLayoutRes(R.layout.view_quick_start_guide))
                .show();
    }

    private void launchFirstQuickStartApp(View v) {
        // The blank placeholder added in loadQuickStartList has no package name, so tapping it
        // launches nothing and the guide stays on screen.
        if (quickStartApps.get(0).packageName == null) {
            return;
        }
        launchController.setQuickStartApp(quickStartApps.get(0).packageName);
        requestVpnPermissions();
        if (guide != null) {
            guide.remove();
        }
    }

    /**
     * Converts each displayed entry back to a plain ApkInfo and writes the whole list to
     * QuickStartAppList; a null list writes nothing.
     */
    private void saveQuickStartList(List<ApkInfoWithDrawable> quickStartApps, String dataDir) {
        List<ApkInfo> installApp = null;
        if (quickStartApps != null) {
            installApp = new ArrayList<>();
            for (ApkInfoWithDrawable app : quickStartApps) {
                installApp.add(new ApkInfo(app));
            }
            FileStore.write(installApp, dataDir + "/QuickStartAppList");
        }
    }

    /**
     * pkgName must not be null, because equals is called on it. Only the first matching entry in
     * the installed-app list is used; it goes to the front of the list and the adapter and is
     * persisted. When nothing matches, nothing is added.
     */
    public void addInstalledApp(String pkgName) {
        List<ApkInfo> apkInfos = new Gson().fromJson(
                FileStore.read(dataDir + "/InstallAppListDirectory/InstallAppList"),
                new TypeToken<List<ApkInfo>>() {
                }.getType());
        // A missing or empty InstallAppList file parses to null, and the method then returns
        // without changes.
        if (apkInfos == null) {
            return;
        }
        ApkInfoWithDrawable inMainScreenApk = null;
        for (ApkInfo apkInfo : apkInfos) {
            if (pkgName.equals(apkInfo.packageName)) {
                inMainScreenApk = new ApkInfoWithDrawable(context, apkInfo);
                break;
            }
        }
        if (inMainScreenApk != null) {
            quickStartApps.add(0, inMainScreenApk);
            iconAdapter.addItem(inMainScreenApk);
            saveQuickStartList(quickStartApps, dataDir);
        }
        Log.d(logTag, "handleData all apks: " + quickStartApps.size());
    }

    private void showTipAnimation() {
        mainBackground.setVisibility(View.VISIBLE);
        tipImage.setVisibility(View.VISIBLE);
        mainBackground.setOnClickListener(this);
        tipImage.setOnClickListener(this);
        // Moves the tip down by 30% of its own height and back: 1000 ms per pass, reversing, with
        // 6 repeats for 7 passes in all, about 7 s of bouncing.
        TranslateAnimation reboundTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.3f);
        reboundTransAnimation.setDuration(1000);
        reboundTransAnimation.setRepeatMode(Animation.REVERSE);
        reboundTransAnimation.setRepeatCount(6);
        tipImage.startAnimation(reboundTransAnimation);
    }

    private void hideTipAnimation() {
        tipImage.clearAnimation();
        tipImage.setVisibility(View.GONE);
        mainBackground.setVisibility(View.GONE);
    }


    /**
     * Seeds the resolution table only when it is empty, with the real screen size and density plus
     * a fixed 720x1280 at 320 dpi. It then stores select index 1 and a display string such as
     * "1080*2340" for the screen-sized entry.
     */
    private void initResolution() {
        ResolutionRepository repository = new ResolutionRepository(context);
        List<ResolutionBean> allModels = repository.getAll();
        ResolutionBean userDefined;
        ResolutionBean normal;
        if (allModels.size() == 0) {
            int appWidth = ScreenUtils.getScreenSize(getActivity())[0];
            int appHigh = ScreenUtils.getScreenSize(getActivity())[1];
            int appDensity = ScreenUtils.getDensityDpi();
            userDefined = new ResolutionBean(appWidth, appHigh, appDensity);
            normal = new ResolutionBean(720, 1280, 320);
            repository.insert(new ResolutionBean[]{userDefined});//用户定义
            repository.insert(new ResolutionBean[]{normal});//普通
            SharedPrefs vPhoneSharedPrefs = SharedPrefs.of(context, "virtual_phone_1");
            vPhoneSharedPrefs.put("vphone_resolution_select_index", 1);
            vPhoneSharedPrefs.put("vphone_resolution_select_display", userDefined.width + "*" + userDefined.height);
        }
    }


    private void showAntiDroppingTip() {
        boolean showed = SharedPrefs.of(context, "global_config")
                .get("global_key_showed_anti_dropping_tips", false);
        // The preference flag limits the popup to one showing across launches; posting to
        // strategyIcon runs it after layout, so the icon's height is known.
        if (!showed && strategyIcon != null) {
            strategyIcon.post(this::showTopTipPopup);
            SharedPrefs.of(context, "global_config")
                    .put("global_key_showed_anti_dropping_tips", true);
        }
    }

    private void showTopTipPopup() {
        View popView = View.inflate(context, R.layout.pop_top_tip, null);
        // The icon height is converted from pixels to dp, and the popup is placed 15 dp below it
        // and 8 dp from the end edge.
        float height = strategyIcon.getHeight();
        float heightDp = DensityUtil.pxToDp(context, height);
        PopupHelper.show(context, popView, Gravity.TOP | Gravity.END, 8f, heightDp + 15f);
    }

    /**
     * 检测是否有未授予的权限
     *
     * @return true： 有权限没有通过申请， false 全部权限通过
     */
    private boolean hasMissingPermission(String[] permission) {
        // Below Android M permissions are granted at install time, so the method reports none
        // missing; from M on it returns true at the first denied permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String s : permission) {
                if (context.checkSelfPermission(s) == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 请求储存权限
     */
    private void requestStoragePermissions() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
        // The callbacks only log and send tracking events, so the screen carries on whether or not
        // the permissions are granted.
        if (hasMissingPermission(permissions)) {
            PermissionHelper.requestPermissions(new PermissionHelper.Callback() {
                @Override
                public void onDenied(List<String> permission) {
                    Log.d(TAG, "failed permission request: " + permission.toString());
                    AppEventAgent.getInstance().trackResult(context, 2, "权限请求失败");
                }

                @Override
                public void onPermanentlyDenied(List<String> permission) {
                    Log.d(TAG, "failed permission request(never ask again): " + permission.toString());
                    AppEventAgent.getInstance().trackResult(context, 3, "权限请求不再提醒");
                }

                @Override
                public void onGranted() {
                    Log.d(TAG, "Permission has been successfully requested!");
                    AppEventAgent.getInstance().trackResult(context, 1, "权限请求成功");
                }
            }, new ActivityHost(requireActivity()), context, permissions);
        }
    }

    /**
     * 请求需要的VPN权限
     */
    private void requestVpnPermissions() {
        Log.d(logTag, "requireVPNeedPermissions");
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
        };
        // Clears every pending post on the shared handler: the overlay check, the tip, the guide
        // and the clock tick. The clock is started again, since the user may stay on this screen.
        handler.removeCallbacksAndMessages(null);
        if (installedFirstApp) {
            startClock();
        }
        skipResumeCheck = false;
        // The permission request is made only when the activation flag was set; otherwise the flow
        // moves straight on to the version check.
        if (activated && hasMissingPermission(permissions)) {
            PermissionHelper.requestPermissions(new PermissionHelper.Callback() {
                @Override
                public void onDenied(List<String> permission) {
                    // Denied permissions map to tracking IDs: both denied gives 4, location alone
                    // 2, audio alone 3; any other set sends no event.
                    int eventId = -1;
                    if (permission.contains(Manifest.permission.ACCESS_FINE_LOCATION) && permission.contains(Manifest.permission.RECORD_AUDIO)) {
                        eventId = 4;
                    } else if (permission.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        eventId = 2;
                    } else if (permission.contains(Manifest.permission.RECORD_AUDIO)) {
                        eventId = 3;
                    }
                    if (eventId != -1) {
                        AppEventAgent.getInstance().trackPermission(context, eventId, "权限请求失败");
                    }
                    // The reject dialog appears at most once, and never in the first session,
                    // since firstEnterMain keeps its creation-time value. Every other case moves
                    // on to the version check even without the permissions.
                    if (!firstEnterMain && SharedPrefs.of(getActivity(), "global_config").get("global_key_remind_permission", true)) {
                        SharedPrefs.of(getActivity(), "global_config").put("global_key_remind_permission", false);
                        showPermissionRejectDialog(permission);
                    } else {
                        proceedAfterPermissions();
                    }
                }

                @Override
                public void onPermanentlyDenied(List<String> permission) {
                    // Same flow as onDenied, with the IDs 7, 56 and 6 for the permanently denied
                    // cases.
                    int eventId = -1;
                    if (permission.contains(Manifest.permission.ACCESS_FINE_LOCATION) && permission.contains(Manifest.permission.RECORD_AUDIO)) {
                        eventId = 7;
                    } else if (permission.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        eventId = 56;
                    } else if (permission.contains(Manifest.permission.RECORD_AUDIO)) {
                        eventId = 6;
                    }
                    if (eventId != -1) {
                        AppEventAgent.getInstance().trackPermission(context, eventId, "权限请求不再提醒");
                    }
                    if (!firstEnterMain && SharedPrefs.of(getActivity(), "global_config").get("global_key_remind_permission", true)) {
                        SharedPrefs.of(getActivity(), "global_config").put("global_key_remind_permission", false);
                        showPermissionRejectDialog(permission);
                    } else {
                        proceedAfterPermissions();
                    }
                }

                @Override
                public void onGranted() {
                    AppEventAgent.getInstance().trackPermission(context, 1, "权限请求成功");
                    proceedAfterPermissions();
                }
            }, new ActivityHost(requireActivity()), context, permissions);
        } else {
            proceedAfterPermissions();
        }

    }

    private void proceedAfterPermissions() {
        checkVersionAndStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown only on Android 12 and above, outside ADB-generated builds, and while AppFlags
        // still asks for the prompt. Ticking the checkbox marks it as prompted, so it is not shown
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppFlags.isAdbGenerate() && AppFlags.shouldPromptPhantom()) {
            //Android 12及以上显示幽灵驻留保活弹窗
            DialogLauncher.with(requireActivity())
                    .setDialog(
                            new PermissionGuideDialog(
                                    new DialogModel.Builder()
                                            .setTitle(R.string.vp_permissionn_not_grant)
                                            .setPositiveText(R.string.open_now)
                                            .setMessage(R.string.compat_on12)))
                    .show()
                    .addObserver(new ValueObserver<DialogClickEvent>() {
                        @Override
                        public void onChanged(DialogClickEvent event) {
                            PermissionGuideDialog dialog = (PermissionGuideDialog) event.getModel();
                            if (dialog.checkedState) {
                                AppFlags.markPhantomPrompted();
                            }
                            if (event.isPositive()) {
                                //点击了开启驻留保活
                                if (dialog.checkedState) {
                                    Logger.log(30015);
                                } else {
                                    Logger.log(30013);
                                }
                                //跳转到保活tips
                                startActivity(new Intent(requireActivity(), PairingTutorialActivity.class));
                            } else {
                                if (dialog.checkedState) {
                                    Logger.log(30014);
                                } else {
                                    Logger.log(30012);
                                }
                            }
                            event.dismiss();
                        }
                    });
        }
    }

    private static class PermissionGuideDialog extends DialogModel {

        /**
         * Written by the checkbox listener and read by the click observer in onViewCreated when
         * either button is pressed.
         */
        private boolean checkedState;

        @Override
        protected Object buildDialog(Activity activity) {
            return createDialog(activity);
        }

        protected PermissionGuideDialog(DialogModel.Builder parameter) {
            super(parameter);
        }

        @Override
        protected Dialog createDialog(Activity activity) {
            return new Dialog(activity) {

                PermissionGuideBinding binding;

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_permission_guide, null, false);
                    setContentView(binding.getRoot());
                    // Clearing the decor background removes the default window frame, so only the
                    // inflated layout is visible.
                    getWindow().getDecorView().setBackground(null);
                    binding.titleText.setText(PermissionGuideDialog.this.getTitle());
                    String title = PermissionGuideDialog.this.getPositiveText();
                    if (title != null) {
                        binding.confirmButton.setText(title);
                    }
                    String message = PermissionGuideDialog.this.getMessage();
                    if (message != null) {
                        binding.messageText.setText(message);
                    }
                    binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionGuideDialog.this.performClick(v, BUTTON_NEGATIVE);
                        }
                    });
                    binding.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionGuideDialog.this.performClick(v, BUTTON_POSITIVE);
                        }
                    });
                    binding.rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkedState = isChecked;
                        }
                    });
                    // Not cancelable, so the dialog can only be closed through one of its two
                    // buttons, which always reach the observer.
                    setCancelable(false);
                }
            };
        }
    }

    /**
     * Builds an HTML message that lists each denied permission in colour, joined by "、". For
     * example, both denied gives start + 位置、录音 + end. The dialog is created once; later calls show
     * it again and replace its message. Granting opens the app settings, and declining carries on
     * with the launch.
     */
    private void showPermissionRejectDialog(List<String> permission) {
        Log.d(logTag, "showPermissionRejectDialog");
        Map<String, String> map = new HashMap<>(2);
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        map.put(Manifest.permission.RECORD_AUDIO, "录音");

        String start = getString(R.string.vp_permission_content_start);
        String end = getString(R.string.vp_permission_content_end);
        StringBuilder content = new StringBuilder(start);
        for (int i = 0; i < permission.size(); i++) {
            content.append("<font color=\"#30B29E\">");
            content.append(map.get(permission.get(i)));
            content.append("</font>");
            if (i != permission.size() - 1) {
                content.append("、");
            }
        }
        content.append(end);
        if (permissionDialog == null) {
            permissionDialog = ConfirmDialog.Companion.create(context, HtmlKt.fromHtml(content.toString(), 0, null, null),
                    getString(R.string.vp_permission_grant),
                    getString(R.string.vp_permissionn_not_grant),
                    this::openAppSettings, this::proceedAfterPermissions);
        } else {
            permissionDialog.show();
            permissionDialog.setMessage(HtmlKt.fromHtml(content.toString(), 0, null, null));
        }
    }

    private void openAppSettings() {
        PermissionHelper.openAppSettings(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with observeForever in onResume; without this removal the observer would stay
        // registered and could show dialogs while the fragment is paused.
        viewModel.getVersionLiveData().removeObserver(statusObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the static flag each time the screen returns, for example after the
        // preparation or settings screens.
        isVpnRunning = launchController.isInstalled();
        handler.postDelayed(this::checkVpnOnResume, 1000);
        viewModel.getVersionLiveData().observeForever(statusObserver);
        // Starts a version request; the result arrives through statusObserver while the fragment
        // is resumed.
        viewModel.checkVersion();
    }

    private void checkVpnOnResume() {
        // After a permission flow, the pause and resume it causes would trigger this check, so one
        // call is spent resetting the flag instead.
        if (!skipResumeCheck) {
            skipResumeCheck = true;
            return;
        }

        // Activation runs only when VpnChecker reports support and the float ball is not attached.
        if (!hasShownVpnNotice && new VpnChecker().isSupported(context)
                && !FloatBallManager.Companion.getOrCreate(context).isAttached()) {
            ActivationHelper.INSTANCE.activateIfNeeded(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-posting clock tick and any pending delayed tasks so they do not touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // The launch button also hides the first-run tip before starting the permission and
        // version flow.
        if (v.getId() == R.id.btn_launch) {
            hideTipAnimation();
            AppEventAgent.getInstance().track(context, 3000, "主界面首次点击启动虚拟空间按钮");
            requestVpnPermissions(); //启动工作域

        } else if (v.getId() == R.id.iv_icon) {
            Intent iconIntent = new Intent(context, MineContainerActivity.class);
            iconIntent.putExtra("page", 1);
            startActivity(iconIntent);

        } else if (v.getId() == R.id.image_view_tip || v.getId() == R.id.main_background) {
            hideTipAnimation();

        } else if (v.getId() == R.id.iv_strategy) {
            openGuideWebPage();
        }
    }


    private void openGuideWebPage() {
        // The tutorial address carries the current language code and device brand as query
        // parameters.
        String url = "https://docs.example/guide-sea/#/" +
                "?lang=" + getLanguageCode(context) + "&brand=" + Build.BRAND;
        WebViewActivity.Companion.start(context, url, context.getString(R.string.game_running_anti_dropping_tutorial));
    }

    public static String getLanguageCode(Context context) {
        String language;
        // Before Android N the single configuration locale is used; from N on the first entry of
        // the locale list is used, for example "zh" or "en".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().locale.getLanguage();
        } else {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        return language;
    }


    /**
     * A stored code below 31 (0 before any install) sends the user to PrepareRomForGpActivity with
     * update=true. From 31 up, an installed space goes to the free-space check, and a missing one
     * goes to preparation without the extra. Both preparation paths first stop at the storage
     * warning when space is short, and they finish this activity after starting the new one.
     */
    private void checkVersionAndStart() {
        int lastVpsVersion = SharedPrefs.of(context, "global_config").get("global_last_version_code", 0);
        if (lastVpsVersion < 31) {
            if (launchController.lacksInstallSpace()) {
                AppEventAgent.getInstance().trackMessage(context, "存储空间不足");
                showStorageWarning();
                return;
            }
            Intent intent = new Intent(context, PrepareRomForGpActivity.class);
            intent.putExtra("update", true);
            startActivity(intent);
            requireActivity().finish();
        } else if (launchController.isInstalled()) {
            checkLowMemory();
        } else {
            if (launchController.lacksInstallSpace()) {
                AppEventAgent.getInstance().trackMessage(context, "存储空间不足");
                showStorageWarning();
                return;
            }
            Intent intent = new Intent(context, PrepareRomForGpActivity.class);
            startActivity(intent);
            requireActivity().finish();
        }
    }

    private void checkLowMemory() {
        // Low free space shows a warning dialog on the UI thread; confirming it still starts the
        // space, so the warning never blocks the launch.
        if (launchController.hasLowFreeSpace()) {
            TaskRunner.runOnUiThread(this::showLowMemoryDialog);
        } else {
            showStartingState();
        }
    }

    private void showLowMemoryDialog() {
        LowMemoryDialog memoryDialog = new LowMemoryDialog(requireActivity());
        memoryDialog.show();
        // Passing null as the cancel text leaves the dialog with only the confirm action.
        memoryDialog.setCancelText(null);
        memoryDialog.setTitleText(getString(R.string.dialog_low_title));
        memoryDialog.setConfirmText(getString(R.string.dialog_low_confirm));
        memoryDialog.setMessage(getString(R.string.dialog_low_message));
        memoryDialog.setOnConfirm(new Runnable() {
            @Override
            public void run() {
                StatEvent event = new StatEvent(27000, "内存不足，点击我知道了");
                ControllerService.getDefault().sendSimpleStatistics(1, event.code, event.toString());
                showStartingState();
            }
        });
    }

    private void showStartingState() {
        // The button is disabled and relabelled only when launchSpaceIfCompatible reports success,
        // so a refused launch leaves it usable.
        if (launchController.launchSpaceIfCompatible(1)) {
            launchButton.setText(R.string.starting);
            launchButton.setEnabled(false);
        }
    }

    private void showStorageWarning() {
        TaskRunner.runOnUiThread(this::showStorageDialog);
    }

    /**
     * The "go clear" action opens the storage settings; closing does nothing through emptyAction.
     */
    private void showStorageDialog() {
        ConfirmDialog.Companion.create(context, context.getString(R.string.storage_notice),
                context.getString(R.string.go_clear),
                context.getString(R.string.close_dialog), this::openStorageSettings, LauncherFragment::emptyAction);
    }

    private static void emptyAction() {
    }

    private void openStorageSettings() {
        // startActivity throws when no activity handles the storage settings intent; the exception
        // is caught so the dialog action cannot crash the app.
        try {
            Intent settingIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            context.startActivity(settingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动 SmtServService 服务
     **/
    private void startSmtService() {
        Intent intentSmt = new Intent();
        // An explicit component in this app's own package, named by class string, so the service
        // starts without a compile-time reference to its class.
        intentSmt.setComponent(new ComponentName(context.getPackageName(), "com.galtenor.kxqp.SmtServService"));
        context.startService(intentSmt);
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.activity_launcher, container, false);
    }


}
