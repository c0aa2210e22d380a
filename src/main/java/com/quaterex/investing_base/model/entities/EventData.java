/*
 * Carries one calendar event's data and passes it between Android components as a Parcelable.
 * writeToParcel sends sixteen string fields and then event_has_no_numbers as a byte.
 * EventData(Parcel) reads them back in the same order. news, analysis, chart_js, historicalBlock
 * and historicalEvents are not written, so a parceled copy has them null.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventData implements Parcelable{
	public String event_actual_relative_arrow;
	public CalendarRecordNews news;
	public String chart_js;
	public String flag_link;
	public String releaseTime;
	public String perliminary;
	public String descriptionText;
	public String releaseDate;
	public String event;
	public String country;
	public String chart;
	public String currency;
	public String history_event_ID;
	public String event_path;
	public CalendarRecordNews analysis;
	public String release_url;
	/**
	 * historicalBlock and historicalEvents are both HistoricEvent lists but are kept as separate
	 * fields.
	 */
	public ArrayList<HistoricEvent> historicalBlock;
	public ArrayList<HistoricEvent> historicalEvents;
	public String sourceOfReport;
	public String event_name;
	public boolean event_has_no_numbers;
	public String importance;


	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.event);
		dest.writeString(this.history_event_ID);
		dest.writeString(this.releaseTime);
		dest.writeString(this.importance);
		dest.writeString(this.releaseDate);
		dest.writeString(this.currency);
		dest.writeString(this.country);
		dest.writeString(this.sourceOfReport);
		dest.writeString(this.descriptionText);
		dest.writeString(this.chart);
		dest.writeString(this.flag_link);
		dest.writeString(this.event_path);
		dest.writeString(this.release_url);
		dest.writeString(this.event_actual_relative_arrow);
		dest.writeString(this.event_name);
		dest.writeString(this.perliminary);
		// The flag is written last as byte 1 or 0, so it must also be read last; moving it in only
		// one method would misread every value after it.
		dest.writeByte(this.event_has_no_numbers ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads must mirror the writes exactly; for example, the third readString fills releaseTime
	 * because releaseTime is the third string written.
	 */
	protected EventData(Parcel in) {
		this.event = in.readString();
		this.history_event_ID = in.readString();
		this.releaseTime = in.readString();
		this.importance = in.readString();
		this.releaseDate = in.readString();
		this.currency = in.readString();
		this.country = in.readString();
		this.sourceOfReport = in.readString();
		this.descriptionText = in.readString();
		this.chart = in.readString();
		this.flag_link = in.readString();
		this.event_path = in.readString();
		this.release_url = in.readString();
		this.event_actual_relative_arrow = in.readString();
		this.event_name = in.readString();
		this.perliminary = in.readString();
		// Any nonzero byte reads back as true.
		this.event_has_no_numbers = in.readByte() != 0;
	}

	/**
	 * Android looks up this static field by name to rebuild EventData from a Parcel; newArray
	 * returns an array of nulls of the requested size.
	 */
	public static final Creator<EventData> CREATOR = new Creator<EventData>() {
		@Override
		public EventData createFromParcel(Parcel source) {
			return new EventData(source);
		}

		@Override
		public EventData[] newArray(int size) {
			return new EventData[size];
		}
	};
}
