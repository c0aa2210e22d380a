/*
 * Technical-analysis result for one pair and timeframe, made of a main summary, moving-average and
 * indicator summaries, and lists of pivot points, indicators and moving averages. Because it is
 * Parcelable, writeToParcel and the Parcel constructor must walk the fields in the same order: two
 * strings, then three parcelables, then three lists. The no-argument constructor and the setters
 * let callers build an instance field by field. Nested TechnicalSummary is a separate plain holder
 * of text, colors and timeframe.
 */
package com.quaterex.investing_base.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TechnicalData implements Parcelable {

    public String pair_id;

    public String timeframe;

    public TechnicalMainSummary main_summary;

    public TechnicalMovingAverageSummary ma_summary;

    public TechnicalIndicatorSummary ti_summary;

    public List<TechnicalPivotPoints> pivot_points;

    public List<TechnicalIndicators> ti;

    public List<TechnicalMovingAverages> ma;

    /**
     * Leaves every field null; the fields can then be filled through the setters or directly,
     * since they are public.
     */
    public TechnicalData(){
    }


    public List<TechnicalMovingAverages> getMa() {
        return ma;
    }

    public TechnicalMovingAverageSummary getMa_summary() {
        return ma_summary;
    }

    public TechnicalMainSummary getMain_summary() {
        return main_summary;
    }

    public String getPair_id() {
        return pair_id;
    }

    public List<TechnicalPivotPoints> getPivot_points() {
        return pivot_points;
    }

    public List<TechnicalIndicators> getTi() {
        return ti;
    }

    public TechnicalIndicatorSummary getTi_summary() {
        return ti_summary;
    }

    public String getTimeframe() {
        return timeframe;
    }

    public void setMa(List<TechnicalMovingAverages> ma) {
        this.ma = ma;
    }

    public void setMa_summary(TechnicalMovingAverageSummary ma_summary) {
        this.ma_summary = ma_summary;
    }

    public void setMain_summary(TechnicalMainSummary main_summary) {
        this.main_summary = main_summary;
    }

    public void setPair_id(String pair_id) {
        this.pair_id = pair_id;
    }

    public void setPivot_points(List<TechnicalPivotPoints> pivot_points) {
        this.pivot_points = pivot_points;
    }

    public void setTi(List<TechnicalIndicators> ti) {
        this.ti = ti;
    }

    public void setTi_summary(TechnicalIndicatorSummary ti_summary) {
        this.ti_summary = ti_summary;
    }

    public void setTimeframe(String timeframe) {
        this.timeframe = timeframe;
    }


    /**
     * Static nested, so it needs no enclosing TechnicalData instance. It does not implement
     * Parcelable.
     */
    public static class TechnicalSummary{
        public String text;
        public String text_color;
        public String bg_color;
        public String timeframe;

        public String getBg_color() {
            return bg_color;
        }

        public String getText() {
            return text;
        }

        public String getText_color() {
            return text_color;
        }

        public String getTimeframe() {
            return timeframe;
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

        public void setTimeframe(String timeframe) {
            this.timeframe = timeframe;
        }
    }

    /**
     * Zero means the parceled content carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The nested summaries go through writeParcelable, which records each class name so
     * readParcelable can rebuild it. The lists go through writeList, which writes each element
     * together with its own type marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pair_id);
        dest.writeString(this.timeframe);
        dest.writeParcelable(this.main_summary, flags);
        dest.writeParcelable(this.ma_summary, flags);
        dest.writeParcelable(this.ti_summary, flags);
        dest.writeList(this.pivot_points);
        dest.writeList(this.ti);
        dest.writeList(this.ma);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so changing one side alone shifts every
     * later field. Each list is read into a fresh ArrayList, using the element class's loader so
     * Parcelable elements can be instantiated.
     */
    protected TechnicalData(Parcel in) {
        this.pair_id = in.readString();
        this.timeframe = in.readString();
        this.main_summary = in.readParcelable(TechnicalMainSummary.class.getClassLoader());
        this.ma_summary = in.readParcelable(TechnicalMovingAverageSummary.class.getClassLoader());
        this.ti_summary = in.readParcelable(TechnicalIndicatorSummary.class.getClassLoader());
        this.pivot_points = new ArrayList<>();
        in.readList(this.pivot_points, TechnicalPivotPoints.class.getClassLoader());
        this.ti = new ArrayList<>();
        in.readList(this.ti, TechnicalIndicators.class.getClassLoader());
        this.ma = new ArrayList<>();
        in.readList(this.ma, TechnicalMovingAverages.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR when a Parcel holding a TechnicalData is read
     * back.
     */
    public static final Creator<TechnicalData> CREATOR = new Creator<TechnicalData>() {
        @Override
        public TechnicalData createFromParcel(Parcel source) {
            return new TechnicalData(source);
        }

        @Override
        public TechnicalData[] newArray(int size) {
            return new TechnicalData[size];
        }
    };
}
