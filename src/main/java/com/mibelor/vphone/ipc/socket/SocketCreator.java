/*
 * Handshake record a client sends as its first frame: a type, a version and a name, written and
 * read in that order. Equality and hash use only type and name, so two clients that differ only in
 * version count as the same key. Its only constructor reads a Parcel.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SocketCreator implements Parcelable {
    /**
     * Exposed to interceptors through Chain.getId.
     */
    public int type;
    public int version;
    public String name;

    protected SocketCreator(Parcel in) {
        type = in.readInt();
        version = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(version);
        dest.writeString(name);
    }

    public static final Creator<SocketCreator> CREATOR = new Creator<SocketCreator>() {
        @Override
        public SocketCreator createFromParcel(Parcel in) {
            return new SocketCreator(in);
        }

        @Override
        public SocketCreator[] newArray(int size) {
            return new SocketCreator[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SocketCreator that = (SocketCreator) o;
        return type == that.type &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
