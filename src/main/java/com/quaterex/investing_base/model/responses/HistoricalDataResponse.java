/*
 * Carries a list of Data entries whose HistoricalScreenData describes a table as String maps. data
 * is a list of rows, each a HashMap, with columns and columns_order alongside and a matching set
 * of summary fields.
 */
package com.quaterex.investing_base.model.responses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Response of historical data
 */
public class HistoricalDataResponse extends BaseResponse<ArrayList<HistoricalDataResponse.Data>> {

    public static class Data {

        public String screen_ID;
        public HistoricalScreenData screen_data;

    }

    public static class HistoricalScreenData {

        public String downloadlink;
        public String downloadlink_msg;
        /**
         * HashMap keeps no order, so these order lists are the only ordering the column and
         * summary maps come with.
         */
        public List<String> columns_order;
        public List<String> summary_col_order;
        public HashMap<String, String> columns;
        public HashMap<String, String> summary_columns;
        public HashMap<String, String> summary;
        public ArrayList<HashMap<String, String>> data;

    }

}
