/*
 * Carries earnings figures as a Parcelable. writeToParcel writes the boolean flag first as a byte
 * and then ten strings. The Parcel constructor reads them back in that same order, and CREATOR
 * lets Android rebuild instances. Because the only constructor is protected, outside code gets
 * instances through CREATOR.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EarningScreenData implements Parcelable {
	public String revenue_color;
	public String color;
	public String revenue;
	public String revenue_forecast;
	public String actual;
	public String eps;
	public String eps_forecast;
	public String period_date;
	public String release_date_ts;
	public boolean isLastEarning;
	public String pairID;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field added here must be written and read at the same position in both methods, or
		// every later value shifts into the wrong field.
		dest.writeByte(this.isLastEarning ? (byte) 1 : (byte) 0);
		dest.writeString(this.revenue_color);
		dest.writeString(this.color);
		dest.writeString(this.revenue);
		dest.writeString(this.revenue_forecast);
		dest.writeString(this.actual);
		dest.writeString(this.eps);
		dest.writeString(this.eps_forecast);
		dest.writeString(this.period_date);
		dest.writeString(this.release_date_ts);
		dest.writeString(this.pairID);
	}

	protected EarningScreenData(Parcel in) {
		// Any nonzero byte reads back as true; only 0 gives false.
		this.isLastEarning = in.readByte() != 0;
		this.revenue_color = in.readString();
		this.color = in.readString();
		this.revenue = in.readString();
		this.revenue_forecast = in.readString();
		this.actual = in.readString();
		this.eps = in.readString();
		this.eps_forecast = in.readString();
		this.period_date = in.readString();
		this.release_date_ts = in.readString();
		this.pairID = in.readString();
	}

	public static final Creator<EarningScreenData> CREATOR = new Creator<EarningScreenData>() {
		@Override
		public EarningScreenData createFromParcel(Parcel source) {
			return new EarningScreenData(source);
		}

		@Override
		public EarningScreenData[] newArray(int size) {
			return new EarningScreenData[size];
		}
	};
}
