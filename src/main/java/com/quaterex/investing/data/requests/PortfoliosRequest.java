/*
 * Builds portfolio and watchlist requests: each instance is configured by one setter (or
 * updateHoldingsCurrency), which writes an action string from portfolioActionType plus only the
 * parameter fields that action uses. Setters never clear fields, so values left by an earlier call
 * on the same instance stay in place; a fresh instance per request avoids carrying them over. Only
 * setGetPortfolioQuotesData reads local state, through isAttributesNeeded, which queries the
 * default Realm to decide the include_pair_attr flag.
 */
package com.quaterex.investing.data.requests;

import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

@SuppressWarnings("UnusedMembers")
public class PortfoliosRequest {

	public String action;
	public String portfolioname;
	public String portfolio_type;
	public String portfoliosOrderedList;
	public String quotesList;
	public String portfolioids;
	public String portfolioid;
	public String row_id;
	public String positionType;
	public String toCurrency;
	public String new_name;
	public String ammount;
	public String price;
	public String opendate;
	public String operation;
	public String comission;
	public	String leverage;
	public String pointvalue;
	public String point_value;
	public String closeprice;
	public String closedate;
	public String amount;
	public String pair_id;
	public String pairids;
	/**
	 * Boxed, so it stays null until setGetAllPortfolios assigns it; include_pair_attr and
	 * bring_sums are primitives and default to false.
	 */
	public Boolean include_pairs;
	public boolean include_pair_attr;
	public String sort;
	public boolean bring_sums;


	public PortfoliosRequest() {}

	public void setGetAllPortfolios(boolean includePairs) {
		action = portfolioActionType.GET_ALL_PORTFOLIO.getAction();
		include_pairs = includePairs;
	}

	public void setCreatePortfolio(String portfolioName, List<CharSequence> quotes, String portfolio_type) {
		action = portfolioActionType.CREATE_PORTFOLIO.getAction();
		portfolioname = portfolioName;
		this.portfolio_type = portfolio_type;
		// A null list leaves pairids untouched (null on a new instance), so a portfolio can be
		// created without instruments.
		if(quotes != null) {
			pairids = AppUtils.join(quotes, ",");
		}
	}

	public void setEditPortfolioName(String portfolioid, String portfolioName) {
		this.action = portfolioActionType.EDIT_PORTFOLIO_NAME.getAction();
		this.portfolioid = portfolioid;
		new_name = portfolioName;
	}

	public void setUpdatePortfolioOrder(List<String> ids) {
		this.action = portfolioActionType.UPDATE_PORTFOLIOS_ORDER.getAction();
		portfoliosOrderedList = AppUtils.join(ids, ",");
	}

	public void setDeletePortfolio(String portfolioid) {
		this.action = portfolioActionType.DELETE_PORTFOLIO.getAction();
		this.portfolioid = portfolioid;
	}

	public void setUpdatePortfolioInstruments(String portfolioid, List<CharSequence> quotes, boolean includePairs) {
		this.action = portfolioActionType.UPDATE_PORTFOLIO_INSTRUMENTS.getAction();
		pairids = AppUtils.join(quotes, ",");
		include_pair_attr = includePairs;
		this.portfolioid = portfolioid;
	}

	public void setGetPortfolioQuotesData(String portfolioid, String sort) {
		this.action = portfolioActionType.GET_PORTFOLIO_INSTRUMENTS.getAction();
		// Runs a synchronous Realm read on the calling thread; portfolioid must parse as a long
		// here, or Long.parseLong throws NumberFormatException before any field below is set.
		include_pair_attr =  isAttributesNeeded(portfolioid);
		this.portfolioid = portfolioid;
		this.sort = sort;
	}

	public void setGetHoldingsPositionsData(String portfolioid, String positionType, String toCurrency, String pair_id, String sort) {
		this.action = portfolioActionType.GET_PORTFOLIO_POSITIONS.getAction();
		this.portfolioid = portfolioid;
		this.positionType = positionType;
		this.toCurrency = toCurrency;
		// A missing pair id becomes "0" rather than null, e.g. setGetHoldingsPositionsData("5", t,
		// "USD", null, s) stores pair_id "0".
		this.pair_id = (pair_id == null) ? "0" : pair_id;
		this.sort = sort;
	}

	public void updateHoldingsCurrency(String portfolioid, String positionType, String toCurrency, String pair_id) {
		this.action = portfolioActionType.UPDATE_PORTFOLIO_CURRENCY.getAction();
		this.portfolioid = portfolioid;
		this.positionType = positionType;
		this.toCurrency = toCurrency;
		// Same null-to-"0" rule as the positions request; sort is not touched here, so it keeps
		// any value from an earlier call.
		this.pair_id = (pair_id == null) ? "0" : pair_id;
	}

	public void setAddPositionsData(String portfolioid, String pair_id, String type, String amount, String openPrice, String openDate, String fee, String leverage, String point_value, boolean bring_suns) {
		this.action = portfolioActionType.ADD_NEW_POSITION.getAction();
		this.portfolioids = portfolioid;
		this.pair_id = pair_id;
		this.operation = type;
		this.ammount = amount;
		this.price = openPrice;
		this.opendate = openDate;
		this.comission = fee;
		this.leverage = leverage;
		this.pointvalue = point_value;
		this.bring_sums = bring_suns;
	}

	public void setDeletePositionsData(String portfolioids, String positionType, String row_id, String leverage, String point_value, String operation, String pair_id, boolean bring_sums) {
		this.action = portfolioActionType.DELETE_POSITION.getAction();
		this.portfolioid = portfolioids;
		this.row_id = row_id;
		this.positionType = positionType;
		this.leverage = leverage;
		this.pointvalue = point_value;
		this.operation = operation;
		this.pair_id = pair_id;
		this.bring_sums = bring_sums;
	}

	public void setClosePositionsData(String portfolioId, String rowId, String closePrice, String closeDate, String fee, String point_value, String leverage, String amount, String pair_id, String operation, boolean bring_suns) {
		this.action = portfolioActionType.CLOSE_POSITION.getAction();
		this.portfolioid = portfolioId;
		this.row_id = rowId;
		this.closeprice = closePrice;
		this.closedate = closeDate;
		this.comission = fee;
		this.pointvalue = point_value;
		this.leverage = leverage;
		this.amount = amount;
		this.pair_id = pair_id;
		// operation is lower-cased, so it must be non-null; a null value throws
		// NullPointerException and bring_sums stays unassigned.
		this.operation = operation.toLowerCase();
		this.bring_sums = bring_suns;
	}

	public void setImportPortfolioFromYahoo(String quotesList, String portfolioid, String portfolioName) {
		this.action = portfolioActionType.IMPORT_PORTFOLIO_YAHOO.getAction();
		this.portfolioid = portfolioid;
		this.quotesList = quotesList;
		this.portfolioname = portfolioName;
	}

	public void setAddWatchlistQuotes(String portfolioid, List<CharSequence> quotes, boolean includePairs) {
		this.action = portfolioActionType.ADD_PORTFOLIO_QUOTES.getAction();
		pairids = AppUtils.join(quotes, ",");
		include_pair_attr = includePairs;
		this.portfolioid = portfolioid;
	}

	public void setDeleteWatchlistQuotes(String portfolioid, List<CharSequence> quotes, boolean includePairs) {
		this.action = portfolioActionType.DELETE_PORTFOLIO_QUOTES.getAction();
		pairids = AppUtils.join(quotes, ",");
		include_pair_attr = includePairs;
		this.portfolioid = portfolioid;
	}

	/**
	 * Maps each request kind to the string stored in the action field; several strings differ from
	 * the constant names, e.g. IMPORT_PORTFOLIO_YAHOO maps to "import".
	 */
	public enum portfolioActionType {
		GET_ALL_PORTFOLIO("get_all_portfolios_new"),
		CREATE_PORTFOLIO("create_portfolio_new"),
		EDIT_PORTFOLIO_NAME("edit_portfolio_name"),
		UPDATE_PORTFOLIOS_ORDER("update_portfolios_order"),
		DELETE_PORTFOLIO("delete_portfolio"),
		UPDATE_PORTFOLIO_INSTRUMENTS("update_portfolio_instruments"),
		GET_PORTFOLIO_INSTRUMENTS("get_portfolio_instrument_data"),
		GET_PORTFOLIO_POSITIONS("get_portfolio_positions"),
		ADD_NEW_POSITION("add_new_position"),
		CLOSE_POSITION("close_position"),
		DELETE_POSITION("delete_position"),
		UPDATE_PORTFOLIO_CURRENCY("update_portfolio_currency"),
		IMPORT_PORTFOLIO_YAHOO("import"),
		ADD_PORTFOLIO_QUOTES("add_portfolio_instrument"),
		DELETE_PORTFOLIO_QUOTES("delete_portfolio_instrument");

		private String action;

		portfolioActionType(String action){
			this.action = action;
		}

		public String getAction(){
			return action;
		}
	}



	/** True unless every quote of the portfolio already has its components stored locally. */
	private boolean isAttributesNeeded(String portfolioId) {
		// try-with-resources closes the Realm instance on every exit path, including an exception
		// from Long.parseLong.
		try (Realm realm = Realm.getDefaultInstance()) {

			// findFirst yields null when no stored portfolio has this id, which falls through to
			// returning true.
			RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(portfolioId)).findFirst();

			RealmQuery<QuoteComponent> query = realm.where(QuoteComponent.class);
			// i counts the conditions already added so that or() goes only between them; for quote
			// ids 4, 7, 9 the query becomes componentId == 4 or componentId == 7 or componentId ==
			// 9.
			int i = 0;
			if (portfolioItem != null && portfolioItem.getQuotesIds() != null && portfolioItem.getQuotesIds().size() > 0) {
				for (long quoteId : portfolioItem.getQuotesIds()) {
					if (i > 0) {
						query = query.or();
					}
					query = query.equalTo("componentId", quoteId);
					i++;
				}


				// Compares counts rather than ids: with quotes 4, 7, 9 and components stored for 4
				// and 9 only, 2 != 3 gives true; the result is false only when the number of
				// matching component rows equals the number of quote ids.
				return query.findAll().size() != portfolioItem.getQuotesIds().size();

			}
			// With no stored portfolio or an empty quote list there is nothing to check locally,
			// so attributes are requested.
			return true;
		}
	}


}
