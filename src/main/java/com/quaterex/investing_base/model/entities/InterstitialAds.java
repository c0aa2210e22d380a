/*
 * A response whose payload is a list of interstitial ad entries, each with an image, an end date,
 * click and impression URLs and a sales model.
 */
package com.quaterex.investing_base.model.entities;

import com.quaterex.investing_base.model.responses.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class InterstitialAds extends BaseResponse<ArrayList<InterstitialAds.data>> {

    /**
     * Fixes the serialized form's version. The nested data class also implements Serializable so
     * that the list can be serialized along with the response.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public InterstitialAds() {
    }

    public static class data implements Serializable {
        public String img;
        public String date_to;
        public String clickUrl;
        public String impressionUrl;
        public String sales_model;
    }
}
