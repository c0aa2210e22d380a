/*
 * Holds a status and a string data value; toContentValues returns an empty, non-null
 * ContentValues.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class AlertStringRegister extends BaseEntity {

    public String status;
    public String data;

    @Override
    public ContentValues toContentValues() {
        return new ContentValues();
    }
}
