/*
 * Parcelable, copyable record of a task's status ordinal, progress fields and final result code
 * and message. The progress and status fields are volatile, so each write is visible to other
 * threads. SnapshotTask builds each new snapshot by copying the previous one and changing only a
 * few fields.
 */
package com.mibelor.vphone.work;

import android.os.Parcel;
import android.os.Parcelable;

public class Snapshot implements Parcelable {

    /**
     * @see TaskStatus
     */
    public volatile int status;

    //多级
    public volatile long handled;
    public volatile long total;
    public volatile int stage;
    public volatile int totalStage;
    public volatile long speed;
    public volatile int state;

    public int code;
    public String message;

    public Snapshot() {
    }

    public Snapshot(Snapshot snapshot) {
        // A null source leaves every number at zero and message null.
        if (snapshot != null) {
            this.status = snapshot.status;
            handled = snapshot.handled;
            total = snapshot.total;

            stage = snapshot.stage;
            totalStage = snapshot.totalStage;

            speed = snapshot.speed;
            state = snapshot.state;

            code = snapshot.code;
            message = snapshot.message;
        }
    }

    protected Snapshot(Parcel in) {
        // Field order must match writeToParcel exactly, status first and message last.
        status = in.readInt();

        handled = in.readLong();
        total = in.readLong();
        stage = in.readInt();
        totalStage = in.readInt();
        speed = in.readLong();
        state = in.readInt();

        code = in.readInt();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);

        dest.writeLong(handled);
        dest.writeLong(total);
        dest.writeInt(stage);
        dest.writeInt(totalStage);
        dest.writeLong(speed);
        dest.writeInt(state);

        dest.writeInt(code);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Snapshot> CREATOR = new Creator<Snapshot>() {
        @Override
        public Snapshot createFromParcel(Parcel in) {
            return new Snapshot(in);
        }

        @Override
        public Snapshot[] newArray(int size) {
            return new Snapshot[size];
        }
    };

    public int getCode() {
        return code;
    }

    /**
     * Marks the snapshot finished by storing FINISHED's ordinal along with the result code and
     * message.
     */
    public void setResult(int code, String message) {
        this.status = TaskStatus.FINISHED.ordinal();
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Snapshot{}";
    }
}
