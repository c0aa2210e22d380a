/*
 * Holds a delete response as a status string and a boolean result; toContentValues yields an empty
 * ContentValues with no columns.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class InstrumentDelete extends BaseEntity {

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        return cv;
    }

    public String status;

    public boolean data;
}
