/*
 * Realm model for one currency, keyed by the string currency_ID. It holds the currency's names,
 * symbol, country id, two flag image references, a major marker and a list of CurrencyData rates.
 * It is the element type of CurrencyRealm.data, so a CurrencyRealm groups currencies and each
 * currency carries its own rate rows. Fields are public, and the realmGet$/realmSet$ pairs read
 * and write them directly on an unmanaged instance.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CurrencyInfo extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_CurrencyInfoRealmProxyInterface {
	/**
	 * Realm keeps currency_ID unique across CurrencyInfo rows; it is a String here, while
	 * CurrencyData.currency_ID is an int.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	public String currency_ID;
	public String currency_short_name;
	public String fullname;
	public String countryId;
	public String currency_symbol;
	public String flag_image_32x32;
	public String flag_image_32x32_flat;
	public String major;
	/**
	 * Each element of this to-many link is a separate CurrencyData object. On a new unmanaged
	 * instance the field is null until a list is assigned.
	 */
	public RealmList<CurrencyData> basicRates;

	public CurrencyInfo() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Returns the list reference itself, so changes made through it change this object's rates.
	 */
	@Override
	public RealmList<CurrencyData> realmGet$basicRates() {
		return basicRates;
	}

	@Override
	public String realmGet$countryId() {
		return countryId;
	}

	@Override
	public String realmGet$currency_ID() {
		return currency_ID;
	}

	@Override
	public String realmGet$currency_short_name() {
		return currency_short_name;
	}

	@Override
	public String realmGet$currency_symbol() {
		return currency_symbol;
	}

	@Override
	public String realmGet$flag_image_32x32() {
		return flag_image_32x32;
	}

	@Override
	public String realmGet$flag_image_32x32_flat() {
		return flag_image_32x32_flat;
	}

	@Override
	public String realmGet$fullname() {
		return fullname;
	}

	@Override
	public String realmGet$major() {
		return major;
	}

	@Override
	public void realmSet$basicRates(RealmList<CurrencyData> basicRates) {
		this.basicRates = basicRates;
	}

	@Override
	public void realmSet$countryId(String countryId) {
		this.countryId = countryId;
	}

	@Override
	public void realmSet$currency_ID(String currency_ID) {
		this.currency_ID = currency_ID;
	}

	@Override
	public void realmSet$currency_short_name(String currency_short_name) {
		this.currency_short_name = currency_short_name;
	}

	@Override
	public void realmSet$currency_symbol(String currency_symbol) {
		this.currency_symbol = currency_symbol;
	}

	@Override
	public void realmSet$flag_image_32x32(String flag_image_32x32) {
		this.flag_image_32x32 = flag_image_32x32;
	}

	@Override
	public void realmSet$flag_image_32x32_flat(String flag_image_32x32_flat) {
		this.flag_image_32x32_flat = flag_image_32x32_flat;
	}

	@Override
	public void realmSet$fullname(String fullname) {
		this.fullname = fullname;
	}

	@Override
	public void realmSet$major(String major) {
		this.major = major;
	}
}
