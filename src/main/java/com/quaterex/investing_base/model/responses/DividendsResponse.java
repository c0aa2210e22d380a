/*
 * Models a dividends reply as a list of screens, each holding quarterly dividend rows, summary
 * financial info and a flag for more data.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class DividendsResponse extends BaseResponse<ArrayList<DividendsResponse.Data>> implements Serializable {

    public class Data implements Serializable {
        public String screen_ID;
        public ScreenData screen_data;
    }

    public class ScreenData implements Serializable {
        public ArrayList<QuarterlyItem> quarterly;
        public Info financial_info;
        /**
         * False unless the reply or calling code sets it. The Info and QuarterlyItem values are
         * all strings.
         */
        public boolean hasMoreData = false;
    }

    public class Info implements Serializable {
        public String next_div_time;
        public String next_div_time_qa;
        public String payout_ratio;
        public String last_div_yield;
        public String annualized_payout;
        public String annualized_growth_5th_years;
    }

    public class QuarterlyItem implements Serializable {
        public String dividend;
        public String yield;
        public String type;
        public String ex_div_date;
        public String payment_date;
        public String payment_date_decorated;
    }
}
