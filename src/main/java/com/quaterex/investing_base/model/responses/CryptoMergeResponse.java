/*
 * Models a reply whose data carries user data with two strings, move_wl_data and targetWL.
 */
package com.quaterex.investing_base.model.responses;

public class CryptoMergeResponse extends BaseResponse<CryptoMergeResponse.Data> {

    public static class Data {
        public UserData user_data;
    }

    public class UserData {
        public String move_wl_data;
        public String targetWL;
    }

}
