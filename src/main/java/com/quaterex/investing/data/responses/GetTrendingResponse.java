/*
 * Gson model of the trending answer: the base response carries a list of Data, each holding
 * screen_data, whose pairs_data lists the TrendingPair rows.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.TrendingPair;

import java.util.ArrayList;

/**
 * Trending-stocks screen: data[0].screen_data.pairs_data lists the trending pairs.
 */
public class GetTrendingResponse extends BaseResponse<ArrayList<GetTrendingResponse.Data>> {

    public static class Data {
        public ScreenData screen_data;
    }

    public static class ScreenData {
        public ArrayList<TrendingPair> pairs_data;
    }
}
