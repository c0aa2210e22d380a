/*
 * Response whose payload is a list of screens, each wrapping a StockScreenerData result under
 * screen_data.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import com.quaterex.investing.data.responses.BaseResponse;

import java.util.ArrayList;

public class StockScreenerResponse  extends BaseResponse<ArrayList<StockScreenerResponse.Data>> {

    public static class Data {
        public String screen_ID;
        public StockScreenerData screen_data;
    }
}
