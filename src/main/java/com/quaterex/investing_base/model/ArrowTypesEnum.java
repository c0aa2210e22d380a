/*
 * Names arrow variants by direction and color, each keyed by a lowercase string code that
 * getByCode maps back to a constant.
 */
package com.quaterex.investing_base.model;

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

    private ArrowTypesEnum(String stringValue) {
        this.mValue = stringValue;
    }

    public static ArrowTypesEnum getByCode(String code) {

        for (ArrowTypesEnum constant : values()) {
            // Calls equals on each constant's own code, so a null argument matches nothing and
            // returns null rather than throwing.
            if (constant.getCode().equals(code)) {
                return constant;
            }
        }
        return null;
    }

    public String getCode() {
        return mValue;
    }
}
