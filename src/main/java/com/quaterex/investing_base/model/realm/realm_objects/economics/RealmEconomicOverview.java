/*
 * Stores the detail data for one economic event in Realm, keyed by the event string: name, path,
 * country, currency, importance, release date and time, source, links, description and chart text.
 * It also holds lists of news and analysis strings and a list of RealmEconomicHistoricalEvent
 * rows, so copying an overview into Realm also stores the linked history rows. Every accessor
 * returns or replaces its field as is.
 */
package com.quaterex.investing_base.model.realm.realm_objects.economics;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmEconomicOverview extends RealmObject {

	/**
	 * A plain string column here, unlike in RealmEconomicHistoricalEvent, where the same name is
	 * the primary key.
	 */
	private String history_event_ID;
	/**
	 * Realm allows one row per event value, so a second overview for the same event replaces the
	 * first when it is written with insert-or-update.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private String event;
	private String perliminary;
	private String importance;
	private String releaseDate;
	private String releaseTime;
	private String currency;
	private String country;
	private String event_path;
	private String event_name;
	private String flag_link;
	private String flag_link_flat;
	private String sourceOfReport;
	private String release_url;

	private String descriptionText;
	private String chart;
	/**
	 * On an unmanaged object these list fields stay null until a setter supplies a list, so code
	 * that reads a freshly built overview must handle null.
	 */
	private RealmList<String> news;
	private RealmList<String> analysis;
	/**
	 * The elements are links to separate RealmEconomicHistoricalEvent rows, so deleting an
	 * overview leaves those rows in place unless they are removed separately.
	 */
	private RealmList<RealmEconomicHistoricalEvent> historicalEvents;

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getHistory_event_ID() {
		return history_event_ID;
	}

	public void setHistory_event_ID(String history_event_ID) {
		this.history_event_ID = history_event_ID;
	}

	public String getPerliminary() {
		return perliminary;
	}

	public void setPerliminary(String perliminary) {
		this.perliminary = perliminary;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEvent_path() {
		return event_path;
	}

	public void setEvent_path(String event_path) {
		this.event_path = event_path;
	}

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getFlag_link() {
		return flag_link;
	}

	public void setFlag_link(String flag_link) {
		this.flag_link = flag_link;
	}

	public String getFlag_link_flat() {
		return flag_link_flat;
	}

	public void setFlag_link_flat(String flag_link_flat) {
		this.flag_link_flat = flag_link_flat;
	}

	public String getSourceOfReport() {
		return sourceOfReport;
	}

	public void setSourceOfReport(String sourceOfReport) {
		this.sourceOfReport = sourceOfReport;
	}

	public void setRelease_url(String release_url) {
		this.release_url = release_url;
	}

	public String getRelease_url() {
		return release_url;
	}

	public String getDescriptionText() {
		return descriptionText;
	}

	public void setDescriptionText(String descriptionText) {
		this.descriptionText = descriptionText;
	}

	public String getChart() {
		return chart;
	}

	public void setChart(String chart) {
		this.chart = chart;
	}

	public RealmList<String> getNews() {
		return news;
	}

	public void setNews(RealmList<String> news) {
		this.news = news;
	}

	public RealmList<String> getAnalysis() {
		return analysis;
	}

	public void setAnalysis(RealmList<String> analysis) {
		this.analysis = analysis;
	}

	public RealmList<RealmEconomicHistoricalEvent> getHistoricalEvents() {
		return historicalEvents;
	}

	/**
	 * Replacing the list on a managed object changes which rows are linked but does not delete
	 * rows that drop out of it.
	 */
	public void setHistoricalEvents(RealmList<RealmEconomicHistoricalEvent> historicalEvents) {
		this.historicalEvents = historicalEvents;
	}

}
