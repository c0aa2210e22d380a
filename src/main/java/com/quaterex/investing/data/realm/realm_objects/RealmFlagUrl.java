/*
 * Maps a numeric id to a flag image URL string. The long id is the Realm primary key, so each id
 * has at most one stored URL.
 */
package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmFlagUrl extends RealmObject {

	@PrimaryKey
	@InvestingPrimaryKey
	private long id;

	private String url;

	public RealmFlagUrl() {

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
