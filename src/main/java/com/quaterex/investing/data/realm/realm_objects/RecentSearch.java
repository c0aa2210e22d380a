/*
 * Stores one recent search result in Realm as a quote id and an int position. With no primary key,
 * the same quoteId can appear in several rows.
 */
package com.quaterex.investing.data.realm.realm_objects;

import io.realm.RealmObject;

public class RecentSearch extends RealmObject {
	public String quoteId;
	public int position;

	public  RecentSearch() {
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
