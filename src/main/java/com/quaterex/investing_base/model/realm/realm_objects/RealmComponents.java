/*
 * Stores, under one id, a land id plus separate Realm lists of instrument data and attributes.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmComponents extends RealmObject {

	/**
	 * As the primary key, id means an insert-or-update with an existing id replaces the land id
	 * and both lists.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private long id;
	private int landId;
	/**
	 * Nothing ties this list to attribute, so their lengths and order are not checked against each
	 * other.
	 */
	private RealmList<RealmInstrumentData> data;
	private RealmList<RealmInstrumentAttribute> attribute;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public RealmList<RealmInstrumentData> getData() {
		return data;
	}

	public void setData(RealmList<RealmInstrumentData> data) {
		this.data = data;
	}

	public RealmList<RealmInstrumentAttribute> getAttribute() {
		return attribute;
	}

	public void setAttribute(RealmList<RealmInstrumentAttribute> attribute) {
		this.attribute = attribute;
	}

	public int getLandId() {
		return landId;
	}

	public void setLandId(int landId) {
		this.landId = landId;
	}
}
