/*
 * Parcelable wrapper around one opaque request payload, built from bytes with of or read back from
 * a Parcel. writeByteArray and createByteArray carry a null payload through as null.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketRequest implements Parcelable {
    public byte[] payload;

    protected SocketRequest(Parcel in) {
        payload = in.createByteArray();
    }

    private SocketRequest(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Keeps the given array itself, without copying it.
     */
    public static SocketRequest of(byte[] bytes) {
        return new SocketRequest(bytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
    }

    public static final Creator<SocketRequest> CREATOR = new Creator<SocketRequest>() {
        @Override
        public SocketRequest createFromParcel(Parcel in) {
            return new SocketRequest(in);
        }

        @Override
        public SocketRequest[] newArray(int size) {
            return new SocketRequest[size];
        }
    };
}
