package com.quaterex.investing_base.model;

/**
 * This enum describes all available instrument types.
 * All instruments are:
 * currency
 * commodity
 * index
 * fund
 * indexFuture
 * stock
 * bond
 * financialFuture
 * etf
 */
public enum InstrumentTypesEnum {
    // *  currency
    QURRENCY_PAIR("currency",
            new String[]{"ask", "day_range", "a52_week_range", "last_close_value", "open", "volume"},
            new String[]{"QIP_ask", "QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "instr_data_volume"}),

    // *  commodity
    COMMODITY("commodity",
            new String[]{"day_range", "a52_week_range", "last_close_value", "open", "month", "last_trading_day", "commodity_group", "one_year_return"},
            new String[]{"QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "QIP_month", "last_trading_day", "QIP_group", "instr_one_year_return"}),

    // *  index
    INDEX("index",
            new String[]{"day_range", "a52_week_range", "last_close_value", "open", "volume", "avg_volume","formatted_volume", "instr_instrument_components", "one_year_return"},
            new String[]{"QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "instr_data_volume", "volume", "formatted_volume", "instr_instrument_components", "instr_one_year_return"}),

    // *  fund
    FUND("fund",
            new String[]{"mutual_funds_morningstar", "mutual_funds_category", "mutual_funds_issuer", "mutual_funds_total_assets", "one_year_return", "a52_week_range", "mutual_funds_expenses", "mutual_funds_min_investment", "mutual_funds_dividend_yield", "mutual_funds_turnover"},
            new String[]{"mutual_funds_morningstar", "mutual_funds_category", "mutual_funds_issuer", "mutual_funds_total_assets", "instr_one_year_return", "QIP_52wk_range", "mutual_funds_expenses", "mutual_funds_min_investment", "mutual_funds_dividend_yield", "mutual_funds_turnover"}),

    // *  indexFuture
    INDEX_FUTURE("indexFuture",
            new String[]{"day_range", "a52_week_range", "last_close_value", "open", "month", "last_trading_day", "underlying", "one_year_return"},
            new String[]{"QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "QIP_month", "last_trading_day", "QIP_underlying", "instr_one_year_return"}),

    // *  stock
    STOCK("stock",
            new String[]{"bid", "day_range", "a52_week_range", "last_close_value", "open", "volume", "avg_volume", "eq_market_cap", "eq_beta", "eq_pe_ratio", "eq_dividend_yield", "earnings_revenue", "earnings_eps", "instr_next_earning_date", "one_year_return"},
            new String[]{"QIP_bid", "QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "instr_data_volume", "volume", "QIP_market_cap", "QIP_beta", "QIP_instr_pe_ratio", "QIP_instr_dividend", "earnings_revenue", "earnings_eps", "instr_next_earning_date", "instr_one_year_return"}),

    // *  bond
    BOND("bond",
            new String[]{"day_range", "a52_week_range", "last_close_value", "extended_price", "bond_price", "bond_coupon", "maturity_date", "bond_group", "one_year_return"},
            new String[]{"QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "extended_price", "QIP_price", "QIP_coupon", "QIP_instr_maturity_date", "QIP_group", "instr_one_year_return"}),

    // *  financialFuture
    FINANCIAL_FUTURE("financialFuture",
            new String[]{"day_range", "a52_week_range", "last_close_value", "open", "month", "last_trading_day", "base_symbol", "one_year_return"},
            new String[]{"QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "QIP_month", "last_trading_day", "QIP_base_symbol", "instr_one_year_return"}),

    // *  etf
    ETF("etf", new String[]{"bid", "day_range", "a52_week_range", "last_close_value", "open", "volume", "avg_volume", "asset_type", "one_year_return"},
            new String[]{"QIP_bid", "QIP_days_range", "QIP_52wk_range", "QIP_previous_close", "QIP_open", "instr_data_volume", "volume", "asset_type", "instr_one_year_return"});

    // field to hold types returned from server
    private String mServerCode;
    // field to hold all fields that have to be displayed in data table
    private String[] mDataTableFields;
    // field to hold all titles that have to be shown in data table
    private String[] mTableTitles;

    /**
     * Instantiates a new InstrumentTypesEnum.
     *
     * @param serverCode      the server code
     * @param dataTableFields the data table fields
     * @param tableTitles     the table titles
     */
    InstrumentTypesEnum(String serverCode, String[] dataTableFields, String[] tableTitles) {
        // The two arrays are parallel: the title at each index labels the field at the same index,
        // so both must keep equal length and order. For example, in STOCK index 0 pairs "bid" with
        // "QIP_bid".
        mServerCode = serverCode;
        mDataTableFields = dataTableFields;
        mTableTitles = tableTitles;
    }

    /**
     * Gets the server code.
     *
     * @return the server code
     */
    public String getServerCode() {
        return mServerCode;
    }

    /**
     * Gets the table fields.
     *
     * @return the table fields
     */
    public String[] getTableFields() {
        // Returns the array itself, not a copy, so writing into it changes the table for every
        // user of this constant.
        return mDataTableFields;
    }

    /**
     * Gets the table titles.
     *
     * @return the table titles
     */
    public String[] getTableTitles() {
        // Same array sharing as getTableFields; it must stay aligned with it index by index.
        return mTableTitles;
    }

    /**
     * Gets the instrument type by server code.
     *
     * @param serverCode the server code
     * @return the instrument type
     */
    public static InstrumentTypesEnum getByServerCode(String serverCode) {
        // Exact, case-sensitive match against the server's type string, e.g. "indexFuture" gives
        // INDEX_FUTURE; unknown or null codes return null. The code comes first in equals, so a
        // null argument never throws.
        for (InstrumentTypesEnum item : InstrumentTypesEnum.values()) {
            if (item.getServerCode().equals(serverCode)) {
                return item;
            }
        }

        return null;
    }
}
