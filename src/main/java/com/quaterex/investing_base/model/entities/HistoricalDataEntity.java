/*
 * Carries one historical data row through a Parcel so it can pass between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds instances from that stream. toContentValues returns null.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import com.quaterex.investing.data.entities.BaseEntity;

public class HistoricalDataEntity extends BaseEntity implements Parcelable{

    /**
     * These fields are package-private. date is a long and every other value is a string, written
     * and read in declaration order.
     */
    long date;
    String price;
    String open;
    String high;
    String low;
    String perc_chg;
    String vol;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeString(this.price);
        dest.writeString(this.open);
        dest.writeString(this.high);
        dest.writeString(this.low);
        dest.writeString(this.perc_chg);
        dest.writeString(this.vol);
    }

    public HistoricalDataEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in only one of the two places shifts every later value.
     */
    protected HistoricalDataEntity(Parcel in) {
        this.date = in.readLong();
        this.price = in.readString();
        this.open = in.readString();
        this.high = in.readString();
        this.low = in.readString();
        this.perc_chg = in.readString();
        this.vol = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<HistoricalDataEntity> CREATOR = new Parcelable.Creator<HistoricalDataEntity>() {
        @Override
        public HistoricalDataEntity createFromParcel(Parcel source) {
            return new HistoricalDataEntity(source);
        }

        @Override
        public HistoricalDataEntity[] newArray(int size) {
            return new HistoricalDataEntity[size];
        }
    };

    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
