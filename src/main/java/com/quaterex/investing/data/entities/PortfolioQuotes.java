/*
 * Writes only the instrument's pair_ID, as quote_id, linking a portfolio entry to its quote.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class PortfolioQuotes extends BaseEntity{
    public long pair_ID;
    @Override
    public ContentValues toContentValues() {
        ContentValues quotes = new ContentValues();
        quotes.put("quote_id", pair_ID);
        return quotes;
    }
}
