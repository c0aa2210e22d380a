/*
 * Caches the list of quote components for one screen, tagged with the land and country ids it was
 * fetched for.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;

public class InstrumentListComponents extends RealmObject {

	/**
	 * As the primary key, screenId allows at most one record per value, and an insert-or-update
	 * with an existing screenId replaces that record's ids and component list.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private int screenId;
	private int landId;
	private int countryId;
	private RealmList<QuoteComponent> components;

	public int getLandId() {
		return landId;
	}

	public void setLandId(int landId) {
		this.landId = landId;
	}

	public int getScreenId() {
		return screenId;
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}


	public RealmList<QuoteComponent> getComponents() {
		return components;
	}

	public void setComponents(RealmList<QuoteComponent> components) {
		this.components = components;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
}
