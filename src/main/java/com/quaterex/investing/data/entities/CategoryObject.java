/*
 * Describes a category by name, define_name and a more flag. It keeps two separate id lists,
 * pairids and pairIds, which are independent fields.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class CategoryObject extends BaseEntity {
    public String name;
    public String define_name;
    public boolean more;
    public ArrayList<String> pairids;
    public ArrayList<String> pairIds;

    public CategoryObject() {
    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
