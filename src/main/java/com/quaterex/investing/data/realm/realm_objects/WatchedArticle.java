package com.quaterex.investing.data.realm.realm_objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity marking an article whose view was already reported, by article id.
 */
public class WatchedArticle extends RealmObject {
	@PrimaryKey
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
