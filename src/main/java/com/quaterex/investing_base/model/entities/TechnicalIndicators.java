/*
 * One row of indicator results: a label text, a value with its text color, and an action with text
 * and background colors. All are strings that the accessors pass through unchanged. Instances are
 * Parcelable, and both writeToParcel and the Parcel constructor follow declaration order from
 * action to value_color_text. TechnicalData carries these rows in its ti list, which it parcels
 * with writeList and reads back through this CREATOR.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalIndicators implements Parcelable {

    /**
     * Action string paired with action_color_bg and action_color_text; none of the three is
     * validated.
     */
    public String action;

    public String action_color_bg;

    public String action_color_text;

    public String text;

    public String value;

    public String value_color_text;

    /**
     * Leaves every field null, so a row can be built through the setters.
     */
    public TechnicalIndicators(){
    }


    public String getAction() {
        return action;
    }

    public String getAction_color_bg() {
        return action_color_bg;
    }

    public String getAction_color_text() {
        return action_color_text;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getValue_color_text() {
        return value_color_text;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_color_bg(String action_color_bg) {
        this.action_color_bg = action_color_bg;
    }

    public void setAction_color_text(String action_color_text) {
        this.action_color_text = action_color_text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_color_text(String value_color_text) {
        this.value_color_text = value_color_text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings in declaration order; a null field is written as null and reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.action_color_bg);
        dest.writeString(this.action_color_text);
        dest.writeString(this.text);
        dest.writeString(this.value);
        dest.writeString(this.value_color_text);
    }

    /**
     * Must read the same six strings in the same order as writeToParcel, or values land in the
     * wrong fields.
     */
    protected TechnicalIndicators(Parcel in) {
        this.action = in.readString();
        this.action_color_bg = in.readString();
        this.action_color_text = in.readString();
        this.text = in.readString();
        this.value = in.readString();
        this.value_color_text = in.readString();
    }

    /**
     * Found by name when TechnicalData's readList rebuilds its ti list with this class's loader.
     */
    public static final Creator<TechnicalIndicators> CREATOR = new Creator<TechnicalIndicators>() {
        @Override
        public TechnicalIndicators createFromParcel(Parcel source) {
            return new TechnicalIndicators(source);
        }

        @Override
        public TechnicalIndicators[] newArray(int size) {
            return new TechnicalIndicators[size];
        }
    };
}
