/*
 * Serves the virtual phone's IController calls from the host side. It answers package, icon and
 * permission queries through the host PackageManager, starts host activities for a result, runs
 * file and package imports on a background executor, and passes on statistics and router requests.
 * An activity and a VirtualSpaceController are attached and detached around their lifetime.
 * Pending activity and permission callbacks wait in per-request-code stacks until onActivityResult
 * or onRequestPermissionsResult is fed the host activity's results. Running import tasks sit in
 * maps keyed by user and paths, so a repeated request reuses the task.
 */
package com.mibelor.vphone.socket;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mibelor.vphone.AppContext;
import com.mibelor.vphone.FullActivity;
import com.mibelor.vphone.LaunchCallbacks;
import com.mibelor.vphone.base.StubActivity;
import com.mibelor.vphone.main.BindingLayouts;
import com.mibelor.vphone.open.ActivityResultCallback;
import com.mibelor.vphone.open.ApkInfo;
import com.mibelor.vphone.open.FileInfo;
import com.mibelor.vphone.open.IController;
import com.mibelor.vphone.open.PermissionCallback;
import com.mibelor.vphone.open.RouterReceiver;
import com.mibelor.vphone.open.SnapshotObserver;
import com.mibelor.vphone.open.VirtualPhoneController;
import com.mibelor.vphone.work.SyncMap;
import com.mibelor.vphone.work.TaskExecutors;
import com.mibelor.vphone.work.ValueHolder;
import com.mibelor.vphone.work.ValueWaiter;
import com.ralmemex.xmaster.SharedPrefs;
import com.ralmemex.xmaster.VirtualSpaceController;
import com.ralmemex.xmaster.files.UriUtils;
import com.ralmemex.xmaster.util.Statistics;
import com.ralmemex.xmaster.launcher.AppConfig;
import com.ralmemex.xmaster.launcher.RootFsUtil;
import com.ralmemex.xmaster.launcher.Singleton;
import com.ralmemex.xmaster.launcher.VSpacePaths;
import com.ralmemex.xmaster.launcher.ActivationHelper;
import com.ralmemex.xmaster.flowball.FloatBallManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pelvivel.sdk.SdkContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerService implements IController {
    /**
     * Request code used for the multi-select file picker; detach and requestFileInfo both depend
     * on this value to find the picker's pending callbacks.
     */
    public static final int REQUEST_FILE_CODE = 998;
    /**
     * The local socket (abstract namespace) the virtual phone connects to.
     */
    public static final String SOCKET_NAME = "vphone_controller";
    /**
     * Lazily built process-wide instance bound to the application context, returned by getDefault.
     */
    private static final Singleton<ControllerService> singleton = new Singleton<ControllerService>() {
        @Override
        protected ControllerService create() {
            return new ControllerService(AppContext.getApplication());
        }
    };
    private final Context context;
    private final PackageManager pm;
    /**
     * Request code to a stack of waiting callbacks; the newest callback saved under a code is the
     * first one removed when a result arrives.
     */
    private final SparseArray<List<ActivityResultCallback>> activityResults = new SparseArray<>();
    private final SparseArray<List<PermissionCallback>> permissionsResults = new SparseArray<>();
    /**
     * Running file copies keyed by user, source and target path; an entry stays in the map after
     * its task finishes and is overwritten by the next request with the same key.
     */
    private final SyncMap<String, CopyTask> copyTasks = new SyncMap<>();
    private final SyncMap<String, ImportApkTask> importTasks = new SyncMap<>();
    /**
     * User id to the controller registered by that virtual phone; every access synchronizes on
     * this map because calls arrive on different threads.
     */
    private final SparseArray<VirtualPhoneController> controllers = new SparseArray<>();
    /**
     * Set by attach and cleared by detach; the show-recents and show-home calls do nothing while
     * it is null.
     */
    private VirtualSpaceController virtualDisplay;
    /**
     * Activity used to start pickers and request permissions; null when none is attached, in which
     * case those requests are answered as cancelled or skipped.
     */
    private Activity currentActivity;

    public static ControllerService getDefault() {
        return singleton.get();
    }

    public ControllerService(Context context) {
        this.context = context;
        pm = context.getPackageManager();
    }

    public VirtualPhoneController getRunningVirtualPhoneController(int userId) {
        synchronized (controllers) {
            return controllers.get(userId);
        }
    }

    /**
     * Replaces both references outright, so the most recent attach wins even if an earlier
     * activity has not been detached yet.
     */
    public void attach(Activity activity, VirtualSpaceController controller) {
        virtualDisplay = controller;
        currentActivity = activity;
    }

    /**
     * Each field is cleared only if it still holds the instance being detached, so an old
     * activity's late detach cannot wipe a newer attach.
     */
    public void detach(Activity activity, VirtualSpaceController controller) {
        if (virtualDisplay == controller) {
            virtualDisplay = null;
        }
        if (currentActivity == activity) {
            currentActivity = null;
            // A file pick still open gets no result once its activity is gone for good (a
            // recreated one receives it), so its waiter is answered with an empty list.
            if (!activity.isChangingConfigurations()) {
                while (onActivityResult(REQUEST_FILE_CODE, Activity.RESULT_CANCELED, null)) ;
            }
        }
    }

    @Override
    public void setVirtualPhoneController(int userId, VirtualPhoneController controller) {
        synchronized (controllers) {
            controllers.put(userId, controller);
        }
    }

    @Override
    public void hideFloatBall(int userId, boolean hide) {
        // Hiding runs on the main handler because the float ball is a UI object; the same hide
        // call is made whatever the hide flag holds.
        TaskExecutors.getMainHandlerExecutor().execute(() -> FloatBallManager.Companion.getOrCreate(SdkContext.get()).hide());
    }

    @Override
    public boolean needShowFloatBall(int userId) {
        // Float ball is shown by default when the toggle has never been written.
        return SharedPrefs.get(context, "global_config").getBoolean("key_flow_ball_toggle", true);
    }

    @Override
    public void showVirtualPhoneRecentTask(int userId) {
        // Captured into a local so the posted task uses the display current at call time, not one
        // attached later. With no display attached there is nothing to show.
        VirtualSpaceController display = this.virtualDisplay;
        if (display == null) return;
        TaskExecutors.getMainHandlerExecutor().execute(display::showRecents);
    }

    @Override
    public void showVirtualPhoneHome(int userId) {
        VirtualSpaceController display = this.virtualDisplay;
        if (display == null) return;
        TaskExecutors.getMainHandlerExecutor().execute(display::goHome);
    }

    @Override
    public void showHostFloatBall(int userId, int status) {
        // Posted to the main thread, where the activation check runs against the SDK context; the
        // status argument does not change what runs.
        TaskExecutors.getMainHandlerExecutor().execute(() -> ActivationHelper.INSTANCE.activateIfNeeded(SdkContext.get()));
    }

    @Override
    public void openHostHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK is needed because the intent starts from the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        AppContext.getApplication().startActivity(intent);
    }

    /**
     * Lists host apps the user could launch: the host itself, system apps, updated system apps and
     * packages without a launcher intent are all skipped.
     */
    @Override
    public List<ApkInfo> getHostInstalledPackages(int userId) {
        List<PackageInfo> list = pm.getInstalledPackages(0);
        List<ApkInfo> packages = new ArrayList<>(list.size());
        for (PackageInfo item : list) {
            if (TextUtils.equals(item.packageName, context.getPackageName())) {
                continue;
            }
            if ((item.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if ((item.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                continue;
            }
            if (pm.getLaunchIntentForPackage(item.packageName) == null) {
                continue;
            }
            packages.add(new ApkInfo(item));
        }
        return packages;
    }

    /**
     * Returns null when the package is not installed on the host; the lookup error is only logged.
     */
    @Override
    public ApkInfo getPackageInfo(String packageName, int flag) {
        try {
            return new ApkInfo(pm.getPackageInfo(packageName, flag));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the host app's icon as PNG bytes, or null when the package is unknown or no bitmap
     * could be made.
     */
    @Override
    public byte[] requestAppIcon(String packageName) {
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        } else {
            Drawable drawable = info.applicationInfo.loadIcon(pm);
            Bitmap bitmap = ControllerService.drawable2Bitmap(drawable);
            if (bitmap == null) return null;
            return getBytesByBitmaps(bitmap);
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly; any other drawable is drawn into a new
     * bitmap of its intrinsic size.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, which report zero or a negative value, get a 1x1
        // bitmap so createBitmap is never given a zero size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the whole canvas, otherwise draw would paint only the drawable's old
        // bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public byte[] getBytesByBitmaps(Bitmap bitmap) {
        // The uncompressed byte count is used as the starting buffer size, which a PNG of the same
        // bitmap normally does not exceed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void shutDown(int userId) {
        AppConfig.shutDown(context);
    }

    @Override
    public void requestImportFile(int userId, String src, String dst, SnapshotObserver observer) {
        File srcFile = new File(src);
        // Target is resolved inside the user's space root and rejected with
        // IllegalArgumentException if it points outside it.
        File dstFile = resolveInSpace(userId, dst);
        // A repeat request with the same user, source and target while the task stored under this
        // key still runs only swaps its observer; a finished task is replaced by a new copy.
        String key = userId + "_" + srcFile.getPath() + "_" + dstFile.getPath();
        CopyTask work = copyTasks.get(key);
        if (work == null || work.isFinished()) {
            work = new CopyTask(srcFile, dstFile);
            copyTasks.put(key, work);
            work.runOnExecutor(TaskExecutors.getBackgroundExecutor());
        }
        // Set after the task may already be running; setSnapshotObserver replays the task's
        // current snapshot, so a late or new observer still learns the latest state.
        work.setSnapshotObserver(observer);
    }

    @Override
    public void requestImportPackage(int userId, String phonePackageName, String dstPath, SnapshotObserver observer) {
        // Keyed on user and package only, so a second request for the same package while the
        // first task runs reuses it and its first target directory.
        String key = userId + "_" + phonePackageName;
        File dstFile = resolveInSpace(userId, dstPath);
        ImportApkTask work = importTasks.get(key);
        if (work == null || work.isFinished()) {
            work = new ImportApkTask(phonePackageName, dstFile);
            importTasks.put(key, work);
            work.runOnExecutor(TaskExecutors.getBackgroundExecutor());
        }
        work.setSnapshotObserver(observer);
    }

    /**
     * Joins path onto the user's space root and returns it only if its canonical form is the root
     * itself or lies beneath it.
     */
    private File resolveInSpace(int userId, String path) {
        String spaceRoot = RootFsUtil.getInstance(context, null).createSpaceInfo(userId).spaceRootPath;
        // Canonical paths resolve "..", "." and symbolic links, so a path like "../other" that
        // leaves the root is caught by the check below.
        File file = new File(spaceRoot, path);
        File root = new File(spaceRoot, "");
        try {
            String rootPath = root.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator keeps a root of /data/s1 from accepting /data/s10/x, whose
            // path starts with /data/s1 but is not under it.
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (!filePath.equals(rootPath) && !filePath.startsWith(prefix)) {
                throw new IllegalArgumentException("path outside space root: " + path);
            }
        } catch (IOException e) {
            // A failure to resolve either path is reported as the same IllegalArgumentException
            // type as a path outside the root.
            throw new IllegalArgumentException(e);
        }
        return file;
    }

    /**
     * Blocks the calling thread until the picker returns, then wraps each picked path as a
     * FileInfo; an empty list means nothing was picked or it could not be shown.
     */
    @Override
    public List<FileInfo> requestFileInfo(int userId, int mode) {
        // Read once so a detach during the picker does not null the activity used in the callback.
        // On the main thread the picker's result could not arrive while this waits for it.
        Activity activity = currentActivity;
        if(activity == null || TaskExecutors.isMainThread()) {
            return Collections.emptyList();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Lets the user pick several files, which come back as ClipData instead of a single data
        // Uri.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ValueHolder<List<String>> observable = new ValueHolder<>();
        ValueWaiter<List<String>> waiter = new ValueWaiter<>(observable);
        startActivityForResult(1, intent, REQUEST_FILE_CODE, null, new ActivityResultCallback() {
            @Override
            public void onRequestActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_FILE_CODE) {
                    List<String> filePaths = new ArrayList<>();
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // A single pick arrives as the data Uri; several picks arrive only in
                            // ClipData, which is why both branches exist.
                            if (data.getData() != null) {
                                String path = UriUtils.getPath(activity.getApplication(), data.getData());
                                if (path != null) {
                                    filePaths.add(path);
                                }
                            } else {
                                ClipData clipData = data.getClipData();
                                if (clipData != null) {
                                    for (int i = 0; i < clipData.getItemCount(); i++) {
                                        ClipData.Item item = clipData.getItemAt(i);
                                        String path = UriUtils.getPath(activity.getApplicationContext(), item.getUri());
                                        if (path != null) {
                                            filePaths.add(path);
                                        }
                                    }
                                }
                            }
                            // A successful pick in which no Uri could be turned into a file path
                            // shows a notice to the user.
                            if (filePaths.isEmpty()) {
                                Toast.makeText(activity, BindingLayouts.string.file_can_import, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any failure while reading the result leaves the paths gathered so
                            // far, and the list is still delivered below.
                            e.printStackTrace();//可能  java.lang.NullPointerException
                        }
                    }
                    // Delivered for every result of this request code, including cancellation, so
                    // the waiting thread is always released.
                    observable.setValue(filePaths);
                }
            }
        });
        // The list is only ever set by the callback above: by the picker's result, by
        // startActivityForResult when no activity is attached, or by detach when the activity goes.
        List<String> paths = waiter.await();
        List<FileInfo> fileInfos = new ArrayList<>(paths.size());
        for (String path : paths) {
            fileInfos.add(new FileInfo(new File(path)));
        }
        return fileInfos;
    }

    /**
     * Parses content as JSON, records first-activation and first-install flags, and sends the
     * event through Statistics; any error, including bad JSON, is only logged.
     */
    @Override
    public void sendSimpleStatistics(int userId, int flags, String content) {
        Application context = AppContext.getApplication();
        try {
            JSONObject object = new JSONObject(content);
            // optInt gives 0 for a missing key, so an absent priKey2 counts as zero below.
            int priKey1 = object.optInt("priKey1");
            int priKey2 = object.optInt("priKey2");
            // Event 16000 marks the first activated app once; the flag is written only if it is
            // not already true.
            if (priKey1 == 16000) {
                if (!SharedPrefs.get(context, "global_config").getBoolean("global_key_activate_the_first_app", false)) {
                    SharedPrefs.get(context, "global_config").putBoolean("global_key_activate_the_first_app", true);
                }
            } else if (priKey1 == 15000) {
                if (!SharedPrefs.get(context, "global_config").getBoolean("global_key_install_the_first_app", false)) {
                    SharedPrefs.get(context, "global_config").putBoolean("global_key_install_the_first_app", true);
                }
                // An install event with priKey2 of 0 only sets the flag and is not sent to
                // Statistics.
                if (priKey2 == 0) {
                    return;
                }
            }


            JSONArray string1Array = object.optJSONArray("string1");
            // The string1 array is sent as its JSON text, or null when the field is missing or is
            // not an array.
            String string1 = string1Array != null ? string1Array.toString() : null;
            String desc = object.optString("desc");
            Statistics.getInstance().newBuilder().setPriKey1(priKey1).setPriKey2(priKey2).setString1(string1).setDesc(desc).setFlag(1).send(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendRouterRequest(int userId, String request) {
        if (request == null) return;
        // Text before the " REQUEST_LAUNCH_APP_FEEDBACK" marker is taken as a file name under the
        // VProm path, for example "demo.apk REQUEST_LAUNCH_APP_FEEDBACK" gives the archive
        // getVPromPath plus "demo.apk".
        if (request.contains(" REQUEST_LAUNCH_APP_FEEDBACK")) {
            String vpromName = request.replace(" REQUEST_LAUNCH_APP_FEEDBACK", "");
            try {
                String apkPath = VSpacePaths.Companion.getVPromPath(context) + vpromName;
                SharedPrefs feedbackPrefs = SharedPrefs.get(context, "dialog_app_feedback");
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
                if (info == null) return;
                // An archive's ApplicationInfo has no source paths of its own; setting them lets
                // its label and icon be loaded from the archive file.
                info.applicationInfo.sourceDir = apkPath;
                info.applicationInfo.publicSourceDir = apkPath;
                // The feedback screen opens only while FullActivity is resumed and this package
                // has not been marked true in the feedback preferences.
                if (FullActivity.isResumed && !feedbackPrefs.getBoolean(info.packageName, false)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", info);
                    StubActivity.Companion.start(context, StubActivity.TYPE_APP_FEEDBACK, bundle);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (request.contains("VIRTUAL_PHONE_LAUNCH_SUCCESS")) {
            // Launch success goes to whichever launch callback is current; with none registered
            // the request is ignored.
            LaunchCallbacks.Callback callback = LaunchCallbacks.current();
            if (callback != null) {
                callback.onLaunchSuccess();
            }
        }
    }

    @Override
    public void requestRestart(int userId) {
        AppConfig.restart(context);
    }

    @Override
    public int checkSelfPermission(String permission) {
        // The check runs against the host app's own context, not the virtual phone's.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    @Override
    public void startActivityForResult(int userId, Intent intent, int requestCode, Bundle options, ActivityResultCallback callback) {
        // Read once, so a detach during this call cannot null it. With no attached activity,
        // nothing starts and the callback is answered RESULT_CANCELED.
        Activity activity = currentActivity;
        if (activity != null) {
            // Requests to open the unknown-sources setting are answered at once with RESULT_OK and
            // the same intent; no activity is started.
            if (TextUtils.equals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.getAction())) {//简单处理
                if (callback != null) {
                    callback.onRequestActivityResult(requestCode, Activity.RESULT_OK, intent);
                }
                return;
            }
            // A callback is stored only when there is one and the request code is not -1;
            // otherwise the intent is started without waiting for a result.
            if (callback != null && requestCode != -1) {
                // Saved before starting so a result that returns quickly still finds its callback.
                saveActivityResult(requestCode, callback);
                activity.startActivityForResult(intent, requestCode, options);
            } else {
                activity.startActivity(intent, options);
            }
        } else if (callback != null) {
            callback.onRequestActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * With no attached activity nothing is requested and the callback is neither stored nor
     * called.
     */
    @Override
    public void requestPermissions(int userId, String[] permissions, int requestCode, PermissionCallback callback) {
        if (currentActivity != null) {
            savePermissionResult(requestCode, callback);
            ActivityCompat.requestPermissions(currentActivity, permissions, requestCode);
        }
    }

    /**
     * Appends to the stack for this request code, creating it on first use; several calls with one
     * code simply stack up.
     */
    private void saveActivityResult(int requestCode, ActivityResultCallback callback) {
        synchronized (activityResults) {
            List<ActivityResultCallback> callbacks = activityResults.get(requestCode);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                activityResults.put(requestCode, callbacks);
            }
            callbacks.add(callback);
        }
    }

    /**
     * Pops the most recently saved callback for the code, or returns null when none is waiting;
     * for example, two waiting requests with code 998 are answered newest first.
     */
    public ActivityResultCallback removeActivityResult(int requestCode) {
        synchronized (activityResults) {
            List<ActivityResultCallback> callbacks = activityResults.get(requestCode);
            if (callbacks != null && !callbacks.isEmpty()) {
                return callbacks.remove(callbacks.size() - 1);
            }
        }
        return null;
    }

    @Override
    public void registerRouterReceiver(int userId, String action, RouterReceiver receiver) {

    }

    @Override
    public void unregisterRouterReceiver(int userId, String action) {

    }

    /**
     * Same stacking scheme as saveActivityResult, kept in a separate map with its own lock.
     */
    private void savePermissionResult(int requestCode, PermissionCallback callback) {
        synchronized (permissionsResults) {
            List<PermissionCallback> callbacks = permissionsResults.get(requestCode);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                permissionsResults.put(requestCode, callbacks);
            }
            callbacks.add(callback);
        }
    }

    public PermissionCallback removePermissionsResult(int requestCode) {
        synchronized (permissionsResults) {
            List<PermissionCallback> callbacks = permissionsResults.get(requestCode);
            if (callbacks != null && !callbacks.isEmpty()) {
                return callbacks.remove(callbacks.size() - 1);
            }
        }
        return null;
    }

    /**
     * Returns true when a waiting callback for the code was found and called, so callers and the
     * loop in detach can tell whether a result was consumed.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = removeActivityResult(requestCode);
        if (callback != null) {
            if (requestCode == REQUEST_FILE_CODE) {
                callback.onRequestActivityResult(requestCode, resultCode, data);
            } else {
                callback.onRequestActivityResult(requestCode, resultCode, data);
            }
            return true;
        }
        return false;
    }

    /**
     * Hands the grant results to the newest callback waiting on this code and returns whether one
     * was found.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        PermissionCallback callback = removePermissionsResult(requestCode);
        if (callback != null) {
            callback.onPermissionsResult(requestCode, permissions, grantResults);
            return true;
        }
        return false;
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return true;
    }
}
