/*
 * Holds the request value strings for comment actions; the three report kinds carry a leading
 * underscore.
 */
package com.quaterex.investing_base.model;

public enum CommentsRequestValuesEnum {
    LIKE("like"),
    DISLIKE("dislike"),
    SPAM("_spam"),
    OFFENSIVE("_offensive"),
    IRRELEVANT("_irrelevant");


    private String value;

    private CommentsRequestValuesEnum(String s) {
        this.value = s;
    }

    public String getValue() {
        return value;
    }
}
