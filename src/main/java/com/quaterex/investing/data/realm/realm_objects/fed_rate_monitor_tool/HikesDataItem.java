/*
 * A Realm row holding the figures for one rate range, where the range bounds, the percent and the
 * now, yesterday and last-week values are all kept as the strings received in the JSON. It has no
 * primary key and is reached through FedInfoItem's hikes_data list. No value is parsed or checked,
 * so callers must convert the strings to numbers and handle nulls themselves.
 */
package com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class HikesDataItem extends RealmObject {

	@SerializedName("last_week")
	private String lastWeek;

	@SerializedName("yesterday")
	private String yesterday;

	@SerializedName("range_to")
	private String rangeTo;

	@SerializedName("percent")
	private String percent;

	@SerializedName("now")
	private String now;

	@SerializedName("range_from")
	private String rangeFrom;

	public String getLastWeek() {
		return lastWeek;
	}

	public void setLastWeek(String lastWeek) {
		this.lastWeek = lastWeek;
	}

	public String getYesterday() {
		return yesterday;
	}

	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}

	public String getRangeTo() {
		return rangeTo;
	}

	public void setRangeTo(String rangeTo) {
		this.rangeTo = rangeTo;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getRangeFrom() {
		return rangeFrom;
	}

	public void setRangeFrom(String rangeFrom) {
		this.rangeFrom = rangeFrom;
	}

	/**
	 * Lists the fields under their JSON key names, in a different order from their declaration.
	 */
	@Override
 	public String toString(){
		return 
			"HikesDataItem{" + 
			"yesterday = '" + yesterday + '\'' + 
			",range_from = '" + rangeFrom + '\'' + 
			",now = '" + now + '\'' + 
			",last_week = '" + lastWeek + '\'' + 
			",percent = '" + percent + '\'' + 
			",range_to = '" + rangeTo + '\'' + 
			"}";
		}
}
