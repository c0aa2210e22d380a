package com.quaterex.investing_base.model;

/**
 * carrying data regarding what type of comments do we use:<br>
 * - INSTRUMENT (code 5)<br>
 * - NEWS_ARTICLE - news article (code 2)<br>
 * - ANALYSIS_ARTICLE - analysis article (code 1)<br>
 */
public enum CommentsTypeEnum {
    /**
     * Codes are not in declaration order and skip 3 and 4.
     */
    INSTRUMENT(5),
    NEWS_ARTICLE(2),
    ANALYSIS_ARTICLE(1);

    private int mCode;

    private CommentsTypeEnum(int code) {
        this.mCode = code;
    }

    /** @return {@link CommentsTypeEnum} value by code, otherwise return null. */
    public static CommentsTypeEnum getByCode(int code) {
        for (CommentsTypeEnum constant : values()) {
            if (constant.getCode() == code) {
                return constant;
            }
        }
        return null;
    }

    public int getCode() {
        return mCode;
    }
}
