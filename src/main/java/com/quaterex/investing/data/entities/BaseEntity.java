/*
 * Base for entities that convert themselves into ContentValues rows.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public abstract class BaseEntity {

    public static int DATE_MULTIPLIER = 1000;

    public abstract ContentValues toContentValues();
}
