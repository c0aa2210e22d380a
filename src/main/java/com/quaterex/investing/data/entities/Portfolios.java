/*
 * Holds one portfolio as deserialized and flattens its scalar fields into a ContentValues row
 * keyed by portfolio_id; toContentValues does not write portfolioSums or the pairs_data entries.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class Portfolios extends BaseEntity {
    public long portfolio_id;
    public int portfolio_order;
    public String portfolio_name;
    public String num_of_instruments;
    public ArrayList<HoldingsSums> portfolioSums;
    public EntitiesList<PortfolioQuotes> pairs_data;
    public String portfolioType;
    public boolean new_portfolio;

	@Override
	public ContentValues toContentValues() {
		ContentValues portfolios = new ContentValues();
        portfolios.put("_id", portfolio_id);
		portfolios.put("name", portfolio_name);
        portfolios.put("num_of_instruments", num_of_instruments);
        // portfolioType goes into the upper-case TYPE column.
        portfolios.put("TYPE", portfolioType);
        portfolios.put("portfolio_order", portfolio_order);
        portfolios.put("portfolio_order", portfolio_order);
        portfolios.put("new_portfolio", new_portfolio);
		return portfolios;
	}

}
