/*
 * Plain holder for one exchange holiday record with region, country, exchange, currency, flag and
 * holiday details; it has no behavior.
 */
package com.quaterex.investing.data.entities;

public class HolidayData
{
	public String	regionID;
	public String	country_ID;
	public String	ccc;
	public String	country_name_translated;
	public String	exchange_ID;
	public String	exchange_name_long;
	public String	cname;
	public String	currency;
	public String	flag_name;
	public String	flag_link;
	public String	holiday_id;
	public String	holiday_name;
	public String	holiday_desc;
	public String	holiday_start;
	public String	holiday_end;
	public String	holiday_early_close;
	public String	country_52weeks_low;
	public String	exchange_closed;
	public String	lang_id;
	public String	row_id;
	/**
	 * Start and end also appear as Long timestamps beside their string forms, and either may be
	 * null.
	 */
	public Long		holiday_start_timestamp;
	public Long		holiday_end_timestamp;
}
