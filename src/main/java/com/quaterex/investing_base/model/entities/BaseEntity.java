/*
 * Root of entities that turn themselves into ContentValues; DATE_MULTIPLIER scales the stored
 * timestamps in Earning and Ecal.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

abstract public class BaseEntity {

	public static int DATE_MULTIPLIER = 1000;

	abstract public ContentValues toContentValues();
}
