/*
 * Holds a button's text, background colour and text colour strings and flattens them into a
 * Parcel, which TradeNow nests through writeParcelable.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class TradeNowBTN extends BaseEntity implements Parcelable {

    public String text;

    public String bgcol;

    public String txtcol;

    @Override
    public String toString() {
        return "TradeNowBTN{" +
                "bgcol='" + bgcol + '\'' +
                ", txtcol='" + txtcol + '\'' +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as bgcol, txtcol, text, which is not the declaration order. The Parcel
        // constructor reads in this same order, so both must change together.
        dest.writeString(this.bgcol);
        dest.writeString(this.txtcol);
        dest.writeString(this.text);
    }

    public TradeNowBTN() {
    }

    protected TradeNowBTN(Parcel in) {
        this.bgcol = in.readString();
        this.txtcol = in.readString();
        this.text = in.readString();
    }

    /**
     * Required static CREATOR that readParcelable in TradeNow uses to rebuild the button.
     */
    public static final Parcelable.Creator<TradeNowBTN> CREATOR = new Parcelable.Creator<TradeNowBTN>() {
        @Override
        public TradeNowBTN createFromParcel(Parcel source) {
            return new TradeNowBTN(source);
        }

        @Override
        public TradeNowBTN[] newArray(int size) {
            return new TradeNowBTN[size];
        }
    };
}
