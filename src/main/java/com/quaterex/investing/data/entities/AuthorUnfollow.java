/*
 * Holds a status string and a boolean data value; toContentValues returns an empty ContentValues.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class AuthorUnfollow extends BaseEntity{
    public String status;
    public boolean data;

    public AuthorUnfollow(){

    }

    @Override
    public ContentValues toContentValues() {

        return new ContentValues();
    }
}
