/*
 * Describes either a regular currency or a header entry built by the one-argument constructor. For
 * regular entries, the identity fields are set once in a constructor. digits, reverse, basic and
 * the crypto flag can still be set later. getType lets callers tell headers from regular entries.
 */
package com.quaterex.investing_base.model.entities;

public class Currency {
	private String shortName;
	private String image;
	private String fullName;
	private String id;
	private String currencySymbol;
	private boolean isCrypto;        //false by default
	private String countryID;
	private Type type;
	/**
	 * reverse and basic start at 0.0 and digits at 0 until their setters run.
	 */
	private double reverse;
	private double basic;
	private int digits;
	/**
	 * convertionPairId is public and no constructor sets it, so it stays null unless assigned
	 * directly.
	 */
	public String convertionPairId;

	public int getDigits() {
		return digits;
	}

	public void setDigits(int digits) {
		this.digits = digits;
	}

	public double getReverse() {
		return reverse;
	}

	public void setReverse(double reverse) {
		this.reverse = reverse;
	}

	public double getBasic() {
		return basic;
	}

	public void setBasic(double basic) {
		this.basic = basic;
	}

	public enum Type {
		HEADER,REGULAR
	}

	public Currency(String shortName, String image, String fullName, String id, String symbol, String countryID) {
		this.shortName = shortName;
		this.image = image;
		this.fullName = fullName;
		this.id = id;
		currencySymbol = symbol;
		this.countryID = countryID;
		type = Type.REGULAR;
	}

	/**
	 * Same as the six-argument constructor, but it also sets isCrypto.
	 */
	public Currency(String shortName, String image, String fullName, String id, String symbol, String countryID, boolean isCrypto) {
		this.shortName = shortName;
		this.image = image;
		this.fullName = fullName;
		this.id = id;
		currencySymbol = symbol;
		this.countryID = countryID;
		type = Type.REGULAR;
		this.isCrypto = isCrypto;
	}

	public String getShortName() {
		return shortName;
	}

	public String getImage() {
		return image;
	}

	public String getFullName() {
		return fullName;
	}

	public String getId(){
		return id;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public boolean isCrypto() {
		return isCrypto;
	}

	public String getCountryID() {
		return countryID;
	}

	public void setCrypto(boolean crypto) {
		isCrypto = crypto;
	}

	public Type getType() {
		return type;
	}

	public Currency(String headerName) {
		// The chained assignment puts headerName into shortName, id and fullName; image, symbol
		// and countryID stay null and the numeric fields stay 0.
		shortName = id = fullName = headerName;
		type = Type.HEADER;
	}
}
