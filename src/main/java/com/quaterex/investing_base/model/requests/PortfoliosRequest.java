/*
 * Builds portfolio requests: each setter stamps action with one portfolioActionType wire string
 * and fills only the fields that operation uses. Setters never clear other fields, so calling two
 * setters on the same instance sends values from both; one setter per instance keeps a request to
 * one operation. Id lists are flattened into comma-separated strings with AppUtils.join.
 * setGetPortfolioQuotesData is the only setter that reads local storage: it queries Realm to
 * decide whether quote attributes must be requested.
 */
package com.quaterex.investing_base.model.requests;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class PortfoliosRequest {
	public String action;
	/**
	 * Filled only by setClosePositionsData; setAddPositionsData writes its quantity into ammount
	 * instead.
	 */
	public String amount;
	public String new_name;
	public String quotesList;
	public String portfolioname;
	public String portfolio_type;
	/**
	 * Only setAddPositionsData fills this plural field; every other setter that takes a portfolio
	 * id writes portfolioid.
	 */
	public String portfolioids;
	public String portfolioid;
	public String pair_id;
	public String point_value;
	/**
	 * pointvalue is the field the position setters fill.
	 */
	public String pointvalue;
	public String portfoliosOrderedList;
	public String pairids;
	public String sort;
	/**
	 * A primitive, so it is sent as false unless a setter sets it. include_pairs below is a
	 * Boolean and stays null unless setGetAllPortfolios runs.
	 */
	public boolean include_pair_attr;
	public boolean bring_sums;
	public String row_id;
	public String positionType;
	public String operation;
	public String closeprice;
	public String closedate;
	public String comission;
	public String leverage;
	public String opendate;
	public String ammount;
	public String price;
	public Boolean include_pairs;
	public String toCurrency;

	public void setCreatePortfolio(String name,
                                   List<CharSequence> addQuotes,
                                   String portfolio_type) {
		action = portfolioActionType.CREATE_PORTFOLIO.getAction();
		portfolioname = name;
		this.portfolio_type = portfolio_type;
		// A null list leaves pairids unset; for example, ["4", "9"] becomes "4,9".
		if (addQuotes != null) {
			pairids = AppUtils.join(addQuotes, ",");
		}
	}

	public void setGetAllPortfolios(boolean includePairs) {
		action = portfolioActionType.GET_ALL_PORTFOLIO.getAction();
		include_pairs = includePairs;
	}

	public void setEditPortfolioName(String portfolioid, String new_name) {
        action = portfolioActionType.EDIT_PORTFOLIO_NAME.getAction();
        this.portfolioid = portfolioid;
        this.new_name = new_name;
    }

    public void setDeletePortfolio(String portfolioid) {
        action = portfolioActionType.DELETE_PORTFOLIO.getAction();
        this.portfolioid = portfolioid;
    }

	public void setAddWatchlistQuotes(String portfolioId,
                                      List<CharSequence> addQuotes,
                                      boolean includeAttributes) {
		action = portfolioActionType.ADD_PORTFOLIO_QUOTES.getAction();
		// The list goes to join without the null check that setCreatePortfolio makes.
		pairids = AppUtils.join(addQuotes, ",");
		include_pair_attr = includeAttributes;
		portfolioid = portfolioId;
	}

    public void setDeleteWatchlistQuotes(String portfolioId,
                                         List<CharSequence> removeQuotes,
                                         boolean includeAttributes) {
        action = portfolioActionType.DELETE_PORTFOLIO_QUOTES.getAction();
        pairids = AppUtils.join(removeQuotes, ",");
        include_pair_attr = includeAttributes;
        portfolioid = portfolioId;
    }

	/**
	 * The order of the list is kept in the joined string, so ["7", "3"] becomes "7,3".
	 */
	public void setUpdatePortfolioOrder(List<String> users) {
		action = portfolioActionType.UPDATE_PORTFOLIOS_ORDER.getAction();
		portfoliosOrderedList = AppUtils.join(users, ",");
	}

    public void setUpdatePortfolioInstruments(String portfolioId,
                                              List<CharSequence> portfolioIds,
                                              boolean includeAttributes) {
        action = portfolioActionType.UPDATE_PORTFOLIO_INSTRUMENTS.getAction();
        // The list is joined into pairids, not portfolioids, despite the parameter name.
        pairids = AppUtils.join(portfolioIds, ",");
        include_pair_attr = includeAttributes;
        this.portfolioid = portfolioId;
    }

	public void setGetPortfolioQuotesData(String portfolioId, String sort) {
		action = portfolioActionType.GET_PORTFOLIO_INSTRUMENTS.getAction();
		// Runs a Realm query on the calling thread. portfolioId must parse as a long, or the
		// NumberFormatException from isAttributesNeeded escapes this setter.
		include_pair_attr = isAttributesNeeded(portfolioId);
		portfolioid = portfolioId;
		this.sort = sort;
	}

	public void setGetHoldingsPositionsData(String portfolioId, String positionType, String toCurrency, String pairId, String sortType) {
		action = portfolioActionType.GET_PORTFOLIO_POSITIONS.getAction();
		this.portfolioid = portfolioId;
		this.positionType = positionType;
		this.toCurrency = toCurrency;
		// A null pair id is sent as "0".
		this.pair_id = pairId == null ? "0" : pairId;
		sort = sortType;
	}

	public void setAddPositionsData(String portfolioId, String pair_id, String operationType,
			String quantity, String price, String openDate, String comission,
			String leverage, String pointValue, boolean sums) {
		action = portfolioActionType.ADD_NEW_POSITION.getAction();
		// Uses portfolioids and ammount, the field names the add operation uses, unlike the close
		// and delete setters.
		portfolioids = portfolioId;
		this.pair_id = pair_id;
		this.operation = operationType;
		ammount = quantity;
		this.price = price;
		opendate = openDate;
		this.comission = comission;
		this.leverage = leverage;
		this.pointvalue = pointValue;
		bring_sums = sums;
	}

	public void setClosePositionsData(String portfolioId, String rowId, String price,
			String closeDate, String comission, String pointValue,
			String leverage, String quantity, String pair_id, String operationType, boolean sums) {
		action = portfolioActionType.CLOSE_POSITION.getAction();
		portfolioid = portfolioId;
		row_id = rowId;
		closeprice = price;
		closedate = closeDate;
		this.comission = comission;
		pointvalue = pointValue;
		this.leverage = leverage;
		amount = quantity;
		this.pair_id = pair_id;
		// The operation type is lower-cased here, so it must not be null; "BUY" becomes "buy".
		// setDeletePositionsData sends its operation type unchanged.
		operation = operationType.toLowerCase();
		bring_sums = sums;
	}

	public void setDeletePositionsData(String portfolioId, String positionType, String rowId,
			String leverage, String pointValue, String operationType, String pair_id, boolean sums) {
		action = portfolioActionType.DELETE_POSITION.getAction();
		portfolioid = portfolioId;
		row_id = rowId;
		this.positionType = positionType;
		this.leverage = leverage;
		pointvalue = pointValue;
		operation = operationType;
		this.pair_id = pair_id;
		bring_sums = sums;
	}

	public void updateHoldingsCurrency(String portfolioId, String positionType, String toCurrency, String pairId) {
		action = portfolioActionType.UPDATE_PORTFOLIO_CURRENCY.getAction();
		this.portfolioid = portfolioId;
		this.positionType = positionType;
		this.toCurrency = toCurrency;
		// The same null-to-"0" default as setGetHoldingsPositionsData.
		this.pair_id = pairId == null ? "0" : pairId;
	}

	public void setImportPortfolioFromYahoo(String symbols, String portfolioId, String portfolioName) {
        action = portfolioActionType.IMPORT_PORTFOLIO_YAHOO.getAction();
        portfolioid = portfolioId;
        // The symbols string is stored as given, without joining or splitting.
        quotesList = symbols;
        portfolioname = portfolioName;
    }

    //check if we need to fetch attributes for all quotes in portfolio
    //if all quotes of the portfolio are already in DB we do not fetch attributes from server
    private boolean isAttributesNeeded(String portfolioId) {
        // Stays true when the portfolio row is missing or has no quote ids, so attributes are then
        // requested from the server.
        boolean attributesNeeded = true;
        // try-with-resources closes the Realm instance before returning, so no Realm object read
        // here may be used after the block.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("id", Long.parseLong(portfolioId)).findFirst();
            RealmQuery<QuoteComponent> query = realm.where(QuoteComponent.class);
            int checkLength = 0;
            if (portfolioItem != null && portfolioItem.getQuotesIds() != null && portfolioItem.getQuotesIds().size() > 0) {
                for (long id : portfolioItem.getQuotesIds()) {
                    // The first condition is added without or(), and each later id is prefixed by
                    // or(). Ids 5, 9 and 12 give componentId == 5 OR componentId == 9 OR
                    // componentId == 12.
                    if (checkLength > 0) {
                        query = query.or();
                    }
                    query = query.equalTo("componentId", id);
                    checkLength++;
                }
                int quotesSize = query.findAll().size();
                int candlesAmmount = portfolioItem.getQuotesIds().size();
                // Compares matching rows with the number of ids. With ids [5, 9, 12] and only 5
                // and 12 stored, 2 != 3 gives true. Duplicate ids, or several rows sharing a
                // componentId, also shift this count.
                attributesNeeded = !(quotesSize == candlesAmmount);
            }
        }
        return attributesNeeded;
    }
	/**
	 * Maps each operation to the string the setters put into action; IMPORT_PORTFOLIO_YAHOO sends
	 * just "import".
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

		portfolioActionType(String action) {
			this.action = action;
		}

		public String getAction() {
			return action;
		}


	}
}
