/*
 * Pairs app entity and destination types with server integer codes and looks up a constant by
 * code. The codes do not follow declaration order and include values such as 888 and -2.
 */
package com.quaterex.investing.data.enums;

public enum EntitiesTypesEnum {
	QUOTES(1),
	NEWS(2),
	EVENTS(3),
	ALL_CALENDARS(28),
	ANALYSIS(4),
	INSTRUMENTS(5),
	PORTFOLIO(6),
	EARNINGS(7),
	BUY(8),
	BROKERS_DIRECTORY(9),
	WEBINARS_DIRECTORY(11),
	ALERTS_CENTER(13),
	INVITE_FRIENDS(100),
	PURCHASES_NOTIFICATION(101),
	BONUS_TIME_NOTIFICATION(102),
	CUSTOM_EVENTS(103),
	SIGN_IN(104),
	THIRD_PART_NEWS(105),
	THIRD_PART_ANALYSIS(106),
	ALERTS_FEED(398),
	COMMENT(399),
	GO_TO_PLAY_STORE(555),
	CURRENCY_CONVERTER(12),
	TRENDING_STOCKS(17),
	FED_RATE_MONITOR(18),
	SAVED_ITEMS(16),
	STOCKS(19),
	STOCK_SCREENER(20),
	CRYPTO_CURRENCY(21),
	ICO_CALENDAR(24),
	SENTIMENTS(26),
	DIVIDEND_CALENDAR(29),
	SILENT_PUSH(888), // silent push notification
	WHATS_NEW(-2);

	private int mServerCode;

	EntitiesTypesEnum(int val) {mServerCode = val;}

	public int getServerCode(){ return mServerCode;}

	/**
	 * Scans linearly and returns null for codes that match nothing, such as 10 or 14, so callers
	 * must handle a missing type.
	 */
	public static EntitiesTypesEnum getByServerCode(int serverCode){
		for (EntitiesTypesEnum isr : EntitiesTypesEnum.values()){
			if (isr.getServerCode() == serverCode){
				return isr;
			}
		}
		return null;
	}

}
