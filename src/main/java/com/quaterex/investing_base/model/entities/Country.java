/*
 * Immutable country entry: the constructor fixes name, id, flag URL and the popular and header
 * flags, and they are only read through getters.
 */
package com.quaterex.investing_base.model.entities;

public class Country {
	private int countryId;
	private boolean isPopular;
	private String name;
	private String flagUrl;
	private boolean isHeader;

	/**
	 * The argument order differs from the field order: name comes first and flagUrl last.
	 */
	public Country(String name, int countryId, boolean isPopular, boolean isHeader, String flagUrl) {
		this.name = name;
		this.countryId = countryId;
		this.isPopular = isPopular;
		this.isHeader = isHeader;
		this.flagUrl = flagUrl;
	}

	public int getCountryId() {
		return countryId;
	}

	public String getFlagUrl() {
		return flagUrl;
	}

	public String getName() {
		return name;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public boolean isPopular() {
		return isPopular;
	}
}
