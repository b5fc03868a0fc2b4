/*
 * Copies a package's name, version and APK paths out of a PackageInfo and carries them through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so both must change together.
 */
package com.mibelor.vphone.open;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed package as the virtual phone sees it: where its APKs are, its name and version.
 */
public class ApkInfo implements Parcelable {
    public String packageName;
    public String versionName;
    public long versionCode;
    public String sourceDir;
    public String[] splitSourceDirs;

    public ApkInfo(PackageInfo info) {
        packageName = info.packageName;
        versionName = info.versionName;
        // Reads the int versionCode field and widens it to long, and the parcel carries it as a
        // long.
        versionCode = info.versionCode;
        // Without applicationInfo both paths stay null. writeString and writeStringArray accept
        // null, and the reader gets null back.
        if (info.applicationInfo != null) {
            sourceDir = info.applicationInfo.sourceDir;
            splitSourceDirs = info.applicationInfo.splitSourceDirs;
        }
    }

    protected ApkInfo(Parcel in) {
        packageName = in.readString();
        versionName = in.readString();
        versionCode = in.readLong();
        sourceDir = in.readString();
        // createStringArray returns null when a null array was written, which is the case for a
        // package with no split APKs.
        splitSourceDirs = in.createStringArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeLong(versionCode);
        dest.writeString(sourceDir);
        dest.writeStringArray(splitSourceDirs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            return new ApkInfo(in);
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };
}
