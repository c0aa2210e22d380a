/*
 * Historical data reply: each screen entry holds table rows as string maps, column labels, a
 * summary block and download link text.
 */
package com.quaterex.investing.data.responses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoricalDataResponse extends BaseResponse<ArrayList<HistoricalDataResponse.Data>> {

    public static class Data {
        public String screen_ID;
        public HistoricalScreenData screen_data;

    }

    public static class HistoricalScreenData {
        public List<String> columns_order;
        public List<String> summary_col_order;
        /**
         * One HashMap per row; HashMap keeps no key order, so the only ordering the reply carries
         * is in columns_order and summary_col_order.
         */
        public ArrayList<HashMap<String, String>> data;
        public HashMap<String, String> columns;
        public HashMap<String, String> summary;
        public HashMap<String, String> summary_columns;
        public String downloadlink;
        public String downloadlink_msg;
    }
}
