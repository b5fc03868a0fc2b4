/*
 * Installs and launches a virtual system image kept under the app's data directory in vprom.
 * Callers get the shared instance through getInstance, then either install a ROM zip (install,
 * which upgrades from a cached copy of the zip) or launch a space (launchSpace installs the ROM
 * before starting; launchSpaceIfCompatible only sets up and starts). Each path builds a
 * VirtualSpaceInfo with createSpaceInfo, sets its resolution with applyResolution and its system
 * properties with fillSysProps, then runs the install steps and preloader copy, and on the launch
 * paths startVirtualActivity. Install state is kept in global_config preferences and reported to a
 * weakly held InstallListener.
 */
package com.ralmemex.xmaster.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.main.R;
import com.galtenor.vmlib.space.VirtualSpaceInfo;
import com.galtenor.vmlib.util.ShellCommandExecutor;
import com.ralmemex.xmaster.RomConfig;
import com.ralmemex.xmaster.SharedPrefs;
import com.ralmemex.xmaster.utils.StringUtils;
import com.ralmemex.xmaster.db.entity.ResolutionBean;
import com.ralmemex.xmaster.common.TaskExecutor;
import com.ralmemex.xmaster.common.Analytics;
import com.ralmemex.xmaster.util.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;

/**
 * control class of virtual space
 */


public class RootFsUtil {

    /**
     * Single shared instance, created lazily by getInstance and never cleared.
     */
    private static RootFsUtil instance;

    /**
     * Application context, replaced on every getInstance call, so no Activity is retained.
     */
    private Context appContext;

    /**
     * Canonical form of baseDir; every space path is built by appending to this string, e.g.
     * basePath + /sys/sys01.
     */
    private String basePath;

    private File baseDir;

    /**
     * Held weakly so the singleton does not keep the listener alive. Each callback site reads get()
     * once into a local, because the referent can be cleared between calls.
     */
    private WeakReference<InstallListener> listenerRef = new WeakReference<>(null);

    /**
     * Package name set by setQuickStartApp and consumed by the next fillSysProps, which clears it.
     */
    private String quickStartApp = null;

    private RootFsUtil(Context context) {
        appContext = context.getApplicationContext();
        initPaths();
    }

    /**
     * Creates the instance on first call. A later call with a null listener keeps the previously
     * registered one, while a non-null listener replaces it.
     */
    public static RootFsUtil getInstance(Context context, InstallListener listener) {
        if (instance == null) {
            instance = new RootFsUtil(context);
        }
        instance.appContext = context.getApplicationContext();
        if (listener != null) {
            instance.listenerRef = new WeakReference<>(listener);
        }
        return instance;
    }

    private void initPaths() {
        // getCanonicalPath resolves symbolic links in dataDir/vprom; if it throws, the path is
        // composed from the package name instead.
        baseDir = new File(appContext.getApplicationInfo().dataDir, "/vprom");
        try {
            basePath = baseDir.getCanonicalPath();
        } catch (IOException e) {
            basePath = "/data/data/" + appContext.getApplicationInfo().packageName + "/vprom";
        }
    }

    /**
     * Reports whether the current process runs as 64-bit: false below Lollipop, Process.is64Bit
     * from Marshmallow on, and for API 21 and 22 a reflective call to
     * VMRuntime.getRuntime().is64Bit(). Any reflection failure yields false.
     */
    public static boolean is64BitSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        try {
            Class<?> VMRuntime = Class.forName("dalvik.system.VMRuntime");
            Method getRuntime = VMRuntime.getMethod("getRuntime");
            Method is64Bit = VMRuntime.getMethod("is64Bit");
            Object runtime = getRuntime.invoke(null);
            return (Boolean) is64Bit.invoke(runtime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean lacksInstallSpace() {
        // The threshold is computed in double: 1073741824 * 2.5 = 2684354560 bytes of free space
        // on the partition that holds the vprom directory.
        return baseDir.getParentFile().getFreeSpace() < 1024 * 1024 * 1024 * 2.5;
    }

    public boolean hasLowFreeSpace() {
        // 500 * 1024 * 1024 = 524288000 bytes, still within int range.
        return baseDir.getParentFile().getFreeSpace() < 500 * 1024 * 1024;
    }

    /**
     * Installation is judged by the presence of sys01/init. Once an install has set the recorder
     * flag, the success flag committed at the end of an install must also be true, so an install
     * interrupted after init was written is not reported as installed.
     */
    public boolean isInstalled() {
        if (SharedPrefs.getInstance(appContext, "global_config").getBoolean("global_key_install_with_sp_recorder", false)) {
            return new File(basePath + String.format(Locale.ENGLISH, "/sys/sys%02d", 1), "init").exists()
                    && SharedPrefs.getInstance(appContext, "global_config").getBoolean("global_key_install_success", false);
        }
        return new File(basePath + String.format(Locale.ENGLISH, "/sys/sys%02d", 1), "init").exists();
    }

    /**
     * Space ids are formatted with two digits, so id 2 checks basePath/sys/sys02/system/lib64.
     */
    public boolean hasSys64Lib(int id) {
        String base = basePath + String.format(Locale.ENGLISH, "/sys/sys%02d", id);
        File file = new File(base, "/system/lib64");
        return file.exists() && file.isDirectory();
    }

    /**
     * Runs prepareAndLaunch through TaskExecutor.runInBackground and returns at once.
     */
    public void launchSpace(int id) {
        TaskExecutor.runInBackground(() -> prepareAndLaunch(id));
    }

    private void prepareAndLaunch(int id) {
        VirtualSpaceInfo virtualSpaceInfo = createSpaceInfo(id);
        //resolution get
        applyResolution(virtualSpaceInfo);

        HashMap<String, String> props = new HashMap<>();

        // Properties come from the preferences of space 1 whatever id was passed.
        int vSpaceId = 1;
        fillSysProps(props, vSpaceId);
        virtualSpaceInfo.addExSysProps(props);

        String rootFsPath = RomPathHelper.getRomFile().getPath();

        InstallListener listener = listenerRef.get();
        if (listener != null) {
            listener.onInstallProgress(0);
        }

        // The activity starts only when installRootfs reports success; on failure that method has
        // already posted the failure report.
        if (installRootfs(rootFsPath, virtualSpaceInfo)) {
            startVirtualActivity(virtualSpaceInfo);
        }
    }

    /**
     * Selection index 0 means the device screen. Any other index is looked up in
     * ResolutionRepository, and its values are used only when width, height and dpi are all
     * positive; otherwise the screen size and density are used, as for index 0.
     */
    private void applyResolution(VirtualSpaceInfo virtualSpaceInfo) {
        int selectIndex = SharedPrefs.getInstance(appContext, "virtual_phone_" + virtualSpaceInfo.id).getInt("vphone_resolution_select_index", 0);
        if (selectIndex != 0) {
            ResolutionRepository resolutionRepository = new ResolutionRepository(appContext);
            ResolutionBean bean = resolutionRepository.getById(selectIndex);
            if (bean.height > 0 && bean.width > 0 && bean.dpi > 0) {
                virtualSpaceInfo.width = bean.width;
                virtualSpaceInfo.height = bean.height;
                virtualSpaceInfo.density = bean.dpi;
            } else {
                virtualSpaceInfo.width = ScreenUtils.getScreenSize(appContext)[0];
                virtualSpaceInfo.height = ScreenUtils.getScreenSize(appContext)[1];
                virtualSpaceInfo.density = ScreenUtils.getDensityDpi();
            }
        } else {
            virtualSpaceInfo.width = ScreenUtils.getScreenSize(appContext)[0];
            virtualSpaceInfo.height = ScreenUtils.getScreenSize(appContext)[1];
            virtualSpaceInfo.density = ScreenUtils.getDensityDpi();
        }
    }

    /**
     * Builds the extra system properties passed to the space. Per-space settings come from the
     * virtual_phone_<id> preferences and shared ones from global_config. The locale and the
     * chid&subid pair are written back on first use, so later launches reuse them.
     */
    private void fillSysProps(Map<String, String> props, int vSpaceId) {
        String vSpaceSp = "virtual_phone_" + vSpaceId;
        int virtualKey = SharedPrefs.getInstance(appContext, vSpaceSp).getInt("vphone_enable_virtual_key", 0);
        Log.v("RootFsUtil", "virtual_key = " + virtualKey);
        props.put("ro.vphone.hw.mainkeys", String.valueOf(virtualKey));
        boolean customDNSEnable = SharedPrefs.getInstance(appContext, vSpaceSp).getBoolean("vphone_enable_custom_dns", false);
        if (customDNSEnable) {
            String customDns = SharedPrefs.getInstance(appContext, vSpaceSp).getString("vphone_custom_dns", "8.8.8.8");
            props.put("ro.vphone.host.dns", customDns);
        }
        props.put("ro.vphone.pkname", appContext.getPackageName());
        //名字
        props.put("ro.vphone.vn", "1.3.0");
        //版本号
        props.put("ro.vphone.vc", String.valueOf(31));
        //添加是否GP特有的信息
        props.put("ro.vphone.GP_VERSION", String.valueOf(true));
        //添加已存在的包名信息
        SharedPrefs sp = SharedPrefs.getInstance(appContext, "global_config");
        String existPackageNameStatus = sp.getString("ro.vphone.existPackageNameStatus", "");

        // When nothing is stored, the code is computed by buildLaunchableAppsCode over the listed
        // package groups.
        if (StringUtils.isEmpty(existPackageNameStatus)) {
            // 获取设备上已有的包名列表，已经按照优先级排好，编码为每组中首个可启动包名的序号
            String[][] packages = {{"com.dts.freefireth"}};
            existPackageNameStatus = String.valueOf(buildLaunchableAppsCode(appContext, packages));
            SharedPrefs.getInstance(appContext, "global_config").putString("existPackageNameStatus", existPackageNameStatus);
        }
        props.put("ro.vphone.existPackageNameStatus", existPackageNameStatus);

        //默认展示方式
        int defDisplayStyle = sp.getInt("defDisplayStyle", -1);
        props.put("ro.vphone.abTestGroup", String.valueOf(defDisplayStyle));

        // Cleared after use, so the quick-start app applies to a single install or launch.
        if (quickStartApp != null) {
            props.put("ro.vphone.quickStartApp", quickStartApp);
            quickStartApp = null;
        }

        String displayTimeZone = TimeZone.getDefault().getID();
        if (!TextUtils.isEmpty(displayTimeZone)) {
            props.put("persist.sys.timezone", displayTimeZone);
        }

        // A stored locale wins; otherwise the configuration locale is joined as language-country,
        // e.g. en-US, and saved for later launches.
        String productLocale = SharedPrefs.getInstance(appContext, "global_config")
                .getString("ro.product.locale", "");
        if (TextUtils.isEmpty(productLocale)) {
            Locale locale = appContext.getResources().getConfiguration().locale;
            productLocale = locale.getLanguage() + "-" + locale.getCountry();
        }
        if (!TextUtils.isEmpty(productLocale)) {
            Log.d("RootFsUtil", "PRODUCT_LOCALE: " + productLocale);
            SharedPrefs.getInstance(appContext, "global_config")
                    .putString("ro.product.locale", productLocale);
            props.put("ro.product.locale", productLocale);
        }

        String chid;
        String subid;
        String originChidSubid = SharedPrefs.getInstance(appContext, "global_config")
                .getString("ro.vphone.chid&ro.vphone.subid", "");
        // The pair is stored as one string joined by &, so 1610025&1 splits into chid 1610025 and
        // subid 1. With nothing stored, the defaults are saved in that form.
        if (!TextUtils.isEmpty(originChidSubid) && originChidSubid.contains("&")) {
            String[] ids = originChidSubid.split("&");
            chid = ids[0];
            subid = ids[1];
        } else {
            chid = String.valueOf(1610025);
            subid = String.valueOf(1);
            SharedPrefs.getInstance(appContext, "global_config")
                    .putString("ro.vphone.chid&ro.vphone.subid", chid + "&" + subid);
        }
        props.put("ro.vphone.chid", "1610025");
        props.put("ro.vphone.subid", subid);
    }

    /**
     * Runs installFromFile through TaskExecutor.runInBackground; the argument is the path of the
     * ROM zip to install from.
     */
    public void install(String rootFsPathOverride) {
        TaskExecutor.runInBackground(() -> installFromFile(rootFsPathOverride));
    }

    /**
     * Clears the success flag and sets the recorder flag first, so isInstalled reports false until
     * the final commit. autoUpgradeRootfs, ensureExecutablePreloaders, then setupSpace with
     * makeExecutable run in order, each only if the previous step succeeded. The result is
     * accepted only if the init file exists afterwards.
     */
    private void installFromFile(String rootFsPathOverride) {
        SharedPrefs.getInstance(appContext, "global_config").putBoolean("global_key_install_success", false);
        // 增加安装过程的标识符
        SharedPrefs.getInstance(appContext, "global_config").putBoolean("global_key_install_with_sp_recorder", true);
        // 首次创建虚拟空间
        VirtualSpaceInfo virtualSpaceInfo = createSpaceInfo(1);
        // 适配分辨率
        applyResolution(virtualSpaceInfo);

        HashMap<String, String> props = new HashMap<>(16);

        int vSpaceId = 1; //1虚拟空间,一个space就是一个独立开启的系统
        fillSysProps(props, vSpaceId);
        virtualSpaceInfo.addExSysProps(props);

        InstallListener listener = listenerRef.get();
        if (listener != null) {
            listener.onInstallProgress(0);
        }
        boolean success = autoUpgradeRootfs(virtualSpaceInfo, rootFsPathOverride);

        if (success) {
            //安装前置so文件
            success = ensureExecutablePreloaders(appContext);
            if (success) {
                RootfsInstaller.setupSpace(virtualSpaceInfo);
                //授予可运行权限
                RootfsInstaller.makeExecutable(virtualSpaceInfo.romRootfsPath);
            }
        }

        File initFile = new File(virtualSpaceInfo.romRootfsPath, "init");
        // commit writes synchronously, so the success flag is stored before the listener is told
        // and the source zip is deleted.
        if (success && initFile.exists()) {
            // 如果安装过程没有其他问题
            SharedPrefs.getInstance(appContext, "global_config").getSharedPreferences().edit()
                    .putBoolean("global_key_install_success", true).commit();
            listener = listenerRef.get();
            if (listener != null) {
                listener.onInstallSuccess();
            }
            // Only the source zip is deleted; the cached copy in the files directory stays for the
            // next upgrade comparison.
            deleteRom(rootFsPathOverride);
        } else {
            File file = new File(rootFsPathOverride);
            if (!file.exists()) {
                RomConfig.versionConfig.setValue(0L);
            }
            // The toast has to be shown on the UI thread, so the report is posted there.
            TaskExecutor.runOnUiThread(() -> reportInstallFailure(file));
        }

    }

    private void reportInstallFailure(File file) {
        Analytics.getInstance().reportEvent(appContext, 6, file.getFreeSpace(), "失败安装文件");
        Toast.makeText(appContext, R.string.storage_notice, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears pre_download_rom_status and removes the zip only if it is a regular file; a failed
     * delete is silent.
     */
    private void deleteRom(String rootFsPathOverride) {
        SharedPrefs.getInstance(appContext, "global_config").putBoolean("pre_download_rom_status", false);
        File file = new File(rootFsPathOverride);
        if (file.exists() && file.isFile() && file.delete()) {
            logd("delete rom ok");
        }
    }

    /**
     * Refuses when the process is not 64-bit but space 1 has a system/lib64 directory, showing a
     * hint on the UI thread and returning false. Otherwise it queues launchSpaceSync and returns
     * true before the launch finishes.
     */
    public boolean launchSpaceIfCompatible(int id) {
        if (!is64BitSupported() && instance.hasSys64Lib(1)) {
            TaskExecutor.runOnUiThread(() -> showRomCompatHint());
            return false;
        }
        TaskExecutor.runInBackground(() -> launchSpaceSync(id));
        return true;
    }

    private void showRomCompatHint() {
        Toast.makeText(appContext, R.string.rom_compat_hint, Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike prepareAndLaunch, this installs nothing: it runs setupSpace on the existing image and
     * starts the activity.
     */
    private void launchSpaceSync(int id) {
        VirtualSpaceInfo virtualSpaceInfo = createSpaceInfo(id);
        // 适配分辨率
        applyResolution(virtualSpaceInfo);

        HashMap<String, String> props = new HashMap<>(16);

        int vSpaceId = 1;
        fillSysProps(props, vSpaceId);
        virtualSpaceInfo.addExSysProps(props);

        RootfsInstaller.setupSpace(virtualSpaceInfo);
        startVirtualActivity(virtualSpaceInfo);
    }

    /**
     * Appends one entry per group: the index of the first package that has a launch intent, or -
     * when none has one. For groups {a, b} and {c} where only b is launchable, the result is 1-.
     * An exception stops the loop, and the partial code is returned.
     */
    public StringBuilder buildLaunchableAppsCode(Context context, String[][] packages) {
        StringBuilder code = new StringBuilder();
        try {
            PackageManager packageManager = context.getPackageManager();
            for (String[] packageGroup : packages) {
                boolean matched = false;
                for (int i = 0; i < packageGroup.length; i++) {
                    if (packageManager.getLaunchIntentForPackage(packageGroup[i]) != null) {
                        code.append(i);
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    code.append("-");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Space 1 uses its mount directory as its private device directory; other ids get a separate
     * one, e.g. id 3 maps to sys/sys03 and sps/03 under basePath.
     */
    public VirtualSpaceInfo createSpaceInfo(int id) {

        String mountDir = basePath + String.format(Locale.ENGLISH, "/sys/sys%02d", id);
        String privateDeviceDir = id == 1 ? mountDir : basePath + String.format(Locale.ENGLISH, "/sps/%02d", id);
        return new VirtualSpaceInfo(id, mountDir, privateDeviceDir);
    }

    /**
     * Cached copy of the last installed zip for each space, e.g. last_01_rootfs.zip for id 1;
     * autoUpgradeRootfs compares against it.
     */
    private File lastRootfsZipFile(VirtualSpaceInfo virtualSpaceInfo) {
        return new File(appContext.getFilesDir(), String.format(Locale.ENGLISH, "last_%02d_%s", virtualSpaceInfo.id, "rootfs.zip"));
    }

    /**
     * Same flag protocol as installFromFile: install_success is false and the recorder flag is set
     * until the final commit. Returns whether the install succeeded.
     */
    private boolean installRootfs(String rootFsPath, VirtualSpaceInfo virtualSpaceInfo) {
        SharedPrefs.getInstance(appContext, "global_config").putBoolean("global_key_install_success", false);
        // 增加安装过程的标识符
        SharedPrefs.getInstance(appContext, "global_config").putBoolean("global_key_install_with_sp_recorder", true);
        // 记录开始安装事件
        Analytics.getInstance().reportMessage(appContext, 4, "开始安装文件");
        long startAt = System.currentTimeMillis();

        // setupSpace, makeExecutable and the preloader copy run only after installRom succeeds,
        // and the time of each step is logged.
        boolean success = RootfsInstaller.installRom(rootFsPath, virtualSpaceInfo);
        if (success) {
            RootfsInstaller.setupSpace(virtualSpaceInfo);
            Log.i("RootFsUtil", String.format("It took %d ms to update rom files!", System.currentTimeMillis() - startAt));

            startAt = System.currentTimeMillis();
            RootfsInstaller.makeExecutable(virtualSpaceInfo.romRootfsPath);
            Log.i("RootFsUtil", String.format("It took %d ms to make rom executable!", System.currentTimeMillis() - startAt));

            success = ensureExecutablePreloaders(appContext);
        }

        File initFile = new File(virtualSpaceInfo.romRootfsPath, "init");
        if (success && initFile.exists()) {
            deleteRom(rootFsPath);
            long freeSpace = baseDir.getParentFile().getFreeSpace();
            Analytics.getInstance().reportEvent(appContext, 5, freeSpace, "成功安装文件");
            // 安装成功，标志位置成功
            SharedPrefs.getInstance(appContext, "global_config").getSharedPreferences().edit()
                    .putBoolean("global_key_install_success", true).commit();
            InstallListener listener = listenerRef.get();
            if (listener != null) {
                listener.onInstallSuccess();
            }
        } else {
            File file = new File(rootFsPath);
            if (!file.exists()) {
                RomConfig.versionConfig.setValue(0L);
            }
            TaskExecutor.runOnUiThread(() -> reportInstallFailure(file));
            return false;
        }
        return true;
    }

    /**
     * Copies libpreloader32.so and libpreloader64.so from assets into the package's vpd directory
     * and marks both executable with a shell chmod. Returns false if either copy fails, and true
     * once the shell commands have run. For UIDs above 100000 it returns true without copying.
     */
    public boolean ensureExecutablePreloaders(Context context) {
        if (Process.myUid() > 100000) {
            return true;
        }

        if (!copyAssetToVpd("libpreloader32.so", context)) {
            return false;
        }
        if (!copyAssetToVpd("libpreloader64.so", context)) {
            return false;
        }

        ShellCommandExecutor executor = new ShellCommandExecutor();
        executor.addCommand("chmod 777 /data/data/" + context.getPackageName() + "/vpd/libpreloader32.so" + "\n");
        executor.addCommand("chmod 777 /data/data/" + context.getPackageName() + "/vpd/libpreloader64.so" + "\n");
        executor.execute();
        return true;
    }

    /**
     * Creates the vpd directory (one level only) and overwrites the target in 8 KB chunks; any
     * exception is printed and returns false.
     */
    private boolean copyAssetToVpd(String fileName, Context context) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            String dstPath = "/data/data/" + context.getPackageName() + "/vpd";
            new File(dstPath).mkdir();
            out = new FileOutputStream(dstPath + "/" + fileName);
            int count;
            byte[] buffer = new byte[8192];
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Compares the time of rootfs/system/build.prop in the source zip with the same entry in the
     * cached zip. A missing source entry fails. A missing cached entry or a newer source leads to
     * a copy into the cache and an upgrade that keeps user data. An equal or older source returns
     * true without touching the image.
     */
    private boolean autoUpgradeRootfs(VirtualSpaceInfo virtualSpaceInfo, String rootFsPath) {
        // Throws rather than returning false, so an invalid space ends the calling background
        // task.
        if (TextUtils.isEmpty(virtualSpaceInfo.romRootfsPath) || virtualSpaceInfo.id <= 0) {
            throw new IllegalArgumentException("Invalid virtualSpaceInfo: " + virtualSpaceInfo);
        }

        File dstFile = lastRootfsZipFile(virtualSpaceInfo);

        File srcFile = new File(rootFsPath);
        ZipEntry srcBuildProp = srcFile.exists() ? ZipUtils.getEntry(srcFile.getPath(), "rootfs/system/build.prop") : null;
        if (srcBuildProp == null) {
            logd("autoUpgradeRootfs: srcEntry == null");
            return false;
        }

        ZipEntry dstBuildProp = dstFile.exists() ? ZipUtils.getEntry(dstFile.getPath(), "rootfs/system/build.prop") : null;
        boolean needUpgrade;
        if (dstBuildProp == null) {
            needUpgrade = true;
            logd("autoUpgradeRootfs: dstEntry == null, upgrade=" + needUpgrade);
        } else {
            needUpgrade = srcBuildProp.getTime() > dstBuildProp.getTime();
            logd("autoUpgradeRootfs: srcTime=" + srcBuildProp.getTime() + ", dstTime=" + dstBuildProp.getTime() + ", upgrade=" + needUpgrade);
        }

        if (needUpgrade) {
            try {
                dstFile.delete();
                logd("autoUpgradeRootfs: copy " + srcFile + " ==> " + dstFile);
                ZipUtils.copyFile(srcFile.getPath(), dstFile.getPath());
                logd("autoUpgradeRootfs: copy " + srcFile + " ==> " + dstFile + " finished.");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                logd("autoUpgradeRootfs: upgrade from " + dstFile);
                // The upgrade reads the cached copy rather than the source path, so the source zip
                // can be deleted afterwards.
                boolean success = RootfsInstaller.upgradeRom(dstFile.getPath(), virtualSpaceInfo, RootfsInstaller.UpgradeMode.UPGRAD_RESERVE_DATA);
                logd("autoUpgradeRootfs: upgrade from " + dstFile + " finished.");

                return success;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    private void logd(String s) {
        Log.d("RootFsUtil", s);
    }

    /**
     * Returns the path only when versionCode > 0 and
     * Android/obb/<package>/main.<versionCode>.<package>.obb exists as a file, e.g.
     * main.3.<package>.obb. Otherwise it returns "", never null.
     */
    public String getObbPath(Context context, int versionCode) {
        String obbPath = "";
        String packageName = context.getPackageName();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File file = new File(externalStorageDirectory.toString() + "/Android/obb/" + packageName);
            if (file.exists()) {
                if (versionCode > 0) {
                    obbPath = file + File.separator + "main." + versionCode + "." + packageName + ".obb";
                    File obbFile = new File(obbPath);
                    if (obbFile.isFile()) {
                        return obbPath;
                    }
                }
            }
        }
        return "";
    }

    public boolean shouldSkipInstall() {
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context. The
     * analytics event and onFirstLaunch fire only while a listener is still reachable.
     */
    private void startVirtualActivity(VirtualSpaceInfo virtualSpaceInfo) {
        Log.v("RootFsUtil", virtualSpaceInfo.toString());
        Intent intent = new Intent(appContext, FullActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("VirtualSpaceInfo", virtualSpaceInfo);
        appContext.startActivity(intent);
        InstallListener listener = listenerRef.get();
        if (listener != null) {
            Analytics.getInstance().reportEvent(appContext, 6000, 1, "首次启动虚拟空间成功");
            listener.onFirstLaunch();
        }
    }

    /**
     * Takes effect at the next fillSysProps call, that is, the next install or launch.
     */
    public void setQuickStartApp(String packageName) {
        quickStartApp = packageName;
    }


    /**
     * Callbacks run on the thread of the install or launch task and are not posted to the UI
     * thread; this class only ever passes 0 to onInstallProgress.
     */
    public interface InstallListener {
        void onInstallSuccess();

        void onInstallProgress(int progress);

        void onFirstLaunch();
    }

}
