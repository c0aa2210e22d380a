/*
 * A Realm record for one portfolio. It holds the portfolio's id, name and type string, local and
 * widget flags, its sums, trade-now data, lists of quotes, main and sub positions and quote ids, a
 * symbols string and an order value. The id is the primary key. The constructor sets the default
 * type and widget flag; other references and lists stay null until they are set. Only setQuotesIds
 * rewrites its input: a null becomes an empty list.
 */
package com.quaterex.investing.data.realm.realm_objects.portfolio;

import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmPortfolioItem extends RealmObject {
	/**
	 * The id is the primary key, so no two RealmPortfolioItem rows can share one.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private long id;
	/**
	 * Holds an enum constant's name as a String. setType accepts any string without checking it
	 * against PortfolioTypesEnum.
	 */
	private String type;
	private String name;
	private boolean isLocal;
	private RealmPortfolioSums sums;
	private long lastUpdated;

	private RealmTradeNow tradenow;
	private RealmList<RealmQuoteItem> quotes;
	private RealmList<RealmPositionItem> mainPositions;
	private RealmList<RealmPositionItem> subPositions;

	/**
	 * A list of quote ids, kept separately from the quotes list of objects above; neither list is
	 * synchronised with the other here.
	 */
	private RealmList<Long> quotesIds;

	private String symbols;

	private int order;

	private boolean isWidgetPortfolio;

	/**
	 * type starts as the name of WATCHLIST. The explicit false for isWidgetPortfolio matches the
	 * boolean default.
	 */
	public RealmPortfolioItem() {
		type = PortfolioTypesEnum.WATCHLIST.name();
		isWidgetPortfolio = false;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean local) {
		isLocal = local;
	}

	public RealmPortfolioSums getSums() {
		return sums;
	}

	public void setSums(RealmPortfolioSums sums) {
		this.sums = sums;
	}

	public long getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public RealmTradeNow getTradenow() {
		return tradenow;
	}

	public void setTradenow(RealmTradeNow tradenow) {
		this.tradenow = tradenow;
	}

	public RealmList<RealmQuoteItem> getQuotes() {
		return quotes;
	}

	public void setQuotes(RealmList<RealmQuoteItem> quotes) {
		this.quotes = quotes;
	}

	public RealmList<RealmPositionItem> getMainPositions() {
		return mainPositions;
	}

	public void setMainPositions(RealmList<RealmPositionItem> mainPositions) {
		this.mainPositions = mainPositions;
	}

	public RealmList<RealmPositionItem> getSubPositions() {
		return subPositions;
	}

	public void setSubPositions(RealmList<RealmPositionItem> subPositions) {
		this.subPositions = subPositions;
	}

	public String getSymbols() {
		return symbols;
	}

	public void setSymbols(String symbols) {
		this.symbols = symbols;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public RealmList<Long> getQuotesIds() {
		return quotesIds;
	}

	public void setQuotesIds(RealmList<Long> quotesIds) {
		// A null argument becomes a new empty list, so the getter never returns null after this
		// setter has run. Before any call, or if the field is set some other way, the getter can
		// still return null.
		if (quotesIds == null) {
			this.quotesIds = new RealmList<>();
		} else {
			this.quotesIds = quotesIds;
		}
	}

	public boolean isWidgetPortfolio() {
		return isWidgetPortfolio;
	}

	public void setWidgetPortfolio(boolean widgetPortfolio) {
		isWidgetPortfolio = widgetPortfolio;
	}
}
