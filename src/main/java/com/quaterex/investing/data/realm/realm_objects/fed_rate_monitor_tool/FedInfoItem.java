/*
 * A Realm-stored entry for one Fed event, parsed from JSON via the SerializedName keys, holding
 * the event's timestamp, display time, future price and a list of HikesDataItem rows. isOpen is
 * public and has no JSON key annotation and no accessors.
 */
package com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FedInfoItem extends RealmObject {

	@SerializedName("hikes_data")
	private RealmList<HikesDataItem> hikesData;

	@SerializedName("event_timestamp")
	private long eventTimestamp;

	@SerializedName("event_time")
	private String eventTime;

	@SerializedName("future_price")
	private double futurePrice;

	public boolean isOpen;

	public RealmList<HikesDataItem> getHikesData() {
		return hikesData;
	}

	public void setHikesData(RealmList<HikesDataItem> hikesDataItem) {
		this.hikesData = hikesDataItem;
	}

	public long getEventTimestamp() {
		return eventTimestamp;
	}

	/**
	 * The parameter is an int widened into the long field, so this setter can only store
	 * timestamps within the int range.
	 */
	public void setEventTimestamp(int eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public double getFuturePrice() {
		return futurePrice;
	}

	public void setFuturePrice(double futurePrice) {
		this.futurePrice = futurePrice;
	}

	/**
	 * Prints the fields under their JSON key names and leaves out isOpen; the hikes list is
	 * rendered by its own toString.
	 */
	@Override
 	public String toString(){
		return 
			"FedInfoItem{" + 
			"hikes_data = '" + hikesData + '\'' + 
			",event_timestamp = '" + eventTimestamp + '\'' + 
			",event_time = '" + eventTime + '\'' + 
			",future_price = '" + futurePrice + '\'' + 
			"}";
		}
}
