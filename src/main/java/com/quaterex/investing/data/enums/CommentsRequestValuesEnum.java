/*
 * Maps comment actions, both votes and report reasons, to the request strings returned by
 * getValue.
 */
package com.quaterex.investing.data.enums;

public enum CommentsRequestValuesEnum {
	LIKE("like"),
	DISLIKE("dislike"),
	SPAM("_spam"),
	OFFENSIVE("_offensive"),
	IRRELEVANT("_irrelevant");

	private String value;

	CommentsRequestValuesEnum(String val) {
		value = val;
	}

	public String getValue() {
		return value;
	}
}
