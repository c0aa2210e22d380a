/*
 * App tabs, each with a code borrowed from the matching EntitiesTypesEnum server code. GENERAL
 * uses -1 and serves as the fallback for code lookups.
 */
package com.quaterex.investing.data.enums;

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

	TabsTypesEnum(int serverCode){
        mCode = serverCode;
    }

    /**
     * The first constant in declaration order with a matching code wins, and an unmatched code
     * returns GENERAL.
     */
    public static TabsTypesEnum getByCode(int serverCode){
        for(TabsTypesEnum type : TabsTypesEnum.values()){
            if(type.getCode() == serverCode){
                return type;
            }
        }
        return GENERAL;
    }

	/**
	 * Compares against the exact, case-sensitive constant name. Unlike valueOf, it returns null
	 * instead of throwing when the name is unknown or null.
	 */
	public static TabsTypesEnum getByName(String name){
		for(TabsTypesEnum type : TabsTypesEnum.values()){
			if(type.name().equals(name)){
				return type;
			}
		}
		return null;
	}

    public int getCode(){
        return mCode;
    }
}
