/*
 * Response model whose payload holds user data: ad-free expiry timestamps, registration time, an
 * invite counter, an email alert subscription value and a vd string.
 */
package com.quaterex.investing.data.responses;

public class BonusInfoResponse extends BaseResponse<BonusInfoResponse.Data> {

    private static final long serialVersionUID = 264481089843037156L;

    public static class Data {
        public UserData user_data;
    }

    public static class UserData {
        public long adfree_expiration_timestamp;
        public long purchase_adfree_expiration_timestamp;
        public String vd;
        public String alert_email_subscribed;
        public int invite_friends_active_counter;
        public long registration_time;
    }
}
