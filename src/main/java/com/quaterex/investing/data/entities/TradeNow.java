/*
 * Carries trade-now data (broker, risk flag and risk text, URLs, a pixel string, pair-name and id
 * strings, a unit id and two button styles) and passes it between components as a Parcel.
 * writeToParcel and the Parcel constructor must keep one field order. The nested buttons go
 * through TradeNowBTN's own Parcelable code.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TradeNow implements Parcelable {

    public TradeNowBTN AND_btn;

    public boolean AND_Risk;

    public String AND_RiskNew;

    public String AND_PIXEL;

    public String AND_URL;

    public String AND_T_URL;

    public String AND_Broker;

    public String AND_isPairName;

    public String ANDtradenowID;

    public TradeNowBTN AND_btn2;

    /**
     * Gson reads and writes this field under the JSON key AND_Unit2 instead of the field name.
     */
    @SerializedName("AND_Unit2")
    public String unitId;

    @Override
    public String toString() {
        // Leaves out AND_RiskNew, AND_btn2 and AND_isPairName; the button prints through
        // TradeNowBTN.toString.
        return "TradeNow{" +
                "AND_Broker='" + AND_Broker + '\'' +
                ", AND_Risk=" + AND_Risk +
                ", AND_URL='" + AND_URL + '\'' +
                ", AND_PIXEL='" + AND_PIXEL + '\'' +
                ", AND_T_URL='" + AND_T_URL + '\'' +
                ", AND_btn=" + AND_btn +
                ", AND_Unit2=" + unitId +
                ", ANDtradenowID=" + ANDtradenowID +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AND_Broker);
        // The boolean is stored as one byte, 1 for true and 0 for false; the constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.AND_Risk ? (byte) 1 : (byte) 0);
        dest.writeString(this.AND_URL);
        dest.writeString(this.AND_PIXEL);
        dest.writeString(this.AND_T_URL);
        dest.writeString(this.AND_RiskNew);
        // writeParcelable records the class name before the object, or a null marker, so a null
        // button survives the round trip.
        dest.writeParcelable(this.AND_btn, flags);
        dest.writeParcelable(this.AND_btn2, flags);
        dest.writeString(this.AND_isPairName);
        dest.writeString(this.unitId);
        dest.writeString(this.ANDtradenowID);
    }

    public TradeNow() {
    }

    protected TradeNow(Parcel in) {
        this.AND_Broker = in.readString();
        this.AND_Risk = in.readByte() != 0;
        this.AND_URL = in.readString();
        this.AND_PIXEL = in.readString();
        this.AND_T_URL = in.readString();
        this.AND_RiskNew = in.readString();
        // TradeNowBTN's class loader is passed so the class named in the parcel can be resolved
        // when it is read.
        this.AND_btn = in.readParcelable(TradeNowBTN.class.getClassLoader());
        this.AND_btn2 = in.readParcelable(TradeNowBTN.class.getClassLoader());
        this.AND_isPairName = in.readString();
        this.unitId = in.readString();
        this.ANDtradenowID = in.readString();
    }

    public static final Parcelable.Creator<TradeNow> CREATOR = new Parcelable.Creator<TradeNow>() {
        @Override
        public TradeNow createFromParcel(Parcel source) {
            return new TradeNow(source);
        }

        @Override
        public TradeNow[] newArray(int size) {
            return new TradeNow[size];
        }
    };
}
