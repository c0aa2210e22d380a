package com.quaterex.investing.data.entities;

/**
 * Temporary user state: a token and whether a login is pending
 */

public class UserTmp {
    public String token;
    /**
     * Plain holder with no behaviour; both fields start as null and false.
     */
    public boolean loginWaiting;
}
