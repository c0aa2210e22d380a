/*
 * Holds one earnings alert and maps it to a database row with lower-case column keys.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class EarningsEventAlert extends BaseEntity {

    public String row_ID;
    public String pair_ID;
    public String frequency;
    public String active;
    public String pre_reminder_time;
    public String company;
    public String flag;
    public String flag_mobile;
    public String country_ID;
    public String currency;

    public EarningsEventAlert() {
    }

    /**
     * Several keys differ from their field names: pre_reminder_time goes under pre_reminder,
     * company under company_name, flag under flag_name and flag_mobile under flag_url.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("row_id", row_ID);
        values.put("pair_id", pair_ID);
        values.put("frequency", frequency);
        values.put("active", active);
        values.put("pre_reminder", pre_reminder_time);
        values.put("company_name", company);
        values.put("currency", currency);
        values.put("country_id", country_ID);
        values.put("flag_name", flag);
        values.put("flag_url", flag_mobile);
        return values;
    }
}
