package com.quaterex.investing_base.model;

/**
 * it holds the int code of each instrument screen.<br>
 * - 22- instrument overview screen<br>
 * - 23- instrument news screen<br>
 * - 24- instrument analysis screen<br>
 * - 25- instrument technical screen<br>
 * - 28- instrument financials screen<br>
 * - 27- instrument components screen<br>
 * - 60- instrument comments screen<br>
 * - 61- instrument chart screen<br>
 * - 62- instrument earnings screen<br>
 */
public enum InstrumentScreensEnum {
	OVERVIEW(22),
	NEWS(23),
	ANALYSIS(24),
	TECHNICAL(25),
	COMPONENTS(27),
	COMMENT(60),
	CHART(61),
	EARNINGS(62),
	FINANCIALS(28),
	/**
	 * These codes are read from ScreenType when this enum initializes, so they follow whatever
	 * ScreenType defines.
	 */
	HISTORICAL_DATA(ScreenType.HISTORICAL_DATA.getScreenId()),
	DIVIDENDS(ScreenType.DIVIDENDS.getScreenId()),
	MARKETS(ScreenType.INSTRUMENTS_MARKETS.getScreenId());

	private int mServerCode;

	private InstrumentScreensEnum(int code){
		this.mServerCode = code;
	}

	/**
	 * Unmatched codes never yield null; they fall back to OVERVIEW.
	 */
	public static InstrumentScreensEnum getByServerCode(int serverCode){

		for(InstrumentScreensEnum constant : values()){
			if(constant.getServerCode()==(serverCode)){
				return constant;
			}
		}

		return OVERVIEW;
	}

	public int getServerCode(){
		return mServerCode;
	}
}
