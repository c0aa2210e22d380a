/*
 * Holds a status and a boolean data flag that defaults to false; toContentValues returns an empty
 * ContentValues.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class AuthorUnfollow extends BaseEntity {

    public String status;
    public boolean data;

    @Override
    public ContentValues toContentValues() {
        return new ContentValues();
    }
}
