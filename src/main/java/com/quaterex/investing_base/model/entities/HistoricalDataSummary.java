/*
 * Holds five preformatted summary figures for a historical data range (highest, lowest,
 * difference, average total and change percent) and passes them through a Parcel. The five strings
 * are written and read in one fixed order, so writeToParcel and the Parcel constructor have to
 * change together. The fields are package-private and have no accessors here.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoricalDataSummary implements Parcelable {
    String highest;
    String lowest;
    String difference;
    String average_total;
    String change_percent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(highest);
        dest.writeString(lowest);
        dest.writeString(difference);
        dest.writeString(average_total);
        dest.writeString(change_percent);
    }

    protected HistoricalDataSummary(Parcel in) {
        highest = in.readString();
        lowest = in.readString();
        difference = in.readString();
        average_total = in.readString();
        change_percent = in.readString();

    }

    public static final Creator<HistoricalDataSummary> CREATOR = new Creator<HistoricalDataSummary>() {
        @Override
        public HistoricalDataSummary createFromParcel(Parcel in) {
            return new HistoricalDataSummary(in);
        }

        @Override
        public HistoricalDataSummary[] newArray(int size) {
            return new HistoricalDataSummary[size];
        }
    };

    /**
     * The no-argument constructor leaves all five fields null. It sits beside the protected Parcel
     * constructor that the CREATOR uses.
     */
    public HistoricalDataSummary() {
    }
}
