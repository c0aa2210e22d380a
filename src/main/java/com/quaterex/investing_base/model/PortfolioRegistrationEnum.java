/*
 * Maps four constants to path strings equal to their own names, and lookup by path compares
 * exactly.
 */
package com.quaterex.investing_base.model;

public enum PortfolioRegistrationEnum {
	A("A"),
	B("B"),
	C("C"),
	D("D");

	private String portfolioPath;

	PortfolioRegistrationEnum(String portfolioPath) {
		this.portfolioPath = portfolioPath;
	}

	public String getPortfolioPath() {
		return portfolioPath;
	}

	public static PortfolioRegistrationEnum getByPathCode(String pathCode) {
		for (PortfolioRegistrationEnum item : PortfolioRegistrationEnum.values()) {
			if (item.getPortfolioPath().equals(pathCode)) {
				return item;
			}
		}
		// Any unmatched path, including null, falls back to D rather than null.
		return PortfolioRegistrationEnum.D;
	}

}
