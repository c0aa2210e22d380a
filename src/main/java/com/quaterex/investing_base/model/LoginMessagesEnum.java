/*
 * Maps numeric login and registration result codes to named outcomes, and getByCode turns a
 * received code into its constant.
 */
package com.quaterex.investing_base.model;

public enum LoginMessagesEnum {
    USER_NOT_EXIST(0),
    EMAIL_ALREADY_EXIST(1),
    MSG_CODE_EMAIL_SENT(2),
    LOGIN_WRONG(3),
    RESET_PASSWORD_SENT(4),
    EMAIL_NOT_CONFIRMED(5),
    NO_SUCH_EMAIL(6),
    SOCIAL_USER_NOT_EXIST(7),
    PHONE_NOT_CONFIRMED(8),
    VALIDATION_ERROR(11),
    UNKNOWN_ERROR(-1),;

    private int code;

    LoginMessagesEnum(int code) {
        this.code = code;
    }

    /**
     * Codes 9 and 10 and any other unlisted value map to UNKNOWN_ERROR, as does its own code -1.
     */
    public static LoginMessagesEnum getByCode(int code) {
        for (LoginMessagesEnum tp : values()) {
            if (tp.getCode() == code) {
                return tp;
            }
        }

        return UNKNOWN_ERROR;
    }

    public int getCode() {
        return code;
    }
}
