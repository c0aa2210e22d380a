/*
 * A list of entities that converts all its items into ContentValues at once, as a list or as an
 * array.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class EntitiesList<T extends BaseEntity> extends ArrayList<T>{

    /**
     * Calls each entity's own toContentValues in iteration order and sizes the result to the list.
     * An empty list gives an empty result, and an entity that returns null adds a null entry.
     */
    public ArrayList<ContentValues> toContentValues() {
        ArrayList<ContentValues> values = new ArrayList<>(size());
        for (T entity:this){
            values.add(entity.toContentValues());
        }
        return values;
    }

    /**
     * Fills the array by position in iteration order, so values[i] comes from the entity at index
     * i. An empty list yields an array of length zero.
     */
    public ContentValues[] toContentValuesArray() {
        ContentValues[] values = new ContentValues[size()];
        int i =0;
        for (T entity:this){
            values[i]=entity.toContentValues();
            i++;
        }
        return values;
    }

}
