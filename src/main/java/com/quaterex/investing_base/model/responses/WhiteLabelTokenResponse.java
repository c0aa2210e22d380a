/*
 * The payload is a list of Data entries, each pairing a token with a user ID string.
 */
package com.quaterex.investing_base.model.responses;

import java.util.ArrayList;

public class WhiteLabelTokenResponse extends BaseResponse<ArrayList<WhiteLabelTokenResponse.Data>>{
    public static class Data {
        public String token;
        public String user_ID;
    }
}
