/*
 * Models a financials screen reply as a list of Data entries, each a screen_ID plus ScreenData.
 * ScreenData groups statement data three ways, as raw rows, chart series and tables, each split
 * into CAS, INC and BAL sets, with charts and tables further split into quarterly and annual
 * periods, plus one fsummary string. Every nested type implements Serializable, and a new type
 * added to this tree needs it too, or serializing a ScreenData that holds it fails with
 * NotSerializableException.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinancialsResponse extends BaseResponse<ArrayList<FinancialsResponse.Data>> implements Serializable {

    public class Data implements Serializable{

        public String screen_ID;

        public ScreenData screen_data;

    }


    public class ScreenData implements Serializable {
        public RowData rowdata;

        public Chart chart_data;
        public TypeObject tbl_data;

        public String fsummary;

    }

    public class RowData implements Serializable {
        public ArrayList<RowDataItem> CAS;
        public ArrayList<RowDataItem> INC;
        public ArrayList<RowDataItem> BAL;
    }

    /**
     * The row keeps its value as the string val next to type and trans, so any numeric use needs
     * parsing by the caller.
     */
    public class RowDataItem implements Serializable {
        public String type;
        public String val;
        public String trans;

    }

    public class Chart implements Serializable {
        public ChartData quarterly;
        public ChartData annual;
    }

    public class ChartData implements Serializable {
        public ChartDataCategory CAS;
        public ChartDataCategory INC;
        public ChartDataCategory BAL;
    }

    public class ChartDataCategory implements Serializable {
        public List<ChartDataItem> data;
        public ChartTranslations trans;
    }

    public class ChartDataItem implements Serializable {
        public String cache;
        public String total_revenue;
        public String net_change;
        public String net_income;
        public String total_assets;
        public String total_liabilities;
    }


    /**
     * Has the same six fields as ChartDataItem, so each value field in an item has a same-named
     * string here.
     */
    public class ChartTranslations implements Serializable {
        public String cache;
        public String total_revenue;
        public String net_change;
        public String net_income;
        public String total_assets;
        public String total_liabilities;
    }

    public class TypeObject implements Serializable {
        public CategoryObject annual;
        public CategoryObject quarterly;

    }

    public class CategoryObject implements Serializable {
        public List<TableData> INC;
        public List<TableData> CAS;
        public List<TableData> BAL;
    }

    /**
     * Every figure is a string except timestamp, a long, which stays 0 if the reply never sets it.
     */
    public class TableData implements Serializable {
        public String date;
        public String plength;
        public long timestamp;
        public String operating;
        public String investing;
        public String financing;
        public String net_change;
        public String gross_profit;
        public String total_revenue;
        public String operation_income;
        public String net_income;
        public String total_assets;
        public String total_liabilities;
        public String total_equity;

    }

}
