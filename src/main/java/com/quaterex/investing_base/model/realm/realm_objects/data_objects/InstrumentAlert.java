/*
 * Stores one instrument alert as a Realm object keyed by alert_pairID, along with its trigger,
 * threshold, row id, frequency, two activity flags, value and order, all held as strings. Callers
 * use the public getters and setters, which only delegate to the realmGet$/realmSet$ pairs at the
 * bottom of the class. Those pairs are where Realm's proxy subclass hooks in for managed objects,
 * so a managed instance reads and writes the database while a plain one reads and writes its own
 * fields. No value is parsed or validated anywhere in the class.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_data_objects_InstrumentAlertRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class InstrumentAlert extends RealmObject
		implements com_quaterex_investing_base_model_realm_realm_objects_data_objects_InstrumentAlertRealmProxyInterface
{

	/**
	 * The primary key is the pair id, so the table holds at most one alert row per distinct
	 * alert_pairID. Inserting a second alert with the same id collides with the first instead of
	 * adding a row.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private String alert_pairID;

	/**
	 * Numeric-looking values such as the threshold and value are kept as strings. Any comparison
	 * or arithmetic is left to the caller, who must parse them and handle null or malformed text.
	 */
	private String alert_trigger;
	private String alert_threshold;
	private String alert_row_id;
	private String alert_frequency;
	private String alert_active;
	/**
	 * This flag is stored separately from alert_active, and the two are never kept in step by this
	 * class. Setting one leaves the other unchanged.
	 */
	private String alert_backend_active;
	private String alert_value;
	/**
	 * The order is a string, so sorting on it in a Realm query compares text. For example, "10"
	 * sorts before "9".
	 */
	private String alert_order;

	/**
	 * Creating an instance with new skips the injection branch, so all nine fields start null
	 * until set.
	 */
	public InstrumentAlert()
	{
		// Realm proxies need their object context injected on creation
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * getter for alert_pairID
	 */
	public String getAlert_pairID()
	{
		// Each public accessor calls its realmGet$/realmSet$ counterpart and never the field
		// directly. Changing this pattern would make managed objects return stale field values
		// instead of database values.
		return realmGet$alert_pairID();
	}

	/**
	 * setter for alert_pairID
	 */
	public void setAlert_pairID(String alert_pairID)
	{
		// Changing the primary key on an object that is already managed is refused by Realm. Set
		// it before the object is copied into the database.
		realmSet$alert_pairID(alert_pairID);
	}

	/**
	 * getter for alert_trigger
	 */
	public String getAlert_trigger()
	{
		return realmGet$alert_trigger();
	}

	/**
	 * setter for alert_trigger
	 */
	public void setAlert_trigger(String alert_trigger)
	{
		realmSet$alert_trigger(alert_trigger);
	}

	/**
	 * getter for alert_threshold
	 */
	public String getAlert_threshold()
	{
		return realmGet$alert_threshold();
	}

	/**
	 * setter for alert_threshold
	 */
	public void setAlert_threshold(String alert_threshold)
	{
		realmSet$alert_threshold(alert_threshold);
	}

	/**
	 * getter for alert_row_id
	 */
	public String getAlert_row_id()
	{
		return realmGet$alert_row_id();
	}

	/**
	 * setter for alert_row_id
	 */
	public void setAlert_row_id(String alert_row_id)
	{
		realmSet$alert_row_id(alert_row_id);
	}

	/**
	 * getter for alert_frequency
	 */
	public String getAlert_frequency()
	{
		return realmGet$alert_frequency();
	}

	/**
	 * setter for alert_frequency
	 */
	public void setAlert_frequency(String alert_frequency)
	{
		realmSet$alert_frequency(alert_frequency);
	}

	/**
	 * getter for alert_active
	 */
	public String getAlert_active()
	{
		return realmGet$alert_active();
	}

	/**
	 * setter for alert_active
	 */
	public void setAlert_active(String alert_active)
	{
		realmSet$alert_active(alert_active);
	}

	/**
	 * getter for alert_backend_active
	 */
	public String getAlert_backend_active()
	{
		return realmGet$alert_backend_active();
	}

	/**
	 * setter for alert_backend_active
	 */
	public void setAlert_backend_active(String alert_backend_active)
	{
		realmSet$alert_backend_active(alert_backend_active);
	}

	/**
	 * getter for alert_value
	 */
	public String getAlert_value()
	{
		return realmGet$alert_value();
	}

	/**
	 * setter for alert_value
	 */
	public void setAlert_value(String alert_value)
	{
		realmSet$alert_value(alert_value);
	}

	/**
	 * getter for alert_order
	 */
	public String getAlert_order()
	{
		return realmGet$alert_order();
	}

	/**
	 * setter for alert_order
	 */
	public void setAlert_order(String alert_order)
	{
		realmSet$alert_order(alert_order);
	}

	/**
	 * These plain field reads only take effect on unmanaged instances. A managed proxy replaces
	 * every one of them.
	 */
	@Override
	public String realmGet$alert_active()
	{
		return alert_active;
	}

	@Override
	public String realmGet$alert_backend_active()
	{
		return alert_backend_active;
	}

	@Override
	public String realmGet$alert_frequency()
	{
		return alert_frequency;
	}

	@Override
	public String realmGet$alert_order()
	{
		return alert_order;
	}

	@Override
	public String realmGet$alert_pairID()
	{
		return alert_pairID;
	}

	@Override
	public String realmGet$alert_row_id()
	{
		return alert_row_id;
	}

	@Override
	public String realmGet$alert_threshold()
	{
		return alert_threshold;
	}

	@Override
	public String realmGet$alert_trigger()
	{
		return alert_trigger;
	}

	@Override
	public String realmGet$alert_value()
	{
		return alert_value;
	}

	/**
	 * The setters carry no checks, so null or empty strings are stored as they are. On a managed
	 * proxy the override requires an open write transaction.
	 */
	@Override
	public void realmSet$alert_active(String alert_active)
	{
		this.alert_active = alert_active;
	}

	@Override
	public void realmSet$alert_backend_active(String alert_backend_active)
	{
		this.alert_backend_active = alert_backend_active;
	}

	@Override
	public void realmSet$alert_frequency(String alert_frequency)
	{
		this.alert_frequency = alert_frequency;
	}

	@Override
	public void realmSet$alert_order(String alert_order)
	{
		this.alert_order = alert_order;
	}

	@Override
	public void realmSet$alert_pairID(String alert_pairID)
	{
		this.alert_pairID = alert_pairID;
	}

	@Override
	public void realmSet$alert_row_id(String alert_row_id)
	{
		this.alert_row_id = alert_row_id;
	}

	@Override
	public void realmSet$alert_threshold(String alert_threshold)
	{
		this.alert_threshold = alert_threshold;
	}

	@Override
	public void realmSet$alert_trigger(String alert_trigger)
	{
		this.alert_trigger = alert_trigger;
	}

	@Override
	public void realmSet$alert_value(String alert_value)
	{
		this.alert_value = alert_value;
	}
}
