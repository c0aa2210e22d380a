/*
 * Holds a status string and a string data value; toContentValues returns an empty ContentValues,
 * so no columns are written.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class AlertStringRegister extends BaseEntity {
    public String status;
    public String data;

    public AlertStringRegister() {
    }

    @Override
    public ContentValues toContentValues() {
        return new ContentValues();
    }
}
