/*
 * Parcelable overall technical summary: a text with its text color and background color.
 * writeToParcel and the Parcel constructor must handle the three strings in the same order.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalMainSummary implements Parcelable {
	public String	text;
	public String	text_color;
	public String	bg_color;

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes text, then text_color, then bg_color; the constructor relies on this order.
		dest.writeString(text);
		dest.writeString(text_color);
		dest.writeString(bg_color);
	}

	/**
	 * Android uses this CREATOR to rebuild the summary that TechnicalData writes with
	 * writeParcelable.
	 */
	public static final Creator<TechnicalMainSummary> CREATOR = new Creator<TechnicalMainSummary>() {
		@Override
		public TechnicalMainSummary createFromParcel(Parcel in) {
			return new TechnicalMainSummary(in);
		}

		@Override
		public TechnicalMainSummary[] newArray(int size) {
			return new TechnicalMainSummary[size];
		}
	};

	/**
	 * Reads the three strings in the order writeToParcel wrote them; if the order changed, the
	 * text and colors would swap.
	 */
	protected TechnicalMainSummary(Parcel in) {
		text = in.readString();
		text_color = in.readString();
		bg_color = in.readString();
	}

	/**
	 * Leaves every field null, for building an instance outside a Parcel.
	 */
	public TechnicalMainSummary() {
	}
}
