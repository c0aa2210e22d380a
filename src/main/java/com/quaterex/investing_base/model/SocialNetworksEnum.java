/*
 * Ties each social network to an integer code, with a reverse lookup by that code.
 */
package com.quaterex.investing_base.model;

public enum SocialNetworksEnum {
	FACEBOOK(1),
	GOOGLE(3),
	VK(4);
	
	private int code;
	
	private SocialNetworksEnum(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
	
	/**
	 * Returns null for unmatched codes, including the unused 2, so callers must check for null.
	 */
	public static SocialNetworksEnum getByCode(int code){
		for(SocialNetworksEnum sne : SocialNetworksEnum.values()){
			if(sne.getCode() == code){
				return sne;
			}
		}
		return null;
	}
}
