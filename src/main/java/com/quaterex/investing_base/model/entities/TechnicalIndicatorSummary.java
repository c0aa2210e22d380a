/*
 * Indicator summary holding a display text with its text and background colors, plus buy, neutral
 * and sell values, all kept as strings that the accessors return unchanged. It is Parcelable so it
 * can be nested inside TechnicalData. Its parcel order differs from the field order: buy, neutral
 * and sell come first, then text, text color and background color.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalIndicatorSummary implements Parcelable {

    public String ti_text;

    public String ti_text_color;

    public String ti_bg_color;

    /**
     * Kept as a String like the neutral and sell values, so no parsing happens in this class.
     */
    public String ti_buy;

    public String ti_neutral;

    public String ti_sell;

    /**
     * Leaves all six fields null for later assignment.
     */
    public TechnicalIndicatorSummary(){
    }


    public String getTi_bg_color() {
        return ti_bg_color;
    }

    public String getTi_buy() {
        return ti_buy;
    }

    public String getTi_neutral() {
        return ti_neutral;
    }

    public String getTi_sell() {
        return ti_sell;
    }

    public String getTi_text() {
        return ti_text;
    }

    public String getTi_text_color() {
        return ti_text_color;
    }

    public void setTi_bg_color(String ti_bg_color) {
        this.ti_bg_color = ti_bg_color;
    }

    public void setTi_buy(String ti_buy) {
        this.ti_buy = ti_buy;
    }

    public void setTi_neutral(String ti_neutral) {
        this.ti_neutral = ti_neutral;
    }

    public void setTi_sell(String ti_sell) {
        this.ti_sell = ti_sell;
    }

    public void setTi_text(String ti_text) {
        this.ti_text = ti_text;
    }

    public void setTi_text_color(String ti_text_color) {
        this.ti_text_color = ti_text_color;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes buy, neutral, sell, text, text color and background color, in that order; the Parcel
     * constructor relies on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ti_buy);
        dest.writeString(this.ti_neutral);
        dest.writeString(this.ti_sell);
        dest.writeString(this.ti_text);
        dest.writeString(this.ti_text_color);
        dest.writeString(this.ti_bg_color);
    }

    /**
     * Mirrors the order of writeToParcel. Reading in declaration order instead would put the
     * ti_buy value into ti_text.
     */
    protected TechnicalIndicatorSummary(Parcel in) {
        this.ti_buy = in.readString();
        this.ti_neutral = in.readString();
        this.ti_sell = in.readString();
        this.ti_text = in.readString();
        this.ti_text_color = in.readString();
        this.ti_bg_color = in.readString();
    }

    /**
     * Found by name when TechnicalData calls readParcelable with this class's loader to rebuild
     * ti_summary.
     */
    public static final Creator<TechnicalIndicatorSummary> CREATOR = new Creator<TechnicalIndicatorSummary>() {
        @Override
        public TechnicalIndicatorSummary createFromParcel(Parcel source) {
            return new TechnicalIndicatorSummary(source);
        }

        @Override
        public TechnicalIndicatorSummary[] newArray(int size) {
            return new TechnicalIndicatorSummary[size];
        }
    };
}
