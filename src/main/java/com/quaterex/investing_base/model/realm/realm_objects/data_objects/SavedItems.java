/*
 * Persists one saved item as a Realm row keyed by item_id, holding its type, title, text, author,
 * language, two long timestamps and two separate ordering values. Every accessor reads or writes
 * its field directly with no checks, so callers decide which values are valid.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SavedItems extends RealmObject {

	/**
	 * Kept as text, while order below is an int; the two are stored independently and nothing here
	 * keeps them in step.
	 */
	private String item_order;
	/**
	 * Realm keeps one object per item_id, so writing a second object with the same id through an
	 * insert-or-update call replaces the stored row instead of adding one, and Realm rejects
	 * changing this field once the object is managed.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private String item_id;
	private String mmt;
	private String item_type;
	private String item_title;
	private String item_text;
	private String item_author;
	private long item_timestamp;
	private long creation_timestamp;
	private String item_lang_id;
	private int order;

	/**
	 * Realm needs a public no-argument constructor to build instances when it reads rows, so
	 * removing it would break loading.
	 */
	public SavedItems() {
	}

	public String getItem_order() {
		return item_order;
	}

	public void setItem_order(String item_order) {
		this.item_order = item_order;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getMmt() {
		return mmt;
	}

	public void setMmt(String mmt) {
		this.mmt = mmt;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_text() {
		return item_text;
	}

	public void setItem_text(String item_text) {
		this.item_text = item_text;
	}

	public String getItem_author() {
		return item_author;
	}

	public void setItem_author(String item_author) {
		this.item_author = item_author;
	}

	public long getItem_timestamp() {
		return item_timestamp;
	}

	public void setItem_timestamp(long item_timestamp) {
		this.item_timestamp = item_timestamp;
	}

	public long getCreation_timestamp() {
		return creation_timestamp;
	}

	public void setCreation_timestamp(long creation_timestamp) {
		this.creation_timestamp = creation_timestamp;
	}

	public String getItem_lang_id() {
		return item_lang_id;
	}

	public void setItem_lang_id(String item_lang_id) {
		this.item_lang_id = item_lang_id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
