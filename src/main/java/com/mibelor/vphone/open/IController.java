/*
 * Declares the calls the virtual phone makes into the host. Most of them take the phone's userId,
 * so one host can serve several phone users. Results come back either as return values or through
 * the callback objects passed in: VirtualPhoneController, SnapshotObserver,
 * ActivityResultCallback, PermissionCallback and RouterReceiver.
 */
package com.mibelor.vphone.open;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * What the host app offers the virtual phone. The phone calls it over the local socket; the host
 * side is ControllerService.
 */
public interface IController {
    void setVirtualPhoneController(int userId, VirtualPhoneController controller);

    void hideFloatBall(int userId, boolean hide);

    boolean needShowFloatBall(int userId);

    void showVirtualPhoneRecentTask(int userId);

    void showVirtualPhoneHome(int userId);

    void showHostFloatBall(int userId, int status);

    void openHostHome();

    List<ApkInfo> getHostInstalledPackages(int userId);

    /**
     * Returns an ApkInfo rather than a PackageInfo, so the answer can be parcelled across the
     * socket.
     */
    ApkInfo getPackageInfo(String packageName, int flag);

    byte[] requestAppIcon(String packageName);

    void shutDown(int userId);

    void requestImportFile(int userId, String src, String dst, SnapshotObserver observer);

    void requestImportPackage(int userId, String phonePackageName, String dstPath, SnapshotObserver observer);

    List<FileInfo> requestFileInfo(int userId, int mode);

    void sendSimpleStatistics(int userId, int flags, String content);

    void sendRouterRequest(int userId, String request);

    void requestRestart(int userId);

    int checkSelfPermission(String permission);

    /**
     * The result arrives later through callback.onRequestActivityResult, carrying this same
     * requestCode.
     */
    void startActivityForResult(int userId, Intent intent, int requestCode, Bundle options, ActivityResultCallback callback);

    /**
     * Grant results arrive through PermissionCallback.onPermissionsResult, carrying the same
     * requestCode.
     */
    void requestPermissions(int userId, String[] permissions, int requestCode, PermissionCallback callback);

    void registerRouterReceiver(int userId, String action, RouterReceiver receiver);

    /**
     * Unregistering takes the userId and action pair, not the receiver object, so there is one
     * receiver per pair.
     */
    void unregisterRouterReceiver(int userId, String action);

    boolean canRequestPackageInstalls();
}
