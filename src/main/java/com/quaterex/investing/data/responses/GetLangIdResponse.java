/*
 * Single data object with lang_ID, lang_ID_translate and pair_ids, where pair_ids is one string,
 * not a list.
 */
package com.quaterex.investing.data.responses;

public class GetLangIdResponse extends BaseResponse<GetLangIdResponse.data> {

    public static class data{
        public String lang_ID;
        public String pair_ids;
        public String lang_ID_translate;

    }
}
