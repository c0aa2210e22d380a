/*
 * Pairs two loader styles with the codes 1 and 2; getByCode returns null for any other code, such
 * as 0.
 */
package com.quaterex.investing_base.model;

public enum LoaderTypesEnum {
	DARK(1),
	LIGHT(2);
	
	private int mCode;
	
	LoaderTypesEnum(int loaderCode) {
		mCode = loaderCode;
	}
	
	public int getCode() {
		return mCode;
	}
	
	public static LoaderTypesEnum getByCode(int code) {
		for (LoaderTypesEnum item : LoaderTypesEnum.values()) {
			if (item.getCode() == code) {
				return item;
			}
		}
		
		return null;
	}

}
