package com.ralmemex.xmaster.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.mibelor.vphone.socket.ControllerService;

/**
 * App-wide actions on the virtual phone: end it, restart the app, and the float ball's menu
 * actions.
 */
public final class AppConfig {
    /**
     * A changed float-ball setting applies after a restart, so its switch asks first.
     */
    public static boolean needRestartConfirm = true;

    private AppConfig() {
    }

    /**
     * Ends the virtual phone: the app's tasks are closed and its process, which runs the engine,
     * ends.
     */
    public static void shutDown(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        Process.killProcess(Process.myPid());
    }

    public static void exitVirPhoneSystem(Context context) {
        shutDown(context);
    }

    /**
     * Starts the app again from its launcher entry in a fresh task and ends this process.
     */
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }

    public static void applyRestart(Context context) {
        restart(context);
    }

    /**
     * Brings the app's task, which shows the virtual phone, to the front.
     */
    public static void prepare(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.moveToFront();
        }
    }

    /**
     * Leaves the virtual phone for the host's home screen.
     */
    public static void switchSystem(Context context) {
        ControllerService.getDefault().openHostHome();
    }

    public static void showVirPhoneRecentApps() {
        ControllerService.getDefault().showVirtualPhoneRecentTask(0);
    }

    public static void showVirPhoneHome() {
        ControllerService.getDefault().showVirtualPhoneHome(0);
    }
}
