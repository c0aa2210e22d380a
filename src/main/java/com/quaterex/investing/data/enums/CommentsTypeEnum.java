/*
 * Maps comment target kinds to integer codes and resolves a code back to its kind.
 */
package com.quaterex.investing.data.enums;

public enum CommentsTypeEnum{
	INSTRUMENT(5),	
	NEWS_ARTICLE(2),
	ANALYSIS_ARTICLE(1);
	
	private int mCode;

	CommentsTypeEnum(int val) {
		mCode = val;
	}

	public int getCode() {
		return mCode;
	}

	/**
	 * Returns null for any code other than 5, 2 or 1.
	 */
	public static CommentsTypeEnum getByCode(final int invalue){
		for(CommentsTypeEnum type : CommentsTypeEnum.values()){
			if(type.getCode()==invalue){
				return type;
			}
		}
		return null;
	}
}
