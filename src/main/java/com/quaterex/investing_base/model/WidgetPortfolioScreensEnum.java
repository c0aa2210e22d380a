/*
 * Numbers eight widget screens from 1 to 8, with a lookup that never returns null.
 */
package com.quaterex.investing_base.model;

public enum WidgetPortfolioScreensEnum {
	TERM_AND_CONDITIONS(1),
	SEARCH(2),
	SETTINGS(3),
	APP(4),
	INSTRUMENT(5),
	PORTFOLIO(6),
	LOGO(7),
	DEFAULT(8);
	
	private int code;
	
	private WidgetPortfolioScreensEnum(int code){
		this.code = code;
	}
	
	/**
	 * DEFAULT has code 8 and is also the fallback, so getByCode(8) and getByCode(99) both return
	 * DEFAULT.
	 */
	public static WidgetPortfolioScreensEnum getByCode(int code){
		for(WidgetPortfolioScreensEnum wpse : WidgetPortfolioScreensEnum.values()){
			if(wpse.getCode() == code){
				return wpse;
			}
		}
		return DEFAULT;
	}
	
	public int getCode(){
		return code;		
	}
	
}
