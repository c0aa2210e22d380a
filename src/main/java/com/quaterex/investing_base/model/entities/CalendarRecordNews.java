/*
 * Holds a wasRead int and a list of string data; toContentValues returns null. EventData uses this
 * type for its news and analysis fields.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class CalendarRecordNews extends BaseEntity {
    public int wasRead;
    public ArrayList<String> data;

    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
