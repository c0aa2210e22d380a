/*
 * Response model whose payload carries user identity, token and signature, status and profile
 * fields, social-network data, phone details, a list of field errors and details of an incomplete
 * broker deal.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthenticationResponse extends BaseResponse<AuthenticationResponse.Data> {
    
    
    
    public static class Data {

        /**
         * One validation failure: the name of the field and the error text for it.
         */
        public static class Errors implements Serializable{
            public String fieldName;
            public String fieldError;

        }
        public String user_ID;
        /**
         * Holds one entry for each field that failed.
         */
        public ArrayList<Errors> errors;
        public String signature;
        public String user_status;
        public String social_user_id;
        public String token;
        public String social_user_data;
        public String member_profile_image_url;
        public int social_network_id;
        public String incomplete_deal_id;
        public int network_id;
        public String email_status;
        public String user_firstname;
        public String incomplete_is_phone;
        public String user_email;
        public String incomplete_is_iframe;
        public String reg_network_source;
        public String incomplete_broker_name;
        public String user_gender;
        public String user_lastname;
        public String member_phone_country;
        public String member_phone_phone;
        public String member_phone_country_code;


    }

}
