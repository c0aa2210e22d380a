package com.quaterex.investing.data.entities;

/**
 * A quote's session data in a markets screen's v2 answer: the pair's own time zone, whether its
 * times are shown in that zone, and the opening of the day's pre-market (seconds since the epoch).
 */
public class Quote {

	public boolean defaul_time_zone;

	public boolean display_original_time;

	public String default_time_zone_name;

	public String pre_market_open_timestamp;
}
