/*
 * Numbers the authentication flows 1 to 6 and resolves a number back to its flow.
 */
package com.quaterex.investing.data.enums;

public enum AuthenticationTypeEnum {
	SOCIAL_NEW(1),
	LOGIN(2),
	REGISTER(3),
	FORGOT_PASSWORD(4),
	SEND_CONFIRM(5),
	SOCIAL_SAVE_USER_INCOMPLETE(6);

	private int type;

	AuthenticationTypeEnum(int val) {
		type = val;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns null when no flow has the given type, e.g. 0 or 7.
	 */
	public static AuthenticationTypeEnum getByType(int type) {
		for (AuthenticationTypeEnum state : AuthenticationTypeEnum.values()) {
			if (state.getType() == type) {
				return state;
			}
		}

		return null;
	}
}
