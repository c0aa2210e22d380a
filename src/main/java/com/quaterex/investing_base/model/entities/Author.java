/*
 * An author row whose toString renders most fields on one line and whose toContentValues maps the
 * same fields to column keys.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class Author extends BaseEntity {
	public String row_ID;
	public String author_ID;
	public String domain_ID;
	public String active;
    /**
     * order appears in neither toString nor toContentValues, so it is never stored through this
     * class.
     */
    public Integer order;

	public String Name;

	public String Img;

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

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("row_ID", row_ID);
		contentValues.put("author_ID", author_ID);
		contentValues.put("domain_ID", domain_ID);
		contentValues.put("active", active);
		// Name and Img go under author_name and author_img, while the other four fields use column
		// keys equal to their field names.
		contentValues.put("author_name", Name);
		contentValues.put("author_img", Img);
		return contentValues;
	}
}
