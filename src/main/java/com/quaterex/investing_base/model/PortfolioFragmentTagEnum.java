package com.quaterex.investing_base.model;

public enum PortfolioFragmentTagEnum {
	PORTFOLIOS_LIST_FRAGMENT_TAG,
	HOLDINGS_FRAGMENT_TAG,
	HOLDINGS_POSITION_ITEM_FRAGMENT_TAG,
	HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG,
	PORTFOLIO_LIST_EDIT_FRAGMENT_TAG,
    CLOSE_POSITION_FRAGMENT_TAG,
    WATCHLIST_FRAGMENT_TAG;

	/**
	 * Gets the enum by name.
	 * @param name the name
	 * @return the tag
	 */
	public static PortfolioFragmentTagEnum getTagByName(String name) {
		for (PortfolioFragmentTagEnum val : PortfolioFragmentTagEnum.values()) {
			if (val.name().equals(name)) {
				return val;
			}
		}
		return null;
	}

}
