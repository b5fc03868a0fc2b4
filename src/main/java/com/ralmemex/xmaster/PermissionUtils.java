/*
 * Static helpers for runtime permissions. hasPermissions checks the current grant state.
 * requestPermissions either reports an immediate all-granted result through the dispatcher or
 * starts the system request through the lifecycle fragment. shouldShowRationale scans denied
 * permissions for one the system will not explain again.
 */
package com.ralmemex.xmaster;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.util.List;

/**
 * 权限处理工具
 *
 */
public class PermissionUtils {


    /**
     * 检查权限是否已经授权了
     *
     * @param perms   渴望的权限
     * @return 是否所有的权限都已授权
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w("EasyPermissions", "hasPermissions: API version < M, returning true by default");

            // Below M, runtime checks do not exist, so the result is always true.
            return true;
        }

        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String perm : perms) {
            // Each permission is checked against this process's own pid and uid, and the first one
            // not granted ends the scan.
            if (context.checkPermission(perm, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断给定的权限中是否有不再显示说明的（被永久拒绝）
     */
    public static boolean shouldShowRationale(Activity host, List<String> perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M there are no runtime rationales, so the result is false.
            return false;
        }
        for (String perm : perms) {
            boolean rationale = host.shouldShowRequestPermissionRationale(perm);

            //不再显示说明的对话框
            if (!rationale) {
                // The first denied permission whose rationale flag is false makes the whole result
                // true. An empty list gives false.
                return true;
            }
        }

        return false;
    }

    /**
     * 申请权限：已全部授权时直接分发授权结果，否则弹出系统对话框提示用户授权
     */
    public static void requestPermissions(ModelHost host, int requestCode, String... perms) {
        // getActivity throws if the host has no fragment attached.
        if (hasPermissions(host.getActivity(), perms)) {
            // Already have permission, do the thing
            notifyPermissionsGranted(host, perms);
        } else {
            // Do not have permissions, request them now
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LifecycleFragment fragment = host.getFragment();
                if (fragment != null) {
                    // Requesting through the fragment routes the answer to
                    // LifecycleFragment.onRequestPermissionsResult, which forwards code 100 to the
                    // dispatcher.
                    fragment.requestPermissions(perms, requestCode);
                } else {
                    host.getActivity().requestPermissions(perms, requestCode);
                }

            }
        }
    }

    /**
     * 分发全部授权的结果
     *
     * @param permissions 申请的权限
     */
    private static void notifyPermissionsGranted(final ModelHost host, final String[] permissions) {
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        // Delivery is synchronous: listeners receive the all-granted event before
        // requestPermissions returns. For example, two permissions give {GRANTED, GRANTED}.
        host.getDispatcher().dispatchPermissionResult(permissions, grantResults);
    }
}
