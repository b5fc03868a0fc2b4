/*
 * Receives the outcome of IController.requestPermissions, matched by its requestCode.
 */
package com.mibelor.vphone.open;

public interface PermissionCallback {
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
