/*
 * Wraps one data object of three Strings; pair_ids is a single String here, not a list.
 */
package com.quaterex.investing_base.model.responses;

/**
 * Response for user language
 */
public class GetLangIdResponse extends BaseResponse<GetLangIdResponse.data> {

    public static class data {
        public String lang_ID;
        public String pair_ids;
        public String lang_ID_translate;
    }
}
