/*
 * Ties each tab to an integer code taken from the server code of the matching EntitiesTypesEnum
 * constant. GENERAL uses -1 and acts as the fallback. Tabs can be looked up by code or by constant
 * name.
 */
package com.quaterex.investing_base.model;

public enum TabsTypesEnum {
	MARKETS(EntitiesTypesEnum.QUOTES.getServerCode()),
	NEWS(EntitiesTypesEnum.NEWS.getServerCode()),
	CALENDAR(EntitiesTypesEnum.EVENTS.getServerCode()),
	CALENDARS(EntitiesTypesEnum.ALL_CALENDARS.getServerCode()),
	PORTFOLIO(EntitiesTypesEnum.PORTFOLIO.getServerCode()),
	CRYPTO_CURRENCY(EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode()),
	ICO_CALENDAR(EntitiesTypesEnum.ICO_CALENDAR.getServerCode()),
	CURRENCY_CONVERTER(EntitiesTypesEnum.CURRENCY_CONVERTER.getServerCode()),
	GENERAL(-1);
	
	private int mCode;
	
	private TabsTypesEnum(int code) {
		this.mCode = code;
	}
	
	public int getCode() {
		return mCode;
	}
	
	/**
	 * Returns the first match in declaration order, so if two constants ever shared a code the
	 * earlier one would win. An unknown code gives GENERAL, not null.
	 */
	public static TabsTypesEnum getByCode(int code){
		for(TabsTypesEnum tte : TabsTypesEnum.values()){
			if(tte.getCode() == code){
				return tte;
			}
		}
		return GENERAL;
	}

	/**
	 * Matches the exact, case-sensitive constant name, so "NEWS" matches and "news" does not. An
	 * unmatched name or null returns null.
	 */
	public static TabsTypesEnum getByName(String tabName){
		for(TabsTypesEnum tte : TabsTypesEnum.values()){
			if(tte.name().equals(tabName)){
				return  tte;
			}
		}
		return null;
	}
}
