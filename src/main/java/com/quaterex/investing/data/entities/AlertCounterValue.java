/*
 * Holds a status string and a string data value, with no stored columns.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class AlertCounterValue extends BaseEntity{
    public String status;
    public String data;

    public AlertCounterValue() {
    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
