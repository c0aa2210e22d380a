/*
 * Holds a read counter and a list of string items for a calendar record.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class CalendarRecordNews extends BaseEntity {

    public int wasRead;

    public ArrayList<String> data;

    public CalendarRecordNews() {
    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
