/*
 * Response whose payload is one Data object, not a list, holding a Terms block of privacy,
 * disclaimer and invite-friends texts plus privacy_text_version and terms_md5 strings.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;

public class TermsAndConditionsResponse extends BaseResponse<TermsAndConditionsResponse.Data> implements Serializable {

    public static class Data {
        public Terms terms;
    }

    public static class Terms
    {
        public String privacy_text_version;
        public String disclaimer_text;
        public String privacy_text;
        public String terms_md5;
        public String invite_friends_terms;
    }
}
