/*
 * Carries one earnings row's values between Android components as a Parcelable. The only
 * constructor reads from a Parcel, and writeToParcel writes the same fields in the same order. The
 * boolean goes first as a single byte, followed by ten strings, from revenue_color through pairID.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EarningScreenData implements Parcelable {

    public boolean isLastEarning;
    public String revenue_color;
    public String color;
    public String revenue;
    public String revenue_forecast;
    public String actual;
    public String eps;
    public String eps_forecast;
    public String period_date;
    public String release_date_ts;
    public String pairID;

    /**
     * The read order here must match writeToParcel exactly; a mismatch puts each later string into
     * the wrong field.
     */
    protected EarningScreenData(Parcel in) {
        // A Parcel has no boolean read here, so a byte is read back: any nonzero byte becomes
        // true, and writeToParcel writes 1 for true and 0 for false.
        isLastEarning = in.readByte() != 0;
        revenue_color = in.readString();
        color = in.readString();
        revenue = in.readString();
        revenue_forecast = in.readString();
        actual = in.readString();
        eps = in.readString();
        eps_forecast = in.readString();
        period_date = in.readString();
        release_date_ts = in.readString();
        pairID = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR field; the platform uses it to rebuild
     * single instances and arrays from a Parcel.
     */
    public static final Creator<EarningScreenData> CREATOR = new Creator<EarningScreenData>() {
        @Override
        public EarningScreenData createFromParcel(Parcel in) {
            return new EarningScreenData(in);
        }

        @Override
        public EarningScreenData[] newArray(int size) {
            return new EarningScreenData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isLastEarning ? 1 : 0));
        dest.writeString(revenue_color);
        dest.writeString(color);
        dest.writeString(revenue);
        dest.writeString(revenue_forecast);
        dest.writeString(actual);
        dest.writeString(eps);
        dest.writeString(eps_forecast);
        dest.writeString(period_date);
        dest.writeString(release_date_ts);
        dest.writeString(pairID);
    }
}
