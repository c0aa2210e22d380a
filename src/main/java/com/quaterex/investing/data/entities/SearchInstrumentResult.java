/*
 * One row of search results; resultType tags it as regular, recent search, recently viewed or
 * popular, and itemType as header or item, defaulting to REGULAR and ITEM.
 */
package com.quaterex.investing.data.entities;

public class SearchInstrumentResult {
	public ItemResultType	resultType	= ItemResultType.REGULAR;
	public long				pair_ID;
	public String			search_main_text;
	public String			search_main_longtext;
	public String			search_main_subtext;
	public String			popular_main_text;
	public ItemType			itemType	= ItemType.ITEM;
	public String			exchange_flag_ci;

	public enum ItemResultType {
		REGULAR, RECENT_SEARCHES, RECENTLY_VIEWED, POPULAR
	}

	public enum ItemType {
		HEADER, ITEM
	}
}
