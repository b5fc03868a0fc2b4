/*
 * Mutable, Parcelable progress record of handled versus total units across stages, with a speed
 * and a state code, which can report itself as a capped percentage.
 */
package com.mibelor.vphone.work;

import android.os.Parcel;
import android.os.Parcelable;

public class Progress implements Parcelable {

    //多级
    public long handled;
    public long total;
    public int stage;
    public int totalStage;
    public long speed;
    public int state;

    /**
     * Defaults describe one finished stage, 100 of 100, so getPercent() returns 100.
     */
    public Progress() {
        handled = 100;
        total = 100;
        stage = 1;
        totalStage = 1;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the two must change together.
     */
    protected Progress(Parcel in) {
        handled = in.readLong();
        total = in.readLong();
        stage = in.readInt();
        totalStage = in.readInt();
        speed = in.readLong();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(handled);
        dest.writeLong(total);
        dest.writeInt(stage);
        dest.writeInt(totalStage);
        dest.writeLong(speed);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Progress> CREATOR = new Creator<Progress>() {

        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    @Override
    public String toString() {
        // The state field is not included in this text.
        return "ParcelProgress{" +
                "handled=" + handled +
                ", total=" + total +
                ", stage=" + stage +
                ", totalStage=" + totalStage +
                ", speed=" + speed +
                '}';
    }

    /**
     * Replaces all six fields at once; speed is the fourth argument, ahead of stage and
     * totalStage.
     */
    public void update(int state, long handled, long total, long speed, int stage, int totalStage) {
        this.state = state;
        this.handled = handled;
        this.total = total;
        this.stage = stage;
        this.totalStage = totalStage;
        this.speed = speed;
    }

    /**
     * Computed in long arithmetic and capped: 50 of 200 gives 5000 / 200 = 25, while 300 of 200
     * gives 150, capped to 100; a zero total returns 0 instead of dividing by zero.
     */
    public int getPercent() {
        if (total == 0) {
            return 0;
        }
        return Math.min((int) (handled * 100 / total), 100);
    }
}
