/*
 * Maps login social networks to server codes 1, 3 and 4. getByCode returns null for any other
 * code, so callers must check the result.
 */
package com.quaterex.investing.data.enums;

public enum SocialNetworksEnum {

	FACEBOOK(1),
	GOOGLE(3),
	VK(4);

	private int code;

	SocialNetworksEnum(int serverCode){
		code = serverCode;
	}

	public static SocialNetworksEnum getByCode(int serverCode){
		for (SocialNetworksEnum socialNetwork: SocialNetworksEnum.values()) {
			if(socialNetwork.getCode() == serverCode){
				return socialNetwork;
			}
		}
		return null;
	}

	public int getCode(){
		return code;
	}
}
