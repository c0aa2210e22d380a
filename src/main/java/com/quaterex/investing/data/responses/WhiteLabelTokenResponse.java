/*
 * Response whose payload is a list of entries, each a token paired with a user_ID.
 */
package com.quaterex.investing.data.responses;

import java.util.ArrayList;

public class WhiteLabelTokenResponse extends BaseResponse<ArrayList<WhiteLabelTokenResponse.Data>> {

    public static class Data
    {
        public String token;
        public String user_ID;
    }
}
