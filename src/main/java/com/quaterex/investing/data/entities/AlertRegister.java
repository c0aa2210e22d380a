/*
 * Holds a status string and a numeric data value; toContentValues returns an empty ContentValues.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class AlertRegister extends BaseEntity{
    public String status;
    public long data;

    public AlertRegister() {
    }

    @Override
    public ContentValues toContentValues() {
        return new ContentValues();
    }
}
