/*
 * Realm model for one set of rate values tied to a currency: an int currency_ID, basic and reverse
 * doubles and a digits count. The values are held in public fields with no primary key, and
 * CurrencyInfo.basicRates holds lists of this type. The realmGet$/realmSet$ methods read and write
 * the same fields on an unmanaged instance.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import io.realm.RealmObject;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CurrencyData extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyDataRealmProxyInterface {

	public int currency_ID;
	public double basic;
	public double reverse;
	public int digits;

	public CurrencyData() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public double realmGet$basic() {
		return basic;
	}

	@Override
	public int realmGet$currency_ID() {
		return currency_ID;
	}

	@Override
	public int realmGet$digits() {
		return digits;
	}

	@Override
	public double realmGet$reverse() {
		return reverse;
	}

	@Override
	public void realmSet$basic(double basic) {
		this.basic = basic;
	}

	@Override
	public void realmSet$currency_ID(int currency_ID) {
		this.currency_ID = currency_ID;
	}

	@Override
	public void realmSet$digits(int digits) {
		this.digits = digits;
	}

	@Override
	public void realmSet$reverse(double reverse) {
		this.reverse = reverse;
	}
}
