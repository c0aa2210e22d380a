/*
 * Gives each alert service type an integer code and resolves a code back to its constant.
 */
package com.quaterex.investing_base.model;

/**
 * Alert service types by code:<br>
 * - 0 - Analysis<br>
 * - 1 - EC<br>
 * - 2 - Instrument<br>
 */

public enum AlertsServiceTypesEnum {
	ANALYSIS(0),
	ECONOMIC_CALENDAR(1),
	INSTRUMENT(2);

	private int mValue;

	private AlertsServiceTypesEnum(int value){
		this.mValue = value;
	}

	/**
	 * Scans values() in order; a code with no match, such as 3 or -1, returns null, so callers
	 * must handle null.
	 */
	public static AlertsServiceTypesEnum getByCode(int code){
		for(AlertsServiceTypesEnum constant : values()){
			if(constant.getCode()==(code)){
				return constant;
			}
		}
		return null;
	}

	public int getCode(){
		return mValue;
	}
}
