/*
 * Realm model for a named, ordered group of currencies: data lists CurrencyInfo objects, name
 * labels the group and order is an int position. It has no primary key, and its
 * realmGet$/realmSet$ accessors read and write the three public fields directly.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CurrencyRealm extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyRealmRealmProxyInterface {

	public RealmList<CurrencyInfo> data;
	public String name;
	public int order;

	public CurrencyRealm() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public RealmList<CurrencyInfo> realmGet$data() {
		return data;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public int realmGet$order() {
		return order;
	}

	@Override
	public void realmSet$data(RealmList<CurrencyInfo> data) {
		this.data = data;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public void realmSet$order(int order) {
		this.order = order;
	}
}
