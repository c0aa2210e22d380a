/*
 * Stores a recently viewed quote in Realm as a quote id and an int position. There is no primary
 * key, so uniqueness and ordering depend on the code that writes these rows.
 */
package com.quaterex.investing.data.realm.realm_objects;

import io.realm.RealmObject;

public class RecentlyQuotes extends RealmObject {
	public String quoteId;
	public int position;

	public  RecentlyQuotes() {
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getQuoteId() {
		return quoteId;
	}

	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}
}
