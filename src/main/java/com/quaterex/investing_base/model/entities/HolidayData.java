/*
 * Plain holder for one exchange holiday entry, with its country, exchange, currency and flag
 * details, filled through public fields. Start and end appear both as strings and as nullable Long
 * timestamps. A timestamp can be null even when its string is set.
 */
package com.quaterex.investing_base.model.entities;

public class HolidayData {
    public String row_id;
    public String country_ID;
    public String country_name_translated;
    public String country_52weeks_low;
    public String flag_link;
    public String flag_name;
    public String exchange_name_long;
    public String exchange_ID;
    public String lang_id;
    public String cname;
    public String ccc;
    public String currency;
    public String regionID;
    public String holiday_id;
    public String holiday_name;
    public String holiday_start;
    public String holiday_end;
    public String holiday_desc;
    public String exchange_closed;
    public String holiday_early_close;
    public Long holiday_start_timestamp;
    public Long holiday_end_timestamp;
}
