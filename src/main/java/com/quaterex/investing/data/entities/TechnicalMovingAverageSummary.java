/*
 * Parcelable summary of the moving averages: ma_buy and ma_sell strings, a text with its text
 * color, and a background color. Unlike TechnicalIndicatorSummary it has no neutral value, so it
 * carries five strings rather than six. writeToParcel and the Parcel constructor must handle those
 * five strings in the same order.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalMovingAverageSummary implements Parcelable {
	/**
	 * The values are kept as received strings; nothing here converts or checks them.
	 */
	public String	ma_buy;
	public String	ma_sell;
	public String	ma_text;
	public String	ma_text_color;
	public String ma_bg_color;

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is ma_buy, ma_sell, ma_text, ma_text_color, ma_bg_color; the constructor
		// below reads the same sequence.
		dest.writeString(ma_buy);
		dest.writeString(ma_sell);
		dest.writeString(ma_text);
		dest.writeString(ma_text_color);
		dest.writeString(ma_bg_color);
	}

	/**
	 * Android uses this CREATOR to rebuild the summary that TechnicalData writes with
	 * writeParcelable.
	 */
	public static final Creator<TechnicalMovingAverageSummary> CREATOR = new Creator<TechnicalMovingAverageSummary>() {
		@Override
		public TechnicalMovingAverageSummary createFromParcel(Parcel in) {
			return new TechnicalMovingAverageSummary(in);
		}

		@Override
		public TechnicalMovingAverageSummary[] newArray(int size) {
			return new TechnicalMovingAverageSummary[size];
		}
	};

	/**
	 * Reads the five strings in the order writeToParcel wrote them.
	 */
	protected TechnicalMovingAverageSummary(Parcel in) {
		ma_buy = in.readString();
		ma_sell = in.readString();
		ma_text = in.readString();
		ma_text_color = in.readString();
		ma_bg_color = in.readString();
	}

	/**
	 * Leaves every field null, for building an instance outside a Parcel.
	 */
	public TechnicalMovingAverageSummary() {
	}
}
