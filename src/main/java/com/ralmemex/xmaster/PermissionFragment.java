package com.ralmemex.xmaster;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态权限处理的Fragment
 * 这是一个内部类，不要用于外部
 */
public class PermissionFragment extends Fragment {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; results with any
     * other code are ignored.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    // Contains all the current permission requests.
    // Once granted or denied, they are removed from it.
    private Map<String, ResultSubject<PermissionResult>> pendingRequests;

    //配置是否开启调试
    private boolean debugEnabled = false;

    public PermissionFragment() {
        pendingRequests = new HashMap<>();
    }

    /**
     * Retaining the instance keeps pendingRequests across activity recreation, so results still
     * reach the subjects that asked for them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In case the fragment is recreated (e.g. got detached), ensure it is not destroyed.
        setRetainInstance(true);
    }


    /**
     * Requests permissions, and calls onRequestPermissionsResult when the user responds.
     *
     * @param permissions the permissions we are requesting
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestRuntimePermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    /**
     * 当权限申请回调
     *
     * @param requestCode  请求码
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) return;

        // Rationale flags are read after the user has responded, one per permission index.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        dispatchPermissionResults(permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    /**
     * 当权限申请回调
     */
    void dispatchPermissionResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {

        // The three arrays are matched by index, so grantResults and the rationale flags must be
        // at least as long as permissions.
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            logDebug("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            ResultSubject<PermissionResult> subject = pendingRequests.get(permissions[i]);
            // The first permission without a pending subject ends the loop, and the permissions
            // after it in this callback get no result.
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // Removed before notifying, so a new request for the same permission made inside
            // onNext registers a fresh subject that is not removed here.
            pendingRequests.remove(permissions[i]);
            // Any value other than PERMISSION_GRANTED counts as denied.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onComplete();
        }
    }

    /**
     * 当前权限是否被用户授权
     *
     * @param permission 权限申请描述
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionGranted(String permission) {
        // Needs the fragment attached, because getActivity() is null otherwise.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 当前权限是否被策略撤销
     *
     * @param permission 权限申请描述
     * @return true if the permission has been revoked by any policy,
     * false otherwise
     */
    @TargetApi(Build.VERSION_CODES.M)
    boolean isPermissionRevoked(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    /**
     * 获取权限处理器
     */
    public ResultSubject<PermissionResult> getPendingRequest(String permission) {
        return pendingRequests.get(permission);
    }

    /**
     * 是否包含此权限描述
     */
    public boolean hasPendingRequest(String permission) {
        return pendingRequests.containsKey(permission);
    }

    /**
     * 设置权限处理器
     *
     * @return 之前的处理器
     */
    public ResultSubject<PermissionResult> putPendingRequest(String permission, ResultSubject<PermissionResult> subject) {
        // Only one subject can be pending per permission. A second put replaces the first one and
        // returns it.
        return pendingRequests.put(permission, subject);
    }

    //输出调试日志
    void logDebug(String flag) {
        if (debugEnabled) {
            Log.d("RxPermissions", flag);
        }
    }
}
