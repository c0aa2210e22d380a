/*
 * Carries a list of data entries, each pairing a screen_ID with an AuthorUnfollow as its
 * screen_data.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.AuthorUnfollow;

import java.util.ArrayList;

public class GetAuthorUnfollowResponse extends BaseResponse<ArrayList<GetAuthorUnfollowResponse.data>> {

    /**
     * Fixed serialization version identifier, read back by Java serialization.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
        public String screen_ID;
        public AuthorUnfollow screen_data;
    }
    
}
