/*
 * Holds the stock screener's filter selections in one process-wide instance, created eagerly when
 * the class loads. Callers reach it through getInstance and change the map and the public fields
 * directly.
 */
package com.quaterex.investing.data.enums;

import com.quaterex.investing.stockscreener.criteria.CriteriaItem;

import java.util.HashMap;

public class ScreenerSelectedCriterias {
	private static ScreenerSelectedCriterias singleton = new ScreenerSelectedCriterias();

	private HashMap<String, CriteriaItem> selectedCriterias = new HashMap<>();
	public String selectedIndustries = null;
	public String selectedEquity = null;

	private ScreenerSelectedCriterias() {
	}

	public static ScreenerSelectedCriterias getInstance() {
		return singleton;
	}

	/**
	 * @return all user selected criteria filters
	 */
	public HashMap<String, CriteriaItem> getSelectedCriterias() {
		// Returns the live map, not a copy, so callers' puts and removes persist in the singleton.
		return selectedCriterias;
	}

}
