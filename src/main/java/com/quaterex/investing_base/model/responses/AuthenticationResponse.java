/*
 * Models an authentication reply whose data carries the session token, the user's profile and
 * phone fields, social network details, any per-field errors and details of an incomplete broker
 * deal.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthenticationResponse extends BaseResponse<AuthenticationResponse.Data> {


    public static class Data {

        public String token;
        public String user_firstname;
        public String user_lastname;
        public String user_status;
        public String email_status;
        public String user_email;
        public String user_ID;
        public String signature;
        public String social_user_id;
        public String social_user_data;
        public String user_gender;
        public String member_profile_image_url;
        public String member_phone_country;
        public String member_phone_country_code;
        public String member_phone_phone;
        /**
         * Each entry names a field and the error text reported for it.
         */
        public ArrayList<Errors> errors;
        public String reg_network_source;
        public int network_id;
        public int social_network_id;
        /**
         * The four incomplete_ fields, including the is_iframe and is_phone flags, arrive as
         * strings rather than booleans, so callers compare text.
         */
        public String incomplete_deal_id;
        public String incomplete_broker_name;
        public String incomplete_is_iframe;
        public String incomplete_is_phone;

        public static class Errors implements Serializable {
            public String fieldName;
            public String fieldError;
        }
    }


}
