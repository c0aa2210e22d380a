/*
 * Stores one language as a Realm object keyed by the numeric lang_ID, with its code, direction
 * text, foreign name and a display order. Getters and setters delegate to realmGet$/realmSet$
 * methods, which Realm's proxy overrides when the object is managed so that reads and writes hit
 * the database. Unmanaged instances keep their values in the fields below.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_base_model_realm_realm_objects_data_objects_LanguageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Language extends RealmObject
		implements com_quaterex_investing_base_model_realm_realm_objects_data_objects_LanguageRealmProxyInterface
{
	/**
	 * The primary key is a primitive long and can never be null. Realm allows only one row per
	 * lang_ID value.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private long lang_ID;
	private String iso_639_lang_code;
	private String lang_dir;
	/**
	 * The string fields are stored verbatim, and nothing here checks the code against any standard
	 * list.
	 */
	private String lang_foreign;
	/**
	 * The order index is a primitive int, so it reads as 0 until it is set. Sorting a query on it
	 * orders numerically, with several languages possibly sharing the same index.
	 */
	private int order_index;

	/**
	 * Instances made with new skip injection. Numeric fields start at 0 and string fields start at
	 * null.
	 */
	public Language()
	{
		// Realm proxies need their object context injected on creation
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * getter for order_index
	 */
	public int getOrder_index()
	{
		// The getter reads via realmGet$, so a managed proxy returns the database value instead of
		// the field.
		return realmGet$order_index();
	}

	/**
	 * setter for order_index
	 */
	public void setOrder_index(int order_index)
	{
		realmSet$order_index(order_index);
	}

	/**
	 * getter for lang_ID
	 */
	public long getLang_ID()
	{
		return realmGet$lang_ID();
	}

	/**
	 * setter for lang_ID
	 */
	public void setLang_ID(long lang_ID)
	{
		// Once the object is managed, Realm rejects a change to its primary key. The id must
		// therefore be set while the object is still unmanaged.
		realmSet$lang_ID(lang_ID);
	}

	/**
	 * getter for iso_639_lang_code
	 */
	public String getIso_639_lang_code()
	{
		return realmGet$iso_639_lang_code();
	}

	/**
	 * setter for iso_639_lang_code
	 */
	public void setIso_639_lang_code(String iso_639_lang_code)
	{
		realmSet$iso_639_lang_code(iso_639_lang_code);
	}

	/**
	 * getter for lang_dir
	 */
	public String getLang_dir()
	{
		return realmGet$lang_dir();
	}

	/**
	 * setter for lang_dir
	 */
	public void setLang_dir(String lang_dir)
	{
		realmSet$lang_dir(lang_dir);
	}

	/**
	 * getter for lang_foreign
	 */
	public String getLang_foreign()
	{
		return realmGet$lang_foreign();
	}

	/**
	 * setter for lang_foreign
	 */
	public void setLang_foreign(String lang_foreign)
	{
		realmSet$lang_foreign(lang_foreign);
	}

	@Override
	public String realmGet$iso_639_lang_code()
	{
		return iso_639_lang_code;
	}

	/**
	 * These plain getters run only for unmanaged instances, because a managed proxy overrides
	 * them.
	 */
	@Override
	public long realmGet$lang_ID()
	{
		return lang_ID;
	}

	@Override
	public String realmGet$lang_dir()
	{
		return lang_dir;
	}

	@Override
	public String realmGet$lang_foreign()
	{
		return lang_foreign;
	}

	@Override
	public int realmGet$order_index()
	{
		return order_index;
	}

	@Override
	public void realmSet$iso_639_lang_code(String iso_639_lang_code)
	{
		this.iso_639_lang_code = iso_639_lang_code;
	}

	/**
	 * The setters store values without range checks. Negative or otherwise unusual numbers are
	 * kept as they are.
	 */
	@Override
	public void realmSet$lang_ID(long lang_ID)
	{
		this.lang_ID = lang_ID;
	}

	@Override
	public void realmSet$lang_dir(String lang_dir)
	{
		this.lang_dir = lang_dir;
	}

	@Override
	public void realmSet$lang_foreign(String lang_foreign)
	{
		this.lang_foreign = lang_foreign;
	}

	@Override
	public void realmSet$order_index(int order_index)
	{
		this.order_index = order_index;
	}
}
