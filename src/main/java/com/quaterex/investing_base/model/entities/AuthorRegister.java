/*
 * Holds a status and a List of Author items; its own toContentValues returns null.
 */
package com.quaterex.investing_base.model.entities;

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
