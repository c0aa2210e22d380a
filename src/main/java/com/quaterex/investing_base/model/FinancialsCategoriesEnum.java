/*
 * Pairs each financial statement kind with a code, a string resource id and an analytics label.
 */
package com.quaterex.investing_base.model;

import com.quaterex.investingCN.R;

public enum FinancialsCategoriesEnum {
	INCOME(0, R.string.income_statement, "Income Statement"), BALANCE(1, R.string.balance_sheet, "Balance Sheet"), CASH_FLOW(2, R.string.cash_flow_statement, "Cash Flow Statement");

	private int mValue;
	private int term;
	private String analyticsTerm;

	private FinancialsCategoriesEnum(int value, int term, String analyticsTerm) {
		this.mValue = value;
		this.term = term;
		this.analyticsTerm = analyticsTerm;
	}

	/** @return {@link FinancialsCategoriesEnum} value by code, otherwise return default value. */
	public static FinancialsCategoriesEnum getByCode(int code) {
		// Unknown codes, such as 3 or -1, fall back to INCOME instead of null, so callers always
		// get a category.
		for (FinancialsCategoriesEnum constant : values()) {
			if (constant.getCode() == code) {
				return constant;
			}
		}
		return INCOME;
	}

	public int getCode() {
		return mValue;
	}

	/**
	 * Returns the string resource id stored in term.
	 */
	public int getMetaData() {
		return term;
	}

	public String getAnalyticsTerm() {
		return analyticsTerm;
	}

}
