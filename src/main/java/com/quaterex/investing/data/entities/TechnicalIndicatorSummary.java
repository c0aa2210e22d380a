/*
 * Parcelable summary of the technical indicators: ti_buy, ti_neutral and ti_sell strings, a text
 * with its text color, and a background color. writeToParcel and the Parcel constructor must
 * handle the six strings in the same order, or values land in the wrong fields.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalIndicatorSummary implements Parcelable {
	/**
	 * All values are kept as strings and passed through unchanged; nothing here parses them as
	 * numbers.
	 */
	public String	ti_buy;
	public String	ti_neutral;
	public String	ti_sell;
	public String	ti_text;
	public String	ti_text_color;
	public String ti_bg_color;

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is ti_buy, ti_neutral, ti_sell, ti_text, ti_text_color, ti_bg_color; the
		// constructor reads the same sequence.
		dest.writeString(ti_buy);
		dest.writeString(ti_neutral);
		dest.writeString(ti_sell);
		dest.writeString(ti_text);
		dest.writeString(ti_text_color);
		dest.writeString(ti_bg_color);
	}

	/**
	 * Android uses this CREATOR to rebuild instances, for example inside TechnicalData's
	 * readParcelable call.
	 */
	public static final Creator<TechnicalIndicatorSummary> CREATOR = new Creator<TechnicalIndicatorSummary>() {
		@Override
		public TechnicalIndicatorSummary createFromParcel(Parcel in) {
			return new TechnicalIndicatorSummary(in);
		}

		@Override
		public TechnicalIndicatorSummary[] newArray(int size) {
			return new TechnicalIndicatorSummary[size];
		}
	};

	/**
	 * Reads the strings in the same order writeToParcel wrote them.
	 */
	protected TechnicalIndicatorSummary(Parcel in) {
		ti_buy = in.readString();
		ti_neutral = in.readString();
		ti_sell = in.readString();
		ti_text = in.readString();
		ti_text_color = in.readString();
		ti_bg_color = in.readString();
	}

	/**
	 * Leaves every field null, for building an instance outside a Parcel.
	 */
	public TechnicalIndicatorSummary() {
	}
}
