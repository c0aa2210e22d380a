/*
 * The payload type Data wraps one Terms object holding privacy, invite-friends and disclaimer
 * texts, a privacy text version and a terms MD5 string.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;

public class TermsAndConditionsResponse extends BaseResponse<TermsAndConditionsResponse.Data> implements Serializable {

    public static class Data {

        public Terms terms;
    }

    public static class Terms {

        public String privacy_text;
        public String invite_friends_terms;
        public String disclaimer_text;
        public String privacy_text_version;
        public String terms_md5;
    }
}
