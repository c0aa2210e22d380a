/*
 * Carries one historical release of an economic event, with its actual, forecast, previous and
 * revised values and their display colors, through an Android Parcel. writeToParcel and the Parcel
 * constructor must visit the fields in the same order, because Parcel values are read back by
 * position, not by name. The CREATOR passes each incoming Parcel to that constructor. The nullable
 * timestamp is preceded by a presence byte so that null survives the round trip.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoricEvent implements Parcelable {

    public Long event_timestamp;
    public String history_event_ID;
    public String release_date_time;
    public String actual;
    public String forecast;
    public String previous;
    public String event_attr_id;
    public String revisedFrom;
    public String perliminary;
    public String show_arrow_direction;
    public String event_reference_period;
    public String event_forecast_color;
    public String event_revised_color;
    public String event_actual_color;
    public boolean showData;

    public void setEventAttrId(String event_attr_id) {
        this.event_attr_id = event_attr_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long can't be written directly, so a marker byte goes first: 0 means absent and 1
        // means a long follows. The constructor reads this byte first to decide whether to read
        // the long.
        if (event_timestamp == null) {
            dest.writeByte((byte) (0));

        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(event_timestamp);
        }

        dest.writeString(history_event_ID);
        dest.writeString(release_date_time);
        dest.writeString(actual);
        dest.writeString(forecast);
        dest.writeString(previous);
        // revisedFrom is written before event_attr_id, which differs from the field declaration
        // order. The constructor reads them in this same order, so any reordering here must be
        // mirrored there.
        dest.writeString(revisedFrom);
        dest.writeString(event_attr_id);
        dest.writeString(perliminary);
        dest.writeString(show_arrow_direction);
        dest.writeString(event_reference_period);
        dest.writeString(event_forecast_color);
        dest.writeString(event_revised_color);
        dest.writeString(event_actual_color);

        // showData is stored as one byte, 1 for true and 0 for false, and is the last value in the
        // Parcel.
        dest.writeByte((byte) (showData ? 1 : 0));
    }

    public static final Parcelable.Creator<HistoricEvent> CREATOR = new Parcelable.Creator<HistoricEvent>() {
        @Override
        public HistoricEvent createFromParcel(Parcel in) {
            return new HistoricEvent(in);
        }

        @Override
        public HistoricEvent[] newArray(int size) {
            return new HistoricEvent[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them. A shift by one value would put
     * each string into the wrong field.
     */
    protected HistoricEvent(Parcel in) {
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

        // Any nonzero byte is read back as true.
        showData = in.readByte() != 0;
    }
}
