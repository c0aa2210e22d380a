package com.quaterex.investing.data.realm.realm_objects.data_objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity holding the currency converter groups of one language, keyed by language id.
 */
public class Currencies extends RealmObject {
	@PrimaryKey
	private int id;
	private RealmList<CurrencyRealm> data;


	public void setId(int id) {
		this.id = id;
	}

	public RealmList<CurrencyRealm> realmGet$data() {
		return data;
	}

	public void realmSet$data(RealmList<CurrencyRealm> data) {
		this.data = data;
	}
}
