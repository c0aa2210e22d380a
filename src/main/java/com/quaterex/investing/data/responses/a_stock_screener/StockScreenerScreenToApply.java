/*
 * Saved screener screens, each with a name and an id, holding its criteria both as a criteria_row
 * string and as a CriteriaItem of country, exchange, equity type, sector, industry, page, ordering
 * and per-field ranges.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import java.io.Serializable;
import java.util.ArrayList;

public class StockScreenerScreenToApply implements Serializable {
    public ArrayList<StockScreenerSavedItem> screens;

    public class StockScreenerSavedItem implements Serializable {
        public String screen_name;
        public String screen_id;
        public String criteria_row;
        public CriteriaItem criteria;
    }

    public class ItemOrder implements Serializable {
        public String col;
        public String dir;

    }

    public class CriteriaItem implements Serializable {
        public ArrayList<Histogram> hist;
        public String country;
        public String exchange;
        public String equityType;
        public String sector;
        public String industry;
        public String pageNumber;
        public ItemOrder ordering;

    }

    /**
     * Unlike SecondaryCriteriaResponse.Histogram, holds one field's min and max range, as strings
     * and as raw doubles, rather than a value bucket.
     */
    public class Histogram implements Serializable {
        public String fieldName;
        public String min;
        public String max;
        public double min_raw;
        public double max_raw;
    }
}
