/*
 * Carries one set of historical data table column values, all strings, through a Parcel.
 * writeToParcel and the Parcel constructor use one fixed field order, and CREATOR rebuilds
 * instances from it.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoricalDataTableColumns implements Parcelable{

    String date;
    String price;
    String open;
    String high;
    String low;
    String vol;
    String perc_chg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.price);
        dest.writeString(this.open);
        dest.writeString(this.high);
        dest.writeString(this.low);
        // vol is written before perc_chg here, unlike in HistoricalDataEntity, and the date is a
        // string rather than a long, so the two classes' parcels cannot be read as each other.
        dest.writeString(this.vol);
        dest.writeString(this.perc_chg);
    }

    public HistoricalDataTableColumns() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing the order on one side
     * only would put each value into the wrong field.
     */
    protected HistoricalDataTableColumns(Parcel in) {
        this.date = in.readString();
        this.price = in.readString();
        this.open = in.readString();
        this.high = in.readString();
        this.low = in.readString();
        this.vol = in.readString();
        this.perc_chg = in.readString();
    }

    public static final Parcelable.Creator<HistoricalDataTableColumns> CREATOR = new Parcelable.Creator<HistoricalDataTableColumns>() {
        @Override
        public HistoricalDataTableColumns createFromParcel(Parcel source) {
            return new HistoricalDataTableColumns(source);
        }

        @Override
        public HistoricalDataTableColumns[] newArray(int size) {
            return new HistoricalDataTableColumns[size];
        }
    };
}
