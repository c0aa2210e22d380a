package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;

import java.util.ArrayList;
import java.util.List;

/**
 * Webinar listing per screen, with the user's registrations and a status block.
 */
public class WebinarsResponse extends BaseResponse<ArrayList<WebinarsResponse.WebinarsData>> {
    private static final long serialVersionUID = 5291595596770962823L;


    /**
     * Screen-level flags sent beside data; absent when the server has none for this screen.
     */
    public ScreenUI screenUI;

    public static class ScreenUI {
        /**
         * "1" when the user must verify a phone number before enrolling.
         */
        public String webinar_need_verify_phone;
    }

    public static class Webinars {
        public List<Webinar> webinarsList;
        /**
         * Registrations as plain integers, kept apart from the webinar objects.
         */
        public List<Integer> userRegistrations;
        /**
         * Parcelable status carrying error fields and a delay.
         */
        public UserStatus userStatus;
    }

    public static class WebinarsScreenData {
        public Webinars webinar_data;
    }

    public static class WebinarsData {
        public String screen_ID;
        public WebinarsScreenData screen_data;
    }

}
