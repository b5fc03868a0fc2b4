/*
 * Parcelable envelope carried in each socket frame: a type code, the request id it belongs to, and
 * a payload that is usually a marshalled SocketRequest, SocketResponse or SocketProgress.
 * createRequest and createResponse build types 1 and 2 around a marshalled request or response.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private static final byte[] EMPTY = new byte[0];

    public final int type;
    public final byte[] payload;
    /**
     * Links a response or progress message back to its PendingRequest; a request sent with id 0
     * gets no reply from the dispatcher.
     */
    public final int requestId;

    public Message(int type, int requestId, byte[] payload) {
        this.type = type;
        this.requestId = requestId;
        this.payload = payload;
    }

    protected Message(Parcel in) {
        type = in.readInt();
        requestId = in.readInt();
        payload = in.createByteArray();
    }

    static Message createResponse(int requestId, SocketResponse response) {
        return new Message(2, requestId, ParcelUtils.marshall(response));
    }

    static Message createRequest(int requestId, SocketRequest request) {
        return new Message(1, requestId, ParcelUtils.marshall(request));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as type, requestId, payload, the order the Parcel constructor reads them
        // back.
        dest.writeInt(type);
        dest.writeInt(requestId);
        dest.writeByteArray(payload);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
