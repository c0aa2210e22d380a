/*
 * Holds one historical release of an event (its timestamp, actual, forecast, previous and revised
 * values, display colors and a showData flag) and moves it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor form a single wire format. They must write and read the
 * same fields in the same order, because a Parcel carries no field names and any mismatch shifts
 * every later value.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoricEvent implements Parcelable {

	/**
	 * Nullable Long, so the parcel code writes a one-byte presence marker ahead of it.
	 */
	public Long event_timestamp;
	public String history_event_ID;
	public String actual;
	public String forecast;
	public String previous;
	public String revisedFrom;
	public String perliminary;
	public String event_attr_id;
	public String event_reference_period;
	public String event_forecast_color;
	public String event_revised_color;
	public String event_actual_color;
	public String release_date_time;
	public String show_arrow_direction;
	public boolean showData;

	/**
	 * The only constructor. It reads in the order writeToParcel writes: the marker byte, an
	 * optional long, thirteen strings, then the showData byte.
	 */
	protected HistoricEvent(Parcel in) {
		// Marker 0 means the writer had a null timestamp and no long follows; reading one anyway
		// would consume the bytes of the next string.
		if (in.readByte() == 0) {
			event_timestamp = null;
		} else {
			event_timestamp = in.readLong();
		}
		history_event_ID = in.readString();
		release_date_time = in.readString();
		actual = in.readString();
		forecast = in.readString();
		previous = in.readString();
		revisedFrom = in.readString();
		event_attr_id = in.readString();
		perliminary = in.readString();
		show_arrow_direction = in.readString();
		event_reference_period = in.readString();
		event_forecast_color = in.readString();
		event_revised_color = in.readString();
		event_actual_color = in.readString();
		// Any nonzero byte reads as true; the writer only uses 1 and 0.
		showData = in.readByte() != 0;
	}

	public static final Creator<HistoricEvent> CREATOR = new Creator<HistoricEvent>() {
		@Override
		public HistoricEvent createFromParcel(Parcel in) {
			return new HistoricEvent(in);
		}

		@Override
		public HistoricEvent[] newArray(int size) {
			return new HistoricEvent[size];
		}
	};

	public void setEventAttrId(String eventAttrId) {
		event_attr_id = eventAttrId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (event_timestamp == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeLong(event_timestamp);
		}
		dest.writeString(history_event_ID);
		dest.writeString(release_date_time);
		dest.writeString(actual);
		dest.writeString(forecast);
		dest.writeString(previous);
		dest.writeString(revisedFrom);
		dest.writeString(event_attr_id);
		dest.writeString(perliminary);
		dest.writeString(show_arrow_direction);
		dest.writeString(event_reference_period);
		dest.writeString(event_forecast_color);
		dest.writeString(event_revised_color);
		dest.writeString(event_actual_color);
		dest.writeByte((byte) (showData ? 1 : 0));
	}
}
