/*
 * Holds a status string and a list of Author entries as its data.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.List;

public class AuthorRegister extends BaseEntity {
    public String status;
    public List<Author> data;


    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
