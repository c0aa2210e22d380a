/*
 * Headline summary holding a text and its text and background colors, all as strings. It is
 * Parcelable so TechnicalData can nest it, and its fields are written and read in the order text,
 * text_color, bg_color.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalMainSummary implements Parcelable {

    public String text;

    public String text_color;

    public String bg_color;

    /**
     * Leaves the three fields null until they are set.
     */
    public TechnicalMainSummary(){

    }

    public String getBg_color() {
        return bg_color;
    }

    public String getText() {
        return text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel holds three strings, so a new field must be added at the same position here and
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.text_color);
        dest.writeString(this.bg_color);
    }

    protected TechnicalMainSummary(Parcel in) {
        this.text = in.readString();
        this.text_color = in.readString();
        this.bg_color = in.readString();
    }

    /**
     * Used when TechnicalData calls readParcelable with this class's loader to rebuild
     * main_summary.
     */
    public static final Creator<TechnicalMainSummary> CREATOR = new Creator<TechnicalMainSummary>() {
        @Override
        public TechnicalMainSummary createFromParcel(Parcel source) {
            return new TechnicalMainSummary(source);
        }

        @Override
        public TechnicalMainSummary[] newArray(int size) {
            return new TechnicalMainSummary[size];
        }
    };
}
