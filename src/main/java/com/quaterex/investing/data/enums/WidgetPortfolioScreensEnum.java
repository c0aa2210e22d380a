/*
 * Portfolio widget targets keyed by codes 1 to 8. getByCode maps any unknown code to DEFAULT,
 * which also owns code 8, so getByCode(8) and getByCode(99) give the same result.
 */
package com.quaterex.investing.data.enums;

public enum WidgetPortfolioScreensEnum {
	TERM_AND_CONDITIONS(1), SEARCH(2), SETTINGS(3), APP(4), INSTRUMENT(5), PORTFOLIO(6), LOGO(7), DEFAULT(8);
	
	private int code;
	
	WidgetPortfolioScreensEnum(int serverCode){
		code = serverCode;
	}
	
	public static WidgetPortfolioScreensEnum getByCode(int serverCode){
		for(WidgetPortfolioScreensEnum value: WidgetPortfolioScreensEnum.values()){
			if(value.getCode() == serverCode){
				return value;
			}
		}
		return DEFAULT;
	}
	
	public int getCode(){
		return code;
	}
}
