/*
 * Webinar-enrollment reply: a list of screen entries, each pairing a screen_ID with a
 * WebinarRegister holding one webinar_registration string.
 */
package com.quaterex.investing.data.responses;

import java.util.ArrayList;

public class EnrollWebinarResponse extends BaseResponse<ArrayList<EnrollWebinarResponse.data>> {
    public static class data {
        public String screen_ID;
        public WebinarRegister screen_data;
    }

    public class WebinarRegister {
        public String webinar_registration;

    }


}
