/*
 * Parcelable row for a single technical indicator: its text and value, an action string with
 * background and text colors, and a text color for the value. writeToParcel and the Parcel
 * constructor must handle the six strings in the same order. TechnicalData carries a list of these
 * rows in its ti field.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalIndicators implements Parcelable {
	/**
	 * Each field is a display string kept as received; no colors are validated and no numbers are
	 * parsed here.
	 */
	public String	action;
	public String	action_color_bg;
	public String	action_color_text;
	public String	text;
	public String	value;
	public String value_color_text;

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is action, action_color_bg, action_color_text, text, value,
		// value_color_text; a new field must be added at the same position here and in the
		// constructor.
		dest.writeString(action);
		dest.writeString(action_color_bg);
		dest.writeString(action_color_text);
		dest.writeString(text);
		dest.writeString(value);
		dest.writeString(value_color_text);
	}

	/**
	 * Android uses this CREATOR when a TechnicalIndicators is read from a Parcel on its own; list
	 * elements read by TechnicalData.readList go through the same mechanism.
	 */
	public static final Creator<TechnicalIndicators> CREATOR = new Creator<TechnicalIndicators>() {
		@Override
		public TechnicalIndicators createFromParcel(Parcel in) {
			return new TechnicalIndicators(in);
		}

		@Override
		public TechnicalIndicators[] newArray(int size) {
			return new TechnicalIndicators[size];
		}
	};

	/**
	 * Reads the six strings in the same order writeToParcel wrote them.
	 */
	protected TechnicalIndicators(Parcel in) {
		action = in.readString();
		action_color_bg = in.readString();
		action_color_text = in.readString();
		text = in.readString();
		value = in.readString();
		value_color_text = in.readString();
	}

	/**
	 * Leaves every field null, for building an instance outside a Parcel.
	 */
	public TechnicalIndicators() {
	}
}
