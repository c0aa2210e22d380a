package com.quaterex.investing.data.realm.realm_objects.portfolio;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity for a quote stored inside a portfolio; the local watchlist keeps only its id.
 */
public class RealmQuoteItem extends RealmObject {
	@PrimaryKey
	private long id;

	public long getId() {
		return id;
	}
}
