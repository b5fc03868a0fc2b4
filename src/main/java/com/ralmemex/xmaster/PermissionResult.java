/*
 * Immutable answer for one permission: its name, whether it was granted, and whether a rationale
 * should be shown.
 */
package com.ralmemex.xmaster;

/**
 * The answer for one permission.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
