/*
 * Result of one permission request. The constructor splits the permissions into granted and denied
 * by index. It then asks PermissionUtils.shouldShowRationale about the denied ones against the
 * host activity. The event must be built while its model is attached, because it reaches the
 * activity through getModel, which throws otherwise.
 */
package com.ralmemex.xmaster;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限事件
 *
 */
public class PermissionEvent {


    private final PermissionModel model;
    private final String[] permissions;
    private final int[] grantResults;

    private final List<String> denied = new ArrayList<>();//被拒绝的权限
    private final List<String> granted = new ArrayList<>();//被授权的权限

    private final boolean rationaleNeeded;//被拒绝的权限中是否有不再显示说明的

    public PermissionEvent(PermissionModel model, String[] permissions, int[] grantResults) {

        this.model = model;
        this.permissions = permissions;
        this.grantResults = grantResults;
        // The loop follows grantResults, so permissions must be at least as long. For example,
        // ["A","B"] with [GRANTED, DENIED] gives granted [A] and denied [B].
        int length = grantResults.length;
        for (int i = 0; i < length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // With nothing denied the list is empty and the result is false.
        this.rationaleNeeded = PermissionUtils.shouldShowRationale(model.getModel().getActivity(), denied);
    }

    public List<String> getDenied() {
        return denied;
    }

    //被拒绝的权限中是否有不再显示说明的
    public boolean isRationaleNeeded() {
        return rationaleNeeded;
    }

    @Override
    public String toString() {
        return "PermissionEvent{" +
                "model=" + model +
                ", permissions=" + Arrays.toString(permissions) +
                ", grantResults=" + Arrays.toString(grantResults) +
                '}';
    }


    /**
     * 当前所有权限是否都授权了
     */
    public boolean isAllGranted() {
        // Also true when grantResults is empty.
        return denied.size() == 0;
    }
}
