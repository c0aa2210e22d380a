/*
 * Holds one portfolio's summary totals as a Realm record: market value, open, daily and closed
 * profit-and-loss figures, each with companion text such as a percentage, short form or colour,
 * plus a currency sign, position type and portfolioID. Public getters and setters forward to
 * realmGet$ and realmSet$ methods, and only those methods touch the fields, which lets Realm's
 * proxy send reads and writes to the stored row for managed instances. Every value except
 * portfolioID is a String, so no parsing or arithmetic happens here.
 */
package com.quaterex.investing.data.realm.realm_objects.portfolio;

import io.realm.RealmObject;
import io.realm.com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmPortfolioSums extends RealmObject
		implements com_quaterex_investing_data_realm_realm_objects_portfolio_RealmPortfolioSumsRealmProxyInterface {
	private String marketValueShort;
	/**
	 * Companion values such as openPL, openPLPerc, openPLShort and openPLColor are separate
	 * columns, and setting one leaves the others unchanged, so they have to be written together to
	 * stay in step.
	 */
	private String openPL;
	private String dailyPLPerc;
	private String dailyPL;
	private String dailyPLColor;
	private String marketValue;
	private String dailyPLShort;
	private String openPLPerc;
	/**
	 * ClosedPLSumColor and ClosedPLSum are public and capitalised, and that exact spelling is both
	 * their column name and the suffix of their realmGet$/realmSet$ methods. On a managed instance
	 * only those accessors reach the stored value, so reads should go through getClosedPLSum and
	 * getClosedPLSumColor.
	 */
	public String ClosedPLSumColor;
	public String ClosedPLSum;
	private String openPLShort;
	private String openPLColor;
	/**
	 * A primitive int, so it is never null and reads 0 until set. RealmPositionItem keeps
	 * portfolioId as a String, so comparing the two needs a conversion, e.g. the int 12 against
	 * the text "12".
	 */
	private int portfolioID;
	private String currSign;
	private String positionType;

	public RealmPortfolioSums() {
		super();
		// Managed proxies need their Realm context attached on creation
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Getters call realmGet$ rather than reading fields, because on a managed instance the proxy
	 * override answers from the database and the fields are not read. String getters return null
	 * for columns never set.
	 */
	public String getClosedPLSum() {
		return realmGet$ClosedPLSum();
	}

	public String getClosedPLSumColor() {
		return realmGet$ClosedPLSumColor();
	}

	public String getCurrSign() {
		return realmGet$currSign();
	}

	public String getDailyPL() {
		return realmGet$dailyPL();
	}

	public String getDailyPLColor() {
		return realmGet$dailyPLColor();
	}

	public String getDailyPLPerc() {
		return realmGet$dailyPLPerc();
	}

	public String getDailyPLShort() {
		return realmGet$dailyPLShort();
	}

	public String getMarketValue() {
		return realmGet$marketValue();
	}

	public String getMarketValueShort() {
		return realmGet$marketValueShort();
	}

	public String getOpenPL() {
		return realmGet$openPL();
	}

	public String getOpenPLColor() {
		return realmGet$openPLColor();
	}

	public String getOpenPLPerc() {
		return realmGet$openPLPerc();
	}

	public String getOpenPLShort() {
		return realmGet$openPLShort();
	}

	public int getPortfolioID() {
		return realmGet$portfolioID();
	}

	public String getPositionType() {
		return realmGet$positionType();
	}

	/**
	 * On a managed object, Realm accepts these writes only inside a write transaction and throws
	 * IllegalStateException otherwise. On an unmanaged object the call only assigns the field, and
	 * nothing is stored until the object is copied into a Realm.
	 */
	public void setClosedPLSum(String closedPLSum) {
		realmSet$ClosedPLSum(closedPLSum);
	}

	public void setClosedPLSumColor(String closedPLSumColor) {
		realmSet$ClosedPLSumColor(closedPLSumColor);
	}

	public void setCurrSign(String currSign) {
		realmSet$currSign(currSign);
	}

	public void setDailyPL(String dailyPL) {
		realmSet$dailyPL(dailyPL);
	}

	public void setDailyPLColor(String dailyPLColor) {
		realmSet$dailyPLColor(dailyPLColor);
	}

	public void setDailyPLPerc(String dailyPLPerc) {
		realmSet$dailyPLPerc(dailyPLPerc);
	}

	public void setDailyPLShort(String dailyPLShort) {
		realmSet$dailyPLShort(dailyPLShort);
	}

	public void setMarketValue(String marketValue) {
		realmSet$marketValue(marketValue);
	}

	public void setMarketValueShort(String marketValueShort) {
		realmSet$marketValueShort(marketValueShort);
	}

	public void setOpenPL(String openPL) {
		realmSet$openPL(openPL);
	}

	public void setOpenPLColor(String openPLColor) {
		realmSet$openPLColor(openPLColor);
	}

	public void setOpenPLPerc(String openPLPerc) {
		realmSet$openPLPerc(openPLPerc);
	}

	public void setOpenPLShort(String openPLShort) {
		realmSet$openPLShort(openPLShort);
	}

	public void setPortfolioID(int portfolioID) {
		realmSet$portfolioID(portfolioID);
	}

	public void setPositionType(String positionType) {
		realmSet$positionType(positionType);
	}

	/**
	 * These field-level bodies run only for unmanaged instances; Realm's proxy overrides them for
	 * managed ones, so logic added here would be skipped for records loaded from the database.
	 */
	@Override
	public String realmGet$ClosedPLSum() {
		return ClosedPLSum;
	}

	@Override
	public String realmGet$ClosedPLSumColor() {
		return ClosedPLSumColor;
	}

	@Override
	public String realmGet$currSign() {
		return currSign;
	}

	@Override
	public String realmGet$dailyPL() {
		return dailyPL;
	}

	@Override
	public String realmGet$dailyPLColor() {
		return dailyPLColor;
	}

	@Override
	public String realmGet$dailyPLPerc() {
		return dailyPLPerc;
	}

	@Override
	public String realmGet$dailyPLShort() {
		return dailyPLShort;
	}

	@Override
	public String realmGet$marketValue() {
		return marketValue;
	}

	@Override
	public String realmGet$marketValueShort() {
		return marketValueShort;
	}

	@Override
	public String realmGet$openPL() {
		return openPL;
	}

	@Override
	public String realmGet$openPLColor() {
		return openPLColor;
	}

	@Override
	public String realmGet$openPLPerc() {
		return openPLPerc;
	}

	@Override
	public String realmGet$openPLShort() {
		return openPLShort;
	}

	@Override
	public int realmGet$portfolioID() {
		return portfolioID;
	}

	@Override
	public String realmGet$positionType() {
		return positionType;
	}

	/**
	 * Plain assignments with no validation: null, empty or malformed text is kept as given.
	 */
	@Override
	public void realmSet$ClosedPLSum(String closedPLSum) {
		ClosedPLSum = closedPLSum;
	}

	@Override
	public void realmSet$ClosedPLSumColor(String closedPLSumColor) {
		ClosedPLSumColor = closedPLSumColor;
	}

	@Override
	public void realmSet$currSign(String currSign) {
		this.currSign = currSign;
	}

	@Override
	public void realmSet$dailyPL(String dailyPL) {
		this.dailyPL = dailyPL;
	}

	@Override
	public void realmSet$dailyPLColor(String dailyPLColor) {
		this.dailyPLColor = dailyPLColor;
	}

	@Override
	public void realmSet$dailyPLPerc(String dailyPLPerc) {
		this.dailyPLPerc = dailyPLPerc;
	}

	@Override
	public void realmSet$dailyPLShort(String dailyPLShort) {
		this.dailyPLShort = dailyPLShort;
	}

	@Override
	public void realmSet$marketValue(String marketValue) {
		this.marketValue = marketValue;
	}

	@Override
	public void realmSet$marketValueShort(String marketValueShort) {
		this.marketValueShort = marketValueShort;
	}

	@Override
	public void realmSet$openPL(String openPL) {
		this.openPL = openPL;
	}

	@Override
	public void realmSet$openPLColor(String openPLColor) {
		this.openPLColor = openPLColor;
	}

	@Override
	public void realmSet$openPLPerc(String openPLPerc) {
		this.openPLPerc = openPLPerc;
	}

	@Override
	public void realmSet$openPLShort(String openPLShort) {
		this.openPLShort = openPLShort;
	}

	@Override
	public void realmSet$portfolioID(int portfolioID) {
		this.portfolioID = portfolioID;
	}

	@Override
	public void realmSet$positionType(String positionType) {
		this.positionType = positionType;
	}

}
