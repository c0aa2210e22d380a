/*
 * Holds the fields of an authentication request. The action string sits in the nested Type object,
 * and network_ID can take the constants 1 for Facebook or 3 for Google.
 */
package com.quaterex.investing.data.requests;

public class AuthenticationRequest {
    public static final int NETWORK_TYPE_FACEBOOK = 1;
    public static final int NETWORK_TYPE_GOOGLE = 3;
    /**
     * Stays false unless a caller sets it.
     */
    public boolean isDealIdFromWebinar = false;
    public Type type;
    public String social_user_id, user_image_url, email, unique_device_id, firstname, lastname, password, userStatus, token, phone, phonePrefixName, phonePrefixCode, is_phone, open_id;
    public int country_ID;
    public boolean verify_email;
    public int brokerDealId;
    public String socialUserData;
    public String socialType;
    public int network_ID;

    public static final class Type {
        public String action;

        public Type(String action) {
            this.action = action;
        }
    }

}
