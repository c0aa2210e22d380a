/*
 * Stores one country per id, with its name, a selection flag and three flags for the earnings, IPO
 * and economic calendars. The constructor sets the three calendar flags to false. isSelected is
 * not set there, so it keeps Java's default of false.
 */
package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCountryData extends RealmObject {

	/**
	 * Realm primary key, so there is at most one row per country id.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private int id;
	private String countryName;
	/**
	 * Written through setSelected and read through isSelected.
	 */
	private boolean isSelected;
	private boolean isEarningsCalendar;
	private boolean isIpoCalendar;
	private boolean isEconomicCalendar;

	public RealmCountryData() {
		isEarningsCalendar = false;
		isEconomicCalendar = false;
		isIpoCalendar = false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isEarningsCalendar() {
		return isEarningsCalendar;
	}

	public void setEarningsCalendar(boolean earningsCalendar) {
		isEarningsCalendar = earningsCalendar;
	}

	public boolean isIpoCalendar() {
		return isIpoCalendar;
	}

	public void setIpoCalendar(boolean ipoCalendar) {
		isIpoCalendar = ipoCalendar;
	}

	public boolean isEconomicCalendar() {
		return isEconomicCalendar;
	}

	public void setEconomicCalendar(boolean economicCalendar) {
		isEconomicCalendar = economicCalendar;
	}
}
