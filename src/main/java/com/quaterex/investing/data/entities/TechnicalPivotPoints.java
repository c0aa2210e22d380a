/*
 * Carries one pivot-point row: a text label, a classic value and a Fibonacci value, each with text
 * and background colour strings and a colour for the value text. Instances travel as Parcels:
 * writeToParcel emits the nine strings in field declaration order, and the protected Parcel
 * constructor, invoked through CREATOR, reads them back in that order. Fields are public and also
 * exposed through getters and setters, so either path can fill them.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalPivotPoints implements Parcelable {
    public String text;
    public String value_class;
    public String color_class_text;
    public String color_class_bg;
    public String value_class_color_text;
    public String value_fib;
    public String color_fib_text;
    public String color_fib_bg;
    public String value_fib_color_text;

    /**
     * Leaves all nine fields null until they are set.
     */
    public TechnicalPivotPoints(){}

    public String getColor_class_bg() {
        return color_class_bg;
    }

    public String getColor_class_text() {
        return color_class_text;
    }

    public String getColor_fib_bg() {
        return color_fib_bg;
    }

    public String getColor_fib_text() {
        return color_fib_text;
    }

    public String getText() {
        return text;
    }

    public String getValue_class() {
        return value_class;
    }

    public String getValue_class_color_text() {
        return value_class_color_text;
    }

    public String getValue_fib() {
        return value_fib;
    }

    public String getValue_fib_color_text() {
        return value_fib_color_text;
    }

    public void setColor_class_bg(String color_class_bg) {
        this.color_class_bg = color_class_bg;
    }

    public void setColor_class_text(String color_class_text) {
        this.color_class_text = color_class_text;
    }

    public void setColor_fib_bg(String color_fib_bg) {
        this.color_fib_bg = color_fib_bg;
    }

    public void setColor_fib_text(String color_fib_text) {
        this.color_fib_text = color_fib_text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue_class(String value_class) {
        this.value_class = value_class;
    }

    public void setValue_class_color_text(String value_class_color_text) {
        this.value_class_color_text = value_class_color_text;
    }

    public void setValue_fib(String value_fib) {
        this.value_fib = value_fib;
    }

    public void setValue_fib_color_text(String value_fib_color_text) {
        this.value_fib_color_text = value_fib_color_text;
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is text, then the classic group, then the Fibonacci group. It differs from
        // the getter order but must match the reads in the Parcel constructor one for one.
        dest.writeString(this.text);
        dest.writeString(this.value_class);
        dest.writeString(this.color_class_text);
        dest.writeString(this.color_class_bg);
        dest.writeString(this.value_class_color_text);
        dest.writeString(this.value_fib);
        dest.writeString(this.color_fib_text);
        dest.writeString(this.color_fib_bg);
        dest.writeString(this.value_fib_color_text);
    }

    /**
     * Each readString takes the next string from the parcel, so a write dropped or reordered above
     * shifts every later field. A null that was written comes back as null.
     */
    protected TechnicalPivotPoints(Parcel in) {
        this.text = in.readString();
        this.value_class = in.readString();
        this.color_class_text = in.readString();
        this.color_class_bg = in.readString();
        this.value_class_color_text = in.readString();
        this.value_fib = in.readString();
        this.color_fib_text = in.readString();
        this.color_fib_bg = in.readString();
        this.value_fib_color_text = in.readString();
    }

    /**
     * Android finds this by name when it unparcels this type; newArray returns an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<TechnicalPivotPoints> CREATOR = new Parcelable.Creator<TechnicalPivotPoints>() {
        public TechnicalPivotPoints createFromParcel(Parcel source) {
            return new TechnicalPivotPoints(source);
        }

        public TechnicalPivotPoints[] newArray(int size) {
            return new TechnicalPivotPoints[size];
        }
    };
}
