/*
 * Parcelable progress report for a pending request: a handled count out of a total, the current
 * stage out of the total stages, a speed and flag bits. A new instance has handled equal to total
 * at 100 and stage 1 of 1, so unset fields read as a finished single-stage job.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketProgress implements Parcelable {
    public long handled = 100;
    public long total = 100;
    public int stage = 1;
    public int totalStage = 1;
    public long speed;
    public int flags;

    public SocketProgress() {
    }

    protected SocketProgress(Parcel in) {
        handled = in.readLong();
        total = in.readLong();
        stage = in.readInt();
        totalStage = in.readInt();
        speed = in.readLong();
        flags = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(handled);
        dest.writeLong(total);
        dest.writeInt(stage);
        dest.writeInt(totalStage);
        dest.writeLong(speed);
        // The parameter flags hides the field, so this.flags is needed to write the field rather
        // than the Parcel write flags.
        dest.writeInt(this.flags);
    }

    @Override
    public String toString() {
        // The flags field is left out of this text.
        return "ParcelProgress{" +
                "handled=" + handled +
                ", total=" + total +
                ", stage=" + stage +
                ", totalStage=" + totalStage +
                ", speed=" + speed +
                '}';
    }

    public static final Creator<SocketProgress> CREATOR = new Creator<SocketProgress>() {
        @Override
        public SocketProgress createFromParcel(Parcel in) {
            return new SocketProgress(in);
        }

        @Override
        public SocketProgress[] newArray(int size) {
            return new SocketProgress[size];
        }
    };
}
