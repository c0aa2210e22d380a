package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row marking an article whose trading-point info was already sent; keyed by the article id.
 */
public class WatchedArticle extends RealmObject {

	@PrimaryKey
	@InvestingPrimaryKey
	private long id;

	public WatchedArticle() {

	}


	public void setId(long id) {
		this.id = id;
	}
}
