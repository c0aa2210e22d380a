/*
 * Numbers the authentication flows 1 to 6 and maps an integer type back to its flow.
 */
package com.quaterex.investing_base.model;

public enum AuthenticationTypeEnum {
	SOCIAL_NEW(1), LOGIN(2), REGISTER(3), FORGOT_PASSWORD(4), SEND_CONFIRM(5), SOCIAL_SAVE_USER_INCOMPLETE(6);

	private int type;

	AuthenticationTypeEnum(int type) {
		this.type = type;
	}

	/** @return {@link AuthenticationTypeEnum} value by type , otherwise return null. */
	public static AuthenticationTypeEnum getByType(int type) {
		// Linear scan; 0 or any value outside 1 to 6 returns null.
		for (AuthenticationTypeEnum constant : values()) {
			if (constant.getType() == type) {
				return constant;
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}
}
