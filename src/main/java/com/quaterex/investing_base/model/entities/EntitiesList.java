/*
 * An ArrayList of entities that converts each element with its own toContentValues, either into a
 * list or into an array, in iteration order.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class EntitiesList<T extends BaseEntity> extends ArrayList<T> {
	public ArrayList<ContentValues> toContentValues() {
		// Presizing to size() avoids regrowth. A null element throws NullPointerException, and an
		// entity that returns null leaves a null entry in the result.
		ArrayList<ContentValues> list = new ArrayList<ContentValues>(this.size());
		for (T entity : this) {
			list.add(entity.toContentValues());
		}
		return list;
	}

	public ContentValues[] toContentValuesArray() {
		ContentValues[] array = new ContentValues[this.size()];
		int i = 0;
		for (T entity : this) {
			array[i++] = entity.toContentValues();
		}
		return array;
	}
}
