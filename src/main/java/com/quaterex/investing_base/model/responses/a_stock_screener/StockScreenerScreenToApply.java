/*
 * Lists saved screener screens, each with an ID, a name, a criteria_row string and a CriteriaItem.
 * The criteria hold country, page number, equity type, exchange, industry and sector strings. They
 * also hold Histogram ranges per field name, with raw double bounds and text forms, and an
 * ItemOrder giving a direction and a column.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.io.Serializable;
import java.util.ArrayList;

public class StockScreenerScreenToApply implements Serializable{
    public ArrayList<StockScreenerSavedItem> screens;

    public class StockScreenerSavedItem {
        public String screen_id;
        public String screen_name;
        public String criteria_row;
        public CriteriaItem criteria;
    }

    public class CriteriaItem {
        public String country;
        public ArrayList<Histogram> hist;
        public String pageNumber;
        public String equityType;
        public String exchange;
        public String industry;
        public String sector;
        public ItemOrder ordering;
    }

    public class Histogram {
        public String fieldName;
        public double min_raw;
        public double max_raw;
        public String min;
        public String max;
    }

    public class ItemOrder {
        public String dir;
        public String col;
    }
}
