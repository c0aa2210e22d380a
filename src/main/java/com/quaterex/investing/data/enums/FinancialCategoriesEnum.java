/*
 * Links each financial statement category to a numeric code, a string resource id for its title
 * and an analytics label.
 */
package com.quaterex.investing.data.enums;

import com.quaterex.investingCN.R;

public enum FinancialCategoriesEnum {
	INCOME(0, R.string.income_statement, "Income Statement"),
	BALANCE(1, R.string.balance_sheet, "Balance Sheet"),
	CASH_FLOW(2, R.string.cash_flow_statement, "Cash Flow Statement");

	private int value;
	private int term;
	private String analyticsTerm;

	FinancialCategoriesEnum(int val, int metaData, String analyticsTerm) {
		value = val;
		term = metaData;
		this.analyticsTerm = analyticsTerm;
	}

	public String getAnalyticsTerm() {
		return analyticsTerm;
	}

	public int getCode() {
		return value;
	}

	/**
	 * Returns the R.string resource id, not text, so the title must be resolved through Android
	 * resources.
	 */
	public int getMetaData() {
		return term;
	}

	/**
	 * Falls back to INCOME instead of returning null, so an unknown code such as 5 still yields
	 * the income statement.
	 */
	public static FinancialCategoriesEnum getByCode(int code) {
		for (FinancialCategoriesEnum state : FinancialCategoriesEnum.values()) {
			if (state.getCode() == code) {
				return state;
			}
		}
		return INCOME;
	}
}
