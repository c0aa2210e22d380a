/*
 * Carries one calendar event's detail data between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel move sixteen strings and one boolean in a matching fixed order,
 * and CREATOR lets the platform rebuild instances from that order. Only these fields cross a
 * parcel. chart_js, news, analysis and both historic lists are not written, so they are null on
 * the receiving side.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventData implements Parcelable {

    public String event;
    public String history_event_ID;
    public String releaseDate;
    public String releaseTime;
    public String importance;
    public String currency;
    public String country;
    public String sourceOfReport;
    public String descriptionText;
    public String chart;
    public String chart_js;
    public String flag_link;
    public String event_path;
    public String release_url;
    public String event_actual_relative_arrow;
    public String event_name;
    public String perliminary;
    public boolean event_has_no_numbers;


    /**
     * These nested objects and lists are not parceled; after a round trip through CREATOR they are
     * null even if the sender had filled them.
     */
    public CalendarRecordNews news;
    public CalendarRecordNews analysis;
    public ArrayList<HistoricEvent> historicalEvents;
    public ArrayList<HistoricEvent> historicalBlock;


    /**
     * The read order (releaseTime before releaseDate, and so on) must match writeToParcel exactly.
     * Swapping two reads swaps those values without any error, and adding a field to only one side
     * shifts every later value.
     */
    protected EventData(Parcel in) {
        event = in.readString();
        history_event_ID = in.readString();
        releaseTime = in.readString();
        importance = in.readString();
        releaseDate = in.readString();
        currency = in.readString();
        country = in.readString();
        sourceOfReport = in.readString();
        descriptionText = in.readString();
        chart = in.readString();
        flag_link = in.readString();
        event_path = in.readString();
        release_url = in.readString();
        event_actual_relative_arrow = in.readString();
        event_name = in.readString();
        perliminary = in.readString();
        // The boolean is read back from a byte: any nonzero byte becomes true, matching the 1 or 0
        // written at the end of writeToParcel.
        event_has_no_numbers = in.readByte() != 0;
    }

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order mirrors the Parcel constructor: releaseTime before releaseDate, the boolean last
     * as a byte. Any new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
        dest.writeString(history_event_ID);
        dest.writeString(releaseTime);
        dest.writeString(importance);
        dest.writeString(releaseDate);
        dest.writeString(currency);
        dest.writeString(country);
        dest.writeString(sourceOfReport);
        dest.writeString(descriptionText);
        dest.writeString(chart);
        dest.writeString(flag_link);
        dest.writeString(event_path);
        dest.writeString(release_url);
        dest.writeString(event_actual_relative_arrow);
        dest.writeString(event_name);
        dest.writeString(perliminary);
        dest.writeByte((byte) (event_has_no_numbers ? 1 : 0));
    }
}
