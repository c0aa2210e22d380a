/*
 * Numbers instrument screen tabs with server codes and resolves a code back to its tab. Three
 * codes are taken from ScreenType, so they follow whatever ids that enum defines.
 */
package com.quaterex.investing.data.enums;

public enum InstrumentScreensEnum {
	OVERVIEW(22),
	NEWS(23),
	ANALYSIS(24),
	TECHNICAL(25),
	CONTRACTS(26),
	COMPONENTS(27),
	COMMENT(60),
	CHART(61),
	EARNINGS(62),
	FINANCIALS(28),
	PROFILE(124),
	HOLDINGS(125),
	HISTORICAL_DATA(ScreenType.HISTORICAL_DATA.getScreenId()),
	DIVIDENDS(ScreenType.DIVIDENDS.getScreenId()),
	MARKETS(ScreenType.INSTRUMENTS_MARKETS.getScreenId());

	private int mServerCode;

	InstrumentScreensEnum(int val) {mServerCode = val;}

	public int getServerCode(){ return mServerCode;}

	/**
	 * Unknown codes fall back to OVERVIEW rather than null, and if two constants share a code, the
	 * one declared earlier wins.
	 */
	public static InstrumentScreensEnum getByServerCode(int serverCode){
		for (InstrumentScreensEnum isr : InstrumentScreensEnum.values()){
			if (isr.getServerCode() == serverCode){
				return isr;
			}
		}
		return OVERVIEW;
	}

}
