/*
 * Response whose payload is a list of screens, each wrapping saved screener screens as a
 * StockScreenerScreenToApply.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import com.quaterex.investing.data.responses.BaseResponse;

import java.util.ArrayList;

public class StockScreenerSavedScreensResponse extends BaseResponse<ArrayList<StockScreenerSavedScreensResponse.Data>>  {

    public static class Data {
        public String screen_ID;
        public StockScreenerScreenToApply screen_data;
    }
}
