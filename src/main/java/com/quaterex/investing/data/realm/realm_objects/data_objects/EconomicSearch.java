/*
 * Realm model for an economic event found by search, keyed by event_ID. It holds the translated
 * name, heading, currency, cycle suffix and country id, all as strings. toObject copies a row into
 * the response Event type, and equals identifies events by event_ID alone. The plain getters and
 * setters and the realmGet$/realmSet$ accessors act on the same six fields.
 */
package com.quaterex.investing.data.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.responses.EconomicSearchResultResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EconomicSearch extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_data_objects_EconomicSearchRealmProxyInterface {

	/**
	 * Realm keeps event_ID unique, and it is also the only field equals compares.
	 */
	@InvestingPrimaryKey
	@PrimaryKey
	private String event_ID;
	private String event_translated;
	private String event_h1;
	private String event_currency;
	private String event_cycle_suffix;
	private String event_country_ID;

	public EconomicSearch() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getEvent_ID() {
		return event_ID;
	}

	public String getEvent_country_ID() {
		return event_country_ID;
	}

	public String getEvent_currency() {
		return event_currency;
	}

	public String getEvent_cycle_suffix() {
		return event_cycle_suffix;
	}

	public String getEvent_h1() {
		return event_h1;
	}

	public String getEvent_translated() {
		return event_translated;
	}

	public void setEvent_ID(String event_id) {
		event_ID = event_id;
	}

	public void setEvent_country_ID(String event_country_id) {
		event_country_ID = event_country_id;
	}

	public void setEvent_currency(String event_currency) {
		this.event_currency = event_currency;
	}

	public void setEvent_cycle_suffix(String event_cycle_suffix) {
		this.event_cycle_suffix = event_cycle_suffix;
	}

	public void setEvent_h1(String event_h1) {
		this.event_h1 = event_h1;
	}

	public void setEvent_translated(String event_translated) {
		this.event_translated = event_translated;
	}

	/**
	 * Copies all six fields one to one under the same names, so the Event also carries the key.
	 * Unlike Author.toObject, no field is renamed or dropped.
	 */
	public EconomicSearchResultResponse.Event toObject() {
		// Event is an inner class of EconomicSearchResultResponse, so an outer instance is created
		// only to construct it.
		EconomicSearchResultResponse.Event obj = new EconomicSearchResultResponse().new Event();
		obj.event_ID = getEvent_ID();
		obj.event_currency = getEvent_currency();
		obj.event_translated = getEvent_translated();
		obj.event_cycle_suffix = getEvent_cycle_suffix();
		obj.event_h1 = getEvent_h1();
		obj.event_country_ID = getEvent_country_ID();

		return obj;
	}

	/**
	 * Two events are equal when their event_ID strings match, whatever the other five fields hold.
	 * Any object that is not an EconomicSearch is unequal.
	 */
	@Override
    public boolean equals(Object o){
        if (o instanceof EconomicSearch) {
            EconomicSearch otherLive = (EconomicSearch) o;
            return this.getEvent_ID().equals(otherLive.getEvent_ID());
        } else {
            return false;
        }
    }

	/**
	 * These accessors implement Realm's proxy interface; on an unmanaged instance they read and
	 * write the fields directly.
	 */
	@Override
	public String realmGet$event_ID() {
		return event_ID;
	}

	@Override
	public String realmGet$event_country_ID() {
		return event_country_ID;
	}

	@Override
	public String realmGet$event_currency() {
		return event_currency;
	}

	@Override
	public String realmGet$event_cycle_suffix() {
		return event_cycle_suffix;
	}

	@Override
	public String realmGet$event_h1() {
		return event_h1;
	}

	@Override
	public String realmGet$event_translated() {
		return event_translated;
	}

	@Override
	public void realmSet$event_ID(String event_ID) {
		this.event_ID = event_ID;
	}

	@Override
	public void realmSet$event_country_ID(String event_country_ID) {
		this.event_country_ID = event_country_ID;
	}

	@Override
	public void realmSet$event_currency(String event_currency) {
		this.event_currency = event_currency;
	}

	@Override
	public void realmSet$event_cycle_suffix(String event_cycle_suffix) {
		this.event_cycle_suffix = event_cycle_suffix;
	}

	@Override
	public void realmSet$event_h1(String event_h1) {
		this.event_h1 = event_h1;
	}

	@Override
	public void realmSet$event_translated(String event_translated) {
		this.event_translated = event_translated;
	}
}
