/*
 * Holds exponential and simple moving-average entries, each with a value, an action and background
 * and text colour strings, plus a shared text label, and lets them travel between Android
 * components as a Parcel. writeToParcel writes the nine strings in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Any field added must
 * go into both at the same position.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TechnicalMovingAverages implements Parcelable {
	public String exponential;
	public String exponential_action;
	public String exponential_text_bg;
	public String exponential_text_color;

	public String simple;
	public String simple_action;
	public String simple_text_bg;
	public String simple_text_color;
	public String text;

	/**
	 * Leaves every field null; the fields are filled through the setters or by direct assignment
	 * to the public fields.
	 */
	public TechnicalMovingAverages(){}

	public String getExponential() {
		return exponential;
	}

	public String getExponential_action() {
		return exponential_action;
	}

	public String getExponential_text_bg() {
		return exponential_text_bg;
	}

	public String getExponential_text_color() {
		return exponential_text_color;
	}

	public String getSimple() {
		return simple;
	}

	public String getSimple_action() {
		return simple_action;
	}

	public String getSimple_text_bg() {
		return simple_text_bg;
	}

	public String getSimple_text_color() {
		return simple_text_color;
	}

	public String getText() {
		return text;
	}

	public void setExponential(String exponential) {
		this.exponential = exponential;
	}

	public void setExponential_action(String exponential_action) {
		this.exponential_action = exponential_action;
	}

	public void setExponential_text_bg(String exponential_text_bg) {
		this.exponential_text_bg = exponential_text_bg;
	}

	public void setExponential_text_color(String exponential_text_color) {
		this.exponential_text_color = exponential_text_color;
	}

	public void setSimple(String simple) {
		this.simple = simple;
	}

	public void setSimple_action(String simple_action) {
		this.simple_action = simple_action;
	}

	public void setSimple_text_bg(String simple_text_bg) {
		this.simple_text_bg = simple_text_bg;
	}

	public void setSimple_text_color(String simple_text_color) {
		this.simple_text_color = simple_text_color;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the exponential group, then the simple group, then text. The Parcel
		// constructor depends on exactly this order, so swapping two writes would silently put one
		// string into another field.
		dest.writeString(this.exponential);
		dest.writeString(this.exponential_action);
		dest.writeString(this.exponential_text_bg);
		dest.writeString(this.exponential_text_color);
		dest.writeString(this.simple);
		dest.writeString(this.simple_action);
		dest.writeString(this.simple_text_bg);
		dest.writeString(this.simple_text_color);
		dest.writeString(this.text);
	}

	/**
	 * Reads the strings by position; a null field written by writeString comes back as null.
	 */
	protected TechnicalMovingAverages(Parcel in) {
		this.exponential = in.readString();
		this.exponential_action = in.readString();
		this.exponential_text_bg = in.readString();
		this.exponential_text_color = in.readString();
		this.simple = in.readString();
		this.simple_action = in.readString();
		this.simple_text_bg = in.readString();
		this.simple_text_color = in.readString();
		this.text = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances and arrays when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<TechnicalMovingAverages> CREATOR = new Parcelable.Creator<TechnicalMovingAverages>() {
		public TechnicalMovingAverages createFromParcel(Parcel source) {
			return new TechnicalMovingAverages(source);
		}

		public TechnicalMovingAverages[] newArray(int size) {
			return new TechnicalMovingAverages[size];
		}
	};
}
