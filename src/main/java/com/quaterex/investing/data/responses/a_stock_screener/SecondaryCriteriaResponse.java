/*
 * Response whose payload is a list of screens, each holding range criteria per column: a min and
 * max as strings and as raw doubles, plus histogram buckets.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import com.quaterex.investing.data.responses.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondaryCriteriaResponse extends BaseResponse<ArrayList<SecondaryCriteriaResponse.Data>> {


    public static class Data {
        public String screen_ID;

        public ArrayList<RangeDialogData> screen_data;
    }

    /**
     * These are inner, non-static classes, so each instance is tied to an enclosing
     * SecondaryCriteriaResponse.
     */
    public class RangeDialogData implements Serializable {
        public String col;

        public RanngeCriteriaData data;
    }

    public class RanngeCriteriaData {
        public ArrayList<Histogram> histogram;
        public String min;
        public String max;
        public double min_raw;
        public double max_raw;

    }

    /**
     * Each bucket pairs a value with a doc_count.
     */
    public class Histogram {
        public double value;
        public long doc_count;
    }


}
