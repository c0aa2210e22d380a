/*
 * Stores one past release of an economic event in Realm, keyed by history_event_ID. It holds the
 * actual, forecast, previous and revised figures as strings, colour strings for the values, a
 * reference period, a release date-time string beside a long timestamp, and a showData flag.
 * Objects of this type are the elements of the historicalEvents list in RealmEconomicOverview. All
 * accessors pass values straight through.
 */
package com.quaterex.investing_base.model.realm.realm_objects.economics;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmEconomicHistoricalEvent extends RealmObject {
	/**
	 * Unique per row, so writing an event whose ID already exists through an insert-or-update call
	 * overwrites the stored row, and every overview list that links to it then sees the new
	 * values.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private String history_event_ID;
	private String event_actual_color;
	private String event_revised_color;
	private String show_arrow_direction;
	private String event_reference_period;
	/**
	 * Held as a long beside the textual release_date_time, and nothing here keeps the two
	 * consistent.
	 */
	private long event_timestamp;
	private String release_date_time;
	/**
	 * The figures are text, so number formatting and units stay as stored and no arithmetic or
	 * comparison happens here.
	 */
	private String actual;
	private String forecast;
	private String previous;
	private String revisedFrom;
	private String event_forecast_color;
	private String perliminary;
	/**
	 * False on a newly created object, as for any unset Java boolean.
	 */
	private boolean showData;

	public String getHistory_event_ID() {
		return history_event_ID;
	}

	public void setHistory_event_ID(String history_event_ID) {
		this.history_event_ID = history_event_ID;
	}

	public String getEvent_actual_color() {
		return event_actual_color;
	}

	public void setEvent_actual_color(String event_actual_color) {
		this.event_actual_color = event_actual_color;
	}

	public String getEvent_revised_color() {
		return event_revised_color;
	}

	public void setEvent_revised_color(String event_revised_color) {
		this.event_revised_color = event_revised_color;
	}

	public String getShow_arrow_direction() {
		return show_arrow_direction;
	}

	public void setShow_arrow_direction(String show_arrow_direction) {
		this.show_arrow_direction = show_arrow_direction;
	}

	public String getEvent_reference_period() {
		return event_reference_period;
	}

	public void setEvent_reference_period(String event_reference_period) {
		this.event_reference_period = event_reference_period;
	}

	public long getEvent_timestamp() {
		return event_timestamp;
	}

	public void setEvent_timestamp(long event_timestamp) {
		this.event_timestamp = event_timestamp;
	}

	public String getRelease_date_time() {
		return release_date_time;
	}

	public void setRelease_date_time(String release_date_time) {
		this.release_date_time = release_date_time;
	}

	public String getActual() {
		return actual;
	}

	public void setActual(String actual) {
		this.actual = actual;
	}

	public String getForecast() {
		return forecast;
	}

	public void setForecast(String forecast) {
		this.forecast = forecast;
	}

	public String getPrevious() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public String getRevisedFrom() {
		return revisedFrom;
	}

	public void setRevisedFrom(String revisedFrom) {
		this.revisedFrom = revisedFrom;
	}

	public String getEvent_forecast_color() {
		return event_forecast_color;
	}

	public void setEvent_forecast_color(String event_forecast_color) {
		this.event_forecast_color = event_forecast_color;
	}

	public String getPerliminary() {
		return perliminary;
	}

	public void setPerliminary(String perliminary) {
		this.perliminary = perliminary;
	}

	public boolean isShowData() {
		return showData;
	}

	public void setShowData(boolean showData) {
		this.showData = showData;
	}
}
