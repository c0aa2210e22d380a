/*
 * Mutable state for one screener criterion row, read and written directly through public fields by
 * the list adapter.
 */
package com.quaterex.investing.stockscreener.criteria;

import com.github.mikephil.charting.data.Entry;

import com.quaterex.investing.data.enums.CriteriaType;

import java.util.ArrayList;

public class CriteriaItem {

	public String title;

	public String subtitle;
	public CriteriaType type;
	public RowType rowType;

	/**
	 * Numeric bounds that are sent in refresh requests.
	 */
	public double rangeMin;
	public double rangeMax;

	/**
	 * A null selectedMin means nothing is selected yet, and the row shows minText and maxText
	 * instead.
	 */
	public String selectedMin;
	public String selectedMax;

	public String minText;
	public String maxText;

	public ArrayList<Double> sliderValues;
	public ArrayList<Entry> rangeValues;
	public ArrayList<String> selectedValues;

	public String key;

	public boolean locked = false;
	public int index = 0;
	public enum RowType {HEADER, ITEM}
}
