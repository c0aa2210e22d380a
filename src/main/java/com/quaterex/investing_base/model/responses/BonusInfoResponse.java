/*
 * Models a reply whose data holds user data: a vd string, an alert email subscription value as
 * text, and two ad-free expiration timestamps kept as longs.
 */
package com.quaterex.investing_base.model.responses;

public class BonusInfoResponse extends BaseResponse<BonusInfoResponse.Data> {
    private static final long serialVersionUID = 264481089843037156L;

    public static class Data {
        public UserData user_data;
    }

    public static class UserData {
        public String vd;
        public String alert_email_subscribed;
        public long adfree_expiration_timestamp;
        public long purchase_adfree_expiration_timestamp;
    }
}
