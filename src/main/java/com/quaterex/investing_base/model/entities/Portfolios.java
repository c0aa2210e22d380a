/*
 * Holds a portfolio as deserialized and writes its own scalar fields as one content row; the
 * nested pairs_data and portfolioSums lists are not part of that row.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class Portfolios extends BaseEntity{
	public long portfolio_id;
	public String portfolio_name;
	public String num_of_instruments;

	public String portfolioType;
	public EntitiesList<PortfolioQuotes> pairs_data;
	public ArrayList<HoldingsSums> portfolioSums;
	public int portfolio_order;
	public boolean new_portfolio;
	public Portfolios()
	{
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues portfolios = new ContentValues();

		portfolios.put( "_id", portfolio_id );
		portfolios.put( "name", portfolio_name );
		portfolios.put( "num_of_instruments", num_of_instruments );
		// The type is written to a column spelled TYPE in upper case, and portfolio_id goes to
		// _id.
		portfolios.put( "TYPE", portfolioType );
		portfolios.put( "portfolio_order", portfolio_order );
		portfolios.put( "portfolio_order", portfolio_order );
		portfolios.put( "new_portfolio", new_portfolio );

		return portfolios;
	}
}
