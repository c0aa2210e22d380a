/*
 * Parcelable holder of one pair's technical analysis for one timeframe: a main summary, a
 * moving-average summary, an indicator summary, and lists of pivot points, indicators and moving
 * averages. writeToParcel and the Parcel constructor must handle the fields in the same order: two
 * strings, then three Parcelables, then three lists. The summaries go through writeParcelable and
 * readParcelable with each class's own loader. The lists go through writeList and readList, so
 * their elements must be types a Parcel can write. The getters and setters only read and assign
 * the public fields.
 */
package com.quaterex.investing.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TechnicalData implements Parcelable {
	public String	pair_id;
	public String	timeframe;
	public TechnicalMainSummary	main_summary;
	public TechnicalMovingAverageSummary	ma_summary;
	public TechnicalIndicatorSummary	ti_summary;
	public List<TechnicalPivotPoints>	pivot_points;
	public List<TechnicalIndicators>	ti;
	public List<TechnicalMovingAverages>	ma;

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
	 * Plain getter and setter holder; unlike the summary types held in the fields above, it is not
	 * Parcelable.
	 */
	public static class TechnicalSummary
	{

		public String text;
		public String text_color;
		public String timeframe;
		public String bg_color;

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: pair_id, timeframe, the three summaries, then pivot_points, ti and ma; the
		// constructor below must read in exactly this order.
		dest.writeString(pair_id);
		dest.writeString(timeframe);
		dest.writeParcelable(main_summary,flags);
		dest.writeParcelable(ma_summary,flags);
		dest.writeParcelable(ti_summary,flags);
		dest.writeList(pivot_points);
		dest.writeList(ti);
		dest.writeList(ma);
	}


	/**
	 * Android reads a Parcelable back through this public static CREATOR, which hands the Parcel
	 * to the protected constructor.
	 */
	public static final Creator<TechnicalData> CREATOR = new Creator<TechnicalData>() {
		@Override
		public TechnicalData createFromParcel(Parcel in) {
			return new TechnicalData(in);
		}

		@Override
		public TechnicalData[] newArray(int size) {
			return new TechnicalData[size];
		}
	};

	/**
	 * Mirrors writeToParcel field by field; a read out of order would fill fields with the wrong
	 * data.
	 */
	protected TechnicalData(Parcel in) {
		pair_id = in.readString();
		timeframe = in.readString();
		// Each summary is read with its own class's loader so the Parcel can rebuild it.
		main_summary = in.readParcelable(TechnicalMainSummary.class.getClassLoader());
		ma_summary = in.readParcelable(TechnicalMovingAverageSummary.class.getClassLoader());
		ti_summary = in.readParcelable(TechnicalIndicatorSummary.class.getClassLoader());
		// Each list is created fresh before readList fills it, so these three fields are non-null
		// after unparceling.
		pivot_points = new ArrayList<>();
		in.readList(pivot_points, TechnicalPivotPoints.class.getClassLoader());
		ti = new ArrayList<>();
		in.readList(ti, TechnicalIndicators.class.getClassLoader());
		ma = new ArrayList<>();
		in.readList(ma, TechnicalMovingAverages.class.getClassLoader());
	}

	/**
	 * Leaves every field null, for building an instance outside a Parcel.
	 */
	public TechnicalData() {
	}
}
