/*
 * Maps arrow styles to lowercase string codes and parses codes back to constants.
 */
package com.quaterex.investing.data.enums;

public enum ArrowTypesEnum {
	UP_RED("up_red"),
	UP_GREEN("up_green"),
	UP_BLUE("up_blue"),
	DOWN_RED("down_red"),
	DOWN_GREEN("down_green"),
	DOWN_BLUE("down_blue"),
	NEUTRAL("neutral"),
	NONE("none");

	private String mValue;

	ArrowTypesEnum(String val) {
		mValue = val;
	}

	public String getCode() {
		return mValue;
	}

	/**
	 * Matches with a case-sensitive equals and returns null for unknown codes, including "UP_RED"
	 * and a null argument.
	 */
	public static ArrowTypesEnum getByCode(String code) {
		for (ArrowTypesEnum state : ArrowTypesEnum.values()) {
			if (state.getCode().equals(code)) {
				return state;
			}
		}
		return null;
	}
}
