/*
 * Captures a host file's absolute path, name, size and modification time once, at construction. It
 * parcels these fields in a fixed order that the Parcel constructor reads back in the same order.
 */
package com.mibelor.vphone.open;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A host file the user picked, as answered to the phone.
 */
public class FileInfo implements Parcelable {
    public String path;
    public String name;
    public long length;
    public long lastModified;

    public FileInfo(File file) {
        path = file.getAbsolutePath();
        name = file.getName();
        // File.length and lastModified return 0 for a missing or unreadable file, so such a file
        // arrives with size 0 and time 0 instead of failing.
        length = file.length();
        lastModified = file.lastModified();
    }

    protected FileInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        length = in.readLong();
        // Must read in the same order as writeToParcel writes, or the two longs swap.
        lastModified = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(length);
        dest.writeLong(lastModified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
