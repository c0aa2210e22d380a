/*
 * Carries a list of data entries, each pairing a screen_ID with an AuthorRegister as its
 * screen_data.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.AuthorRegister;

import java.util.ArrayList;

public class GetAuthorRegisterResponse extends BaseResponse<ArrayList<GetAuthorRegisterResponse.data>> {

    /**
     * Fixed serialization version identifier, read back by Java serialization.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
        public String screen_ID;
        public AuthorRegister screen_data;
    }


}
