package com.quaterex.investing_base.model;

/**
 * it represents an entity type (some screen in the app) by its server code<br>
 * - 1- quotes<br>
 * - 2- news<br>
 * - 3- events<br>
 * - 4- analysis<br>
 * - 5- instruments<br>
 * - 6- portfolio<br>
 * - 7- earnings<br>
 * - 8- buy<br>
 * - 9- brokers directory<br>
 * - 11- webinars directory<br>
 * - 12- currency converter<br>
 * - 13- alerts center<br>
 * - 888- silent push<br>
 * - 100- invite friends<br>
 * - 555- go to play store<br>
 */
public enum EntitiesTypesEnum {
    QUOTES(1),
    NEWS(2),
    EVENTS(3),
	/**
	 * Codes are not in declaration order and leave gaps, so look constants up by code, never by
	 * ordinal.
	 */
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
    SILENT_PUSH(888);

    private int mServerCode;


    private EntitiesTypesEnum(int code){
        this.mServerCode = code;
    }

    /**
     * Unknown codes return null, so server-sent codes need a null check before use.
     */
    public static EntitiesTypesEnum getByServerCode(int serverCode){

        for(EntitiesTypesEnum constant : values()){
            if(constant.getServerCode()==(serverCode)){
                return constant;
            }
        }
        return null;
    }

    public int getServerCode(){
        return mServerCode;
    }
}
