/*
 * Carries five summary strings (highest, lowest, difference, average_total, change_percent) and
 * passes them through a Parcel. The fields are package-private, so only the Parcel constructor or
 * code in this package sets them; the no-arg constructor leaves all five null.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoricalDataSummary implements Parcelable {
    String highest;
    String lowest;
    String difference;
    String average_total;
    String change_percent;

    public HistoricalDataSummary() {

    }

    /**
     * Writes the five strings in declaration order, and the Parcel constructor reads them back in
     * that same order, so reordering either side swaps values.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }
}
