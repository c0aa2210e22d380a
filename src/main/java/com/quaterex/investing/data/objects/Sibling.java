/*
 * Mutable record of seven strings (id, name, order, flag URL, exchange name, symbol and country
 * id), all set by the constructor and each replaceable through its setter. Order is kept as a
 * string rather than a number.
 */
package com.quaterex.investing.data.objects;

public class Sibling {
	private String	id;
	private String	name;
	private String	order;
	private String	flagUrl;
	private String	exchangeName;
	private String	symbol;
	private String	countryId;

	/**
	 * Arguments come name first, then id, unlike the field order, so a call with the two swapped
	 * still compiles.
	 */
	public Sibling(String name, String id, String order, String flagUrl, String exchangeName, String symbol, String countryId) {
		super();
		this.name = name;
		this.id = id;
		this.order = order;
		this.flagUrl = flagUrl;
		this.exchangeName = exchangeName;
		this.symbol = symbol;
		this.countryId = countryId;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getExchangeName() {
		return exchangeName;
	}

	public String getFlagUrl() {
		return flagUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setCountryId(String pCountryId) {
		countryId = pCountryId;
	}

	public void setExchangeName(String pExchangeName) {
		exchangeName = pExchangeName;
	}

	public void setFlagUrl(String pFlagUrl) {
		flagUrl = pFlagUrl;
	}

	public void setId(String pId) {
		id = pId;
	}

	public void setName(String pName) {
		name = pName;
	}

	public void setOrder(String pOrder) {
		order = pOrder;
	}

	public void setSymbol(String pSymbol) {
		symbol = pSymbol;
	}
}
