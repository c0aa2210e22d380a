/*
 * Response whose payload is a list of interstitial ad entries, each with an image, click and
 * impression URLs, an end date and a sales model.
 */
package com.quaterex.investing.data.entities;

import com.quaterex.investing.data.responses.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class InterstitialAds extends BaseResponse<ArrayList<InterstitialAds.data>> {

    public static class data implements Serializable {
        public String img;
        public String clickUrl;
        public String impressionUrl;
        public String date_to;
        public String sales_model;
    }

    private static final long serialVersionUID = 5201535597770962323L;

}
