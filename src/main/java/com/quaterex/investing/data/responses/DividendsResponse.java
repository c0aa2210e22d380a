/*
 * Response model for a page of a company's dividends. Each screen carries a more-data flag,
 * summary financial info and quarterly dividend rows, while the top-level timestamp is sent back
 * when the next page is requested.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class DividendsResponse extends BaseResponse<ArrayList<DividendsResponse.Data>> implements Serializable {

    /** Timestamp of the page's last dividend; sent back as "lasttimestamp" for the next page. */
    public String last_timestamp;

    public class Data implements Serializable {
        public String screen_ID;
        public ScreenData screen_data;

    }

    public class ScreenData implements Serializable {
        /**
         * Stays false when the JSON leaves the key out.
         */
        public boolean hasMoreData=false;
        public Info financial_info;
        public ArrayList<QuarterlyItem> quarterly;

    }

    /**
     * One dividend row: amount, ex-dividend date, type, payment date plain and formatted, and
     * yield, all as text.
     */
    public class QuarterlyItem implements Serializable {
        public String dividend;
        public String ex_div_date;
        public String type;
        public String payment_date;
        public String payment_date_decorated;
        public String yield;
    }

    public class Info implements Serializable {
        public String payout_ratio;
        public String last_div_yield;
        public String annualized_payout;
        public String annualized_growth_5th_years;
        public String next_div_time;
        public String next_div_time_qa;

    }
}
