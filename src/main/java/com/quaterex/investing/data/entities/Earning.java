/*
 * Describes one earnings entry. getTimeStamp scales eventDate by BaseEntity.DATE_MULTIPLIER.
 */
package com.quaterex.investing.data.entities;

import java.io.Serializable;

public class Earning implements Serializable{

	public int market_phase;
	public int pair_ID;
	public int importance;

	public long eventDate;

	public String countryID;
	public String symbol;
	public String company;
	public String reportDate;
	public String previouse;
	public String forecast;
	public String actual;
	public String revenue_color;
	public String revenue;
	public String revenue_forecast;
	public String flag;
	public String color;
	public String flag_mobile;

	/**
	 * eventDate is a long, so the product is computed in long arithmetic. For example, 1700 times
	 * 1000 gives 1,700,000. If the shared multiplier is changed, this result changes as well.
	 */
	public long getTimeStamp() {
		return eventDate * BaseEntity.DATE_MULTIPLIER;
	}
}
