/*
 * Serializable earnings row; getTimeStamp scales eventDate by the shared
 * BaseEntity.DATE_MULTIPLIER.
 */
package com.quaterex.investing_base.model.entities;

import java.io.Serializable;

public class Earning implements Serializable {
	public int market_phase;
	public String previouse;
	public long eventDate;
	public int importance;
	public String revenue_color;
	public String forecast;
	public String flag;
	public String revenue;
	public int pair_ID;
	public String revenue_forecast;
	public String color;
	public String countryID;
	public String actual;
	public String symbol;
	public String company;
	public String reportDate;
	public String flag_mobile;

	public long getTimeStamp() {
		// eventDate is a long, so the product is computed in long arithmetic: 1700000000 times
		// 1000 gives 1700000000000 without int overflow. Any change to the static multiplier
		// changes every result.
		return eventDate * BaseEntity.DATE_MULTIPLIER;
	}
}
