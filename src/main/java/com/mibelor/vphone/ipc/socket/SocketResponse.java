/*
 * Parcelable wrapper around one response payload, mirroring SocketRequest; the dispatcher also
 * uses it to carry a marshalled exception Parcel when a request fails. A null payload stays null
 * through the Parcel.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketResponse implements Parcelable {
    public byte[] payload;

    /**
     * Keeps the given array itself, without copying it.
     */
    public static SocketResponse of(byte[] bytes) {
        return new SocketResponse(bytes);
    }

    private SocketResponse(byte[] payload) {
        this.payload = payload;
    }

    protected SocketResponse(Parcel in) {
        payload = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
    }

    public static final Creator<SocketResponse> CREATOR = new Creator<SocketResponse>() {
        @Override
        public SocketResponse createFromParcel(Parcel in) {
            return new SocketResponse(in);
        }

        @Override
        public SocketResponse[] newArray(int size) {
            return new SocketResponse[size];
        }
    };
}
