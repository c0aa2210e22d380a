/*
 * Maps one author record to database columns: toContentValues copies each field under a column
 * key, and toString prints the same fields for logging.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class Author extends BaseEntity {
    public String row_ID;
    public String author_ID;
    public String domain_ID;
    public String active;
    public String Name;
    public String Img;
    public Integer order;

    public Author() {
    }

    /**
     * Name and Img go under the keys author_name and author_img rather than their field names.
     * order is neither written here nor printed by toString, so it never reaches the stored row.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("row_ID", row_ID);
        values.put("author_ID", author_ID);
        values.put("domain_ID", domain_ID);
        values.put("active", active);
        values.put("author_name", Name);
        values.put("author_img", Img);
        return values;
    }

    @Override
    public String toString() {
        return "Author{" +
                "row_ID='" + row_ID + '\'' +
                ", author_ID='" + author_ID + '\'' +
                ", domain_ID='" + domain_ID + '\'' +
                ", active='" + active + '\'' +
                ", Name='" + Name + '\'' +
                ", Img='" + Img + '\'' +
                '}';
    }
}
