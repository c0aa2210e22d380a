/*
 * Response model whose payload carries user data with a move_wl_data string and a targetWL value.
 */
package com.quaterex.investing.data.responses;

public class CryptoMergeResponse extends BaseResponse<CryptoMergeResponse.Data> {

    public class UserData {
        public String move_wl_data;
        public String targetWL;
    }

    public static class Data {
        public UserData user_data;
    }
}
