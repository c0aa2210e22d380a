package com.quaterex.investing.data.responses;

import com.google.gson.n.c_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Calendar payload grouped by date, flattened for display by addHeadersAndFooter.
 */
public class DividendCalendarResponse extends BaseResponse<ArrayList<DividendCalendarResponse.Data>> implements Serializable {
    
    
    public class Data {
        public String screen_ID;
        public List<ScreenData> screen_data;

        /**
         * Puts a header row with pairId -1 before each date group's events. Null screen_data or
         * null group data throws.
         */
        public LinkedList<DividendEvent> addHeadersAndFooter() {
            LinkedList<DividendEvent> events = new LinkedList<>();

            for (ScreenData screen : screen_data) {
                DividendEvent header = new DividendEvent();
                header.pairId = -1;
                // Seconds to millis, e.g. 1600000000 becomes 1600000000000.
                header.timestamp = screen.headerDate * 1000; // converting to millis

                events.add(header);
                events.addAll(screen.data);
            }

            // The footer built here is never added, so the returned list has no footer row.
            DividendEvent footer = new DividendEvent();
            footer.pairId = -3;

            return events;
        }
    }

    public class ScreenData {
        @c_2("header_date")
        public long headerDate;
        public List<DividendEvent> data;
    }

    public class DividendEvent {
        public String companyName;
        public @c_2("cash_amount")
        String cashAmount;
        public @c_2("cash_amount_decorated")
        String cashAmountDecorated;
        public  @c_2("country_id")
        String countryId;
        public  @c_2("eff_date")
        String effDate;
        public  @c_2("pair_ID")
        int pairId;
        public  @c_2("payment_date")
        String paymentDate;
        public  @c_2("payment_date_timestamp")
        long paymentDateTimestamp;
        public @c_2("dividend_yield_decorated")
        String yieldDecorated;
        public @c_2("dividend_yield")
        String yield;
        public  @c_2("dividend_type")
        String type;
        public  @c_2("timestamp")
        long timestamp;
        public  @c_2("stock_symbol")
        String stockSymbol;
        public String company;
        public String countryName;
    }
}
