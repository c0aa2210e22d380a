/*
 * Screener response whose payload list pairs each screen ID with a StockScreenerData holding
 * results and filter metadata.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import com.quaterex.investing_base.model.responses.BaseResponse;

import java.util.ArrayList;

public class StockScreenerResponse extends BaseResponse<ArrayList<StockScreenerResponse.Data>> {
   public static class Data {
        public String screen_ID;
        public StockScreenerData screen_data;

    }
}
