/*
 * Saved-screens response: each payload entry pairs a screen ID with a StockScreenerScreenToApply
 * that lists saved screens.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import com.quaterex.investing_base.model.responses.BaseResponse;

import java.util.ArrayList;

public class StockScreenerSavedScreensResponse extends BaseResponse<ArrayList<StockScreenerSavedScreensResponse.Data>> {
   public static class Data {
        public String screen_ID;
        public StockScreenerScreenToApply screen_data;

    }
}
