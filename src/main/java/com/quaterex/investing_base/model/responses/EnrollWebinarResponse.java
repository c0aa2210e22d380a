/*
 * Models a webinar enrollment reply as a list of screens, each holding a webinar_registration
 * string.
 */
package com.quaterex.investing_base.model.responses;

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
