/*
 * Holds one interstitial entry as a Realm object made of five strings: an image, a click URL, an
 * end date, a sales model and an impression URL. Public getters and setters delegate to the
 * realmGet$/realmSet$ pair of each field, which Realm's proxy overrides for managed objects so
 * that values come from the database.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import io.realm.RealmObject;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_data_objects_InterstitialRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Interstitial extends RealmObject
		implements com_quaterex_investing_base_model_realm_realm_objects_data_objects_InterstitialRealmProxyInterface
{

	/**
	 * No field is marked as a primary key, so every insert adds a new row and duplicate entries
	 * are not merged.
	 */
	private String img;
	private String clickUrl;
	/**
	 * The end date is stored as raw text. Any parsing and time-zone handling is left to callers.
	 */
	private String date_to;
	private String sales_model;
	private String impressionUrl;

	/**
	 * A plain new instance skips the proxy branch, leaving all five fields null.
	 */
	public Interstitial()
	{
		// Realm proxies need their object context injected on creation
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Reading through realmGet$ lets a managed proxy supply the stored value in place of the
	 * field.
	 */
	public String getImg()
	{
		return realmGet$img();
	}

	public void setImg(String img)
	{
		this.realmSet$img(img);
	}

	public String getClickUrl()
	{
		return realmGet$clickUrl();
	}

	public void setClickUrl(String clickUrl)
	{
		this.realmSet$clickUrl(clickUrl);
	}

	public String getDate_to()
	{
		return realmGet$date_to();
	}

	public void setDate_to(String date_to)
	{
		this.realmSet$date_to(date_to);
	}

	public String getSales_model()
	{
		return realmGet$sales_model();
	}

	public void setSales_model(String sales_model)
	{
		this.realmSet$sales_model(sales_model);
	}

	public String getImpressionUrl()
	{
		return realmGet$impressionUrl();
	}

	public void setImpressionUrl(String impressionUrl)
	{
		this.realmSet$impressionUrl(impressionUrl);
	}

	/**
	 * These bodies serve unmanaged instances only, because the proxy subclass overrides them for
	 * managed ones.
	 */
	@Override
	public String realmGet$clickUrl()
	{
		return clickUrl;
	}

	@Override
	public String realmGet$date_to()
	{
		return date_to;
	}

	@Override
	public String realmGet$img()
	{
		return img;
	}

	@Override
	public String realmGet$impressionUrl()
	{
		return impressionUrl;
	}

	@Override
	public String realmGet$sales_model()
	{
		return sales_model;
	}

	/**
	 * Values are assigned without checks. A managed proxy's override needs a write transaction.
	 */
	@Override
	public void realmSet$clickUrl(String clickUrl)
	{
		this.clickUrl = clickUrl;
	}

	@Override
	public void realmSet$date_to(String date_to)
	{
		this.date_to = date_to;
	}

	@Override
	public void realmSet$img(String img)
	{
		this.img = img;
	}

	@Override
	public void realmSet$impressionUrl(String impressionUrl)
	{
		this.impressionUrl = impressionUrl;
	}

	@Override
	public void realmSet$sales_model(String sales_model)
	{
		this.sales_model = sales_model;
	}
}
