/*
 * Persists one economic alert record as a Realm object keyed by event_ID, with its active flag,
 * reminder time, preference, frequency and row id all held as strings. Every public getter and
 * setter forwards to the matching realmGet$/realmSet$ method instead of touching the field. For an
 * object managed by a Realm, the Realm proxy subclass overrides those methods, so reads and writes
 * reach the database. For a plain instance made with new, they fall through to the fields below.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_data_objects_EconomicAlertsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EconomicAlerts extends RealmObject
		implements com_quaterex_investing_base_model_realm_realm_objects_data_objects_EconomicAlertsRealmProxyInterface
{

	/**
	 * Realm keeps this key unique within the table. When a record is copied in, the key picks out
	 * the row that an update overwrites. Realm rejects a change to this key once the object is
	 * managed.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private String event_ID;

	/**
	 * Values are stored exactly as given and are never parsed or checked here, so an unset field
	 * reads back as null.
	 */
	private String active;
	private String pre_reminder_time;
	private String preference;
	private String frequency;
	private String row_ID;

	/**
	 * For a plain instance the instanceof test is false, so nothing is injected and every field
	 * starts as null.
	 */
	public EconomicAlerts()
	{
		// Realm proxies need their object context injected on creation
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * getter for event_ID
	 */
	public String getEvent_ID()
	{
		// The getter goes through realmGet$ rather than the field, so a managed proxy can answer
		// from the database.
		return realmGet$event_ID();
	}

	/**
	 * setter for event_ID
	 */
	public void setEvent_ID(String event_ID)
	{
		realmSet$event_ID(event_ID);
	}

	/**
	 * getter for active
	 */
	public String getActive()
	{
		return realmGet$active();
	}

	/**
	 * setter for active
	 */
	public void setActive(String active)
	{
		realmSet$active(active);
	}

	/**
	 * getter for preference
	 */
	public String getPreference()
	{
		return realmGet$preference();
	}

	/**
	 * setter for preference
	 */
	public void setPreference(String preference)
	{
		realmSet$preference(preference);
	}

	/**
	 * getter for frequency
	 */
	public String getFrequency()
	{
		return realmGet$frequency();
	}

	/**
	 * setter for frequency
	 */
	public void setFrequency(String frequency)
	{
		realmSet$frequency(frequency);
	}

	/**
	 * getter for row_ID
	 */
	public String getRow_ID()
	{
		return realmGet$row_ID();
	}

	/**
	 * setter for row_ID
	 */
	public void setRow_ID(String row_ID)
	{
		realmSet$row_ID(row_ID);
	}

	/**
	 * getter for pre_reminder_time
	 */
	public String getPre_reminder_time()
	{
		return realmGet$pre_reminder_time();
	}

	/**
	 * setter for pre_reminder_time
	 */
	public void setPre_reminder_time(String pre_reminder_time)
	{
		realmSet$pre_reminder_time(pre_reminder_time);
	}

	/**
	 * These bodies run only for unmanaged instances, because a managed proxy overrides them.
	 */
	@Override
	public String realmGet$active()
	{
		return active;
	}

	@Override
	public String realmGet$event_ID()
	{
		return event_ID;
	}

	@Override
	public String realmGet$frequency()
	{
		return frequency;
	}

	@Override
	public String realmGet$pre_reminder_time()
	{
		return pre_reminder_time;
	}

	@Override
	public String realmGet$preference()
	{
		return preference;
	}

	@Override
	public String realmGet$row_ID()
	{
		return row_ID;
	}

	/**
	 * On a managed proxy the overriding setter needs an open Realm write transaction. Here it only
	 * assigns the field.
	 */
	@Override
	public void realmSet$active(String active)
	{
		this.active = active;
	}

	@Override
	public void realmSet$event_ID(String event_ID)
	{
		this.event_ID = event_ID;
	}

	@Override
	public void realmSet$frequency(String frequency)
	{
		this.frequency = frequency;
	}

	@Override
	public void realmSet$pre_reminder_time(String pre_reminder_time)
	{
		this.pre_reminder_time = pre_reminder_time;
	}

	@Override
	public void realmSet$preference(String preference)
	{
		this.preference = preference;
	}

	@Override
	public void realmSet$row_ID(String row_ID)
	{
		this.row_ID = row_ID;
	}
}
