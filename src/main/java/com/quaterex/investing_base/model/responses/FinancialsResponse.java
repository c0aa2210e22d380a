/*
 * Models a financial-statements reply as a list of Data entries, each pairing a screen_ID with
 * ScreenData that holds chart series, a summary string, flat rows and period tables. Both Chart
 * and TypeObject split into annual and quarterly, and each of those splits into the same three
 * keys, BAL, CAS and INC. Reaching one series therefore takes a period choice, then a category
 * choice, as in tbl_data.quarterly.INC.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinancialsResponse extends BaseResponse <ArrayList<FinancialsResponse.Data>> implements Serializable {

    public class Data implements Serializable {
        public String screen_ID;
        public ScreenData screen_data;

    }
    public class ScreenData implements Serializable{
        public Chart chart_data;
        public String fsummary;
        public RowData rowdata;
        /**
         * Table rows are reached by period first, then category, so tbl_data.annual.BAL yields the
         * list of TableData rows for that pair.
         */
        public TypeObject tbl_data;
    }

    public class Chart implements Serializable{
        public ChartData annual;
        public ChartData quarterly;
    }
    public class ChartData implements Serializable{
        public ChartDataCategory BAL;
        public ChartDataCategory CAS;
        public ChartDataCategory INC;
    }
    public class ChartDataCategory implements Serializable{
        public ChartTranslations trans;
        public List<ChartDataItem> data;
    }
    /**
     * ChartTranslations declares the same six String keys as ChartDataItem, so one key such as
     * total_revenue can be read both from trans and from each item in data.
     */
    public class ChartTranslations implements Serializable{
        public String cache;
        public String net_change;
        public String net_income;
        public String total_assets;
        public String total_liabilities;
        public String total_revenue;
    }
    public class ChartDataItem implements Serializable{
        public String cache;
        public String net_change;
        public String net_income;
        public String total_assets;
        public String total_liabilities;
        public String total_revenue;
    }
    public class RowData implements Serializable{
        public ArrayList<RowDataItem> BAL;
        public ArrayList<RowDataItem> CAS;
        public ArrayList<RowDataItem> INC;
    }
    /**
     * Each row is three Strings; val stays text, so any numeric use needs parsing first.
     */
    public class RowDataItem implements Serializable{
        public String trans;
        public String type;
        public String val;
    }
    public class CategoryObject implements Serializable{
        public List<TableData> BAL;
        public List<TableData> CAS;
        public List<TableData> INC;
    }
    public class TypeObject implements Serializable{
        public CategoryObject annual;
        public CategoryObject quarterly;

    }
    public class TableData implements Serializable{
        public String plength;
        public String date;
        /**
         * timestamp is the only primitive in TableData, so it holds 0 rather than null when never
         * set; every other figure is a String.
         */
        public long timestamp;
        public String net_change;
        public String operation_income;
        public String gross_profit;
        public String total_assets;
        public String total_liabilities;
        public String net_income;
        public String total_revenue;
        public String total_equity;
        public String operating;
        public String investing;
        public String financing;

    }

}
