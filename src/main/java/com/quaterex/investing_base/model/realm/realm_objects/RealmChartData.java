/*
 * Stores one id's chart points as a Realm object.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmChartData extends RealmObject {

	@PrimaryKey
	@InvestingPrimaryKey
	private long id;

	/**
	 * RealmList keeps insertion order, and the entities have no key, so each is its own row
	 * reached through this list.
	 */
	private RealmList<RealmChartEntity> chartData;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public RealmList<RealmChartEntity> getChartData() {
		return chartData;
	}

	public void setChartData(RealmList<RealmChartEntity> chartData) {
		this.chartData = chartData;
	}
}
