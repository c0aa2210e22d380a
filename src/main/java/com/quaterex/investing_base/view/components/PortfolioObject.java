/*
 * Holds one portfolio's values as strings and formats money values for display by prefixing the
 * decoded currency sign. The P/L getters also move a leading minus in front of the sign and append
 * the matching percentage in parentheses.
 */
package com.quaterex.investing_base.view.components;

import android.text.Html;

/**
 * This class represents a portfolio object.
 */
public class PortfolioObject {

	private String name;
	private String id;
	private String type;
	private String order;
	private String lastUpdated;
	private String selectedForWidget;
	private String marketValue;
	private String dailyPl;
	private String dailyPlColor;
	private String openPl;
	private String openPlColor;
	private String currencySign;
	private String openPlPercentage;
	private String dailyPlPercentage;

	/**
	 * Leaves the other fields null, so getDailyPl and getOpenPl throw NullPointerException until
	 * dailyPl or openPl is set through the setters.
	 */
	public PortfolioObject(String name, String id, String type) {
		this.name = name;
		this.id = id;
		this.type = type;
	}

	/**
	 * The argument order differs from the short constructor: type comes fifth, after order and
	 * lastUpdated.
	 */
	public PortfolioObject(String name, String id, String order, String lastUpdated, String type, String selectedForWidget, String marketValue, String dailyPl,
	                       String dailyPlColor, String openPl, String openPlColor, String currencySign,
	                       String openPlPercentage, String dailyPlPercentage) {
		this.name = name;
		this.id = id;
		this.order = order;
		this.lastUpdated = lastUpdated;
		this.type = type;
		this.selectedForWidget = selectedForWidget;
		this.marketValue = marketValue;
		this.dailyPl = dailyPl;
		this.dailyPlColor = dailyPlColor;
		this.openPl = openPl;
		this.openPlColor = openPlColor;
		this.currencySign = currencySign;
		this.openPlPercentage = openPlPercentage;
		this.dailyPlPercentage = dailyPlPercentage;
	}

	public String getCurrencySign() {

		// The sign is stored as HTML and decoded on each read, so entities such as &#36; become
		// characters.
		return Html.fromHtml(currencySign).toString();
	}

	/**
	 * replace removes every minus, not only the first. Example: dailyPl "-12.5", sign "$" and
	 * percentage "-1.2%" give "-$12.5 (-1.2%)", while "3" with "0.4%" gives "$3 (0.4%)".
	 */
	public String getDailyPl() {

		if(dailyPl.startsWith("-")) {
			return "-" + getCurrencySign() + dailyPl.replace("-", "") + " (" + dailyPlPercentage + ")";
		}
		else {
			return getCurrencySign() + dailyPl + " (" + dailyPlPercentage + ")";
		}
	}

	public String getDailyPlColor() {
		return dailyPlColor;
	}

	public String getId() {
		return id;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * Only prefixes the sign, so a value such as "-5" comes out as "$-5", unlike the P/L getters.
	 */
	public String getMarketValue() {
		return getCurrencySign() + marketValue;
	}

	public String getName() {
		return name;
	}

	/**
	 * Same formatting as getDailyPl, using openPl and openPlPercentage.
	 */
	public String getOpenPl() {

		if (openPl.startsWith("-")) {
			return "-" + getCurrencySign() + openPl.replace("-", "") + " (" + openPlPercentage + ")";
		}
		else {
			return getCurrencySign() + openPl + " (" + openPlPercentage + ")";
		}
	}

	public String getOpenPlColor() {
		return openPlColor;
	}

	public String getOrder() {
		return order;
	}

	public String getSelectedForWidget() {
		return selectedForWidget;
	}

	public String getType() {
		return type;
	}

	/**
	 * Expects the HTML-encoded form, since getCurrencySign decodes it on every read.
	 */
	public void setCurrencySign(String currencySign) {
		this.currencySign = currencySign;
	}

	public void setDailyPl(String dailyPl) {
		this.dailyPl = dailyPl;
	}

	public void setDailyPlColor(String dailyPlColor) {
		this.dailyPlColor = dailyPlColor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setMarketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenPl(String openPl) {
		this.openPl = openPl;
	}

	public void setOpenPlColor(String openPlColor) {
		this.openPlColor = openPlColor;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setSelectedForWidget(String selectedForWidget) {
		this.selectedForWidget = selectedForWidget;
	}

	public void setType(String type) {
		this.type = type;
	}

}
