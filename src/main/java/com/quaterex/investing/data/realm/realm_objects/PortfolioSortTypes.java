/*
 * Stores one sort-type string per portfolio, keyed by portfolio id so each portfolio has at most
 * one entry.
 */
package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PortfolioSortTypes extends RealmObject {

	@PrimaryKey
	@InvestingPrimaryKey
	public long portfolio_id;
	public String sort_type;

	public PortfolioSortTypes() {

	}

}
