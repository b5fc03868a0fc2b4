package com.mibelor.vphone.model;

/**
 * An app of the virtual phone as its lists store it (JSON): package, name and icon file.
 */
public class ApkInfo {
    public String packageName;
    public String appName;
    public String imagePath;

    public ApkInfo() {
    }

    public ApkInfo(ApkInfoWithDrawable info) {
        packageName = info.packageName;
        appName = info.appName;
        imagePath = info.imagePath;
    }
}
