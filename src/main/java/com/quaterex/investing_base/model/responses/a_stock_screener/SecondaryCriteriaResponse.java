/*
 * Range-criteria response: each Data entry pairs a screen ID with RangeDialogData items, each
 * naming a column and giving RanngeCriteriaData with raw double bounds, their text forms and a
 * histogram.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import com.quaterex.investing_base.model.responses.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondaryCriteriaResponse extends BaseResponse<ArrayList<SecondaryCriteriaResponse.Data>> {
    public static class Data{
        public String screen_ID;
        public ArrayList<RangeDialogData> screen_data;
    }
    public class RangeDialogData implements Serializable{
        public String col;
        public RanngeCriteriaData data;
    }
    public class RanngeCriteriaData{
        public double min_raw;
        public double max_raw;
        public String min;
        public String max;
        public ArrayList<Histogram> histogram;
    }

    /**
     * Each histogram bucket pairs a double value with a long document count.
     */
    public class Histogram {
        public double value;
        public long doc_count;
    }
}
