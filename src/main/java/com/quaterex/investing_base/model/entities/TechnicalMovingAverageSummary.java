/*
 * Moving-average summary holding a display text with its text and background colors, plus buy and
 * sell values, all strings with plain accessors. It is Parcelable so it can be nested in
 * TechnicalData. Unlike the indicator summary it has no neutral value, so its parcel holds five
 * strings.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalMovingAverageSummary implements Parcelable {

    public String ma_text;

    public String ma_text_color;

    public String ma_bg_color;

    /**
     * Buy and sell stay strings; this class does no parsing or validation.
     */
    public String ma_buy;

    public String ma_sell;

    /**
     * Leaves all five fields null for assignment through the setters.
     */
    public TechnicalMovingAverageSummary(){
    }


    public String getMa_bg_color() {
        return ma_bg_color;
    }

    public String getMa_buy() {
        return ma_buy;
    }

    public String getMa_sell() {
        return ma_sell;
    }

    public String getMa_text() {
        return ma_text;
    }

    public String getMa_text_color() {
        return ma_text_color;
    }

    public void setMa_bg_color(String ma_bg_color) {
        this.ma_bg_color = ma_bg_color;
    }

    public void setMa_buy(String ma_buy) {
        this.ma_buy = ma_buy;
    }

    public void setMa_sell(String ma_sell) {
        this.ma_sell = ma_sell;
    }

    public void setMa_text(String ma_text) {
        this.ma_text = ma_text;
    }

    public void setMa_text_color(String ma_text_color) {
        this.ma_text_color = ma_text_color;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes buy and sell first, then text, text color and background color, an order that differs
     * from the field declarations.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ma_buy);
        dest.writeString(this.ma_sell);
        dest.writeString(this.ma_text);
        dest.writeString(this.ma_text_color);
        dest.writeString(this.ma_bg_color);
    }

    /**
     * Reads in the order writeToParcel uses; any mismatch would, for example, put the ma_buy
     * string into ma_text.
     */
    protected TechnicalMovingAverageSummary(Parcel in) {
        this.ma_buy = in.readString();
        this.ma_sell = in.readString();
        this.ma_text = in.readString();
        this.ma_text_color = in.readString();
        this.ma_bg_color = in.readString();
    }

    /**
     * Looked up by name when TechnicalData reads ma_summary with this class's loader.
     */
    public static final Creator<TechnicalMovingAverageSummary> CREATOR = new Creator<TechnicalMovingAverageSummary>() {
        @Override
        public TechnicalMovingAverageSummary createFromParcel(Parcel source) {
            return new TechnicalMovingAverageSummary(source);
        }

        @Override
        public TechnicalMovingAverageSummary[] newArray(int size) {
            return new TechnicalMovingAverageSummary[size];
        }
    };
}
