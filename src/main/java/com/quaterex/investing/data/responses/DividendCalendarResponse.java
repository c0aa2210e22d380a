/*
 * Response model for a dividend calendar: each screen holds date groups, each with a header date
 * and its dividend events. addHeadersAndFooter flattens these groups into one linked list. Each
 * group starts with a marker event whose pairId is -1 and whose timestamp is the group date in
 * milliseconds.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DividendCalendarResponse extends BaseResponse<ArrayList<DividendCalendarResponse.Data>> implements Serializable {
    
    
    public class Data {
        public String screen_ID;
        public List<ScreenData> screen_data;

        /**
         * screen_data and each group's data list must be non-null, since the loop reads the first
         * and LinkedList.addAll throws on a null collection; an empty screen_data gives an empty
         * list. Example: groups dated 10 and 20, holding two events and one event, give
         * header(10000), e1, e2, header(20000), e3.
         */
        public LinkedList<DividendEvent> addHeadersAndFooter() {
            LinkedList<DividendEvent> events = new LinkedList<>();

            for (ScreenData screen : screen_data) {
                DividendEvent header = new DividendEvent();
                header.pairId = -1;
                header.timestamp = screen.headerDate * 1000; // converting to millis

                events.add(header);
                events.addAll(screen.data);
            }

            DividendEvent footer = new DividendEvent();
            footer.pairId = -3;

            return events;
        }
    }

    public class ScreenData {
        /**
         * Group date in seconds; addHeadersAndFooter multiplies it by 1000.
         */
        @SerializedName("header_date")
        public long headerDate;
        public List<DividendEvent> data;
    }

    public class DividendEvent {
        /**
         * companyName, company and countryName carry no SerializedName, so Gson reads JSON keys
         * spelled exactly like these fields.
         */
        public String companyName;
        public @SerializedName("cash_amount")
        String cashAmount;
        public @SerializedName("cash_amount_decorated")
        String cashAmountDecorated;
        public  @SerializedName("country_id")
        String countryId;
        public  @SerializedName("eff_date")
        String effDate;
        public  @SerializedName("pair_ID")
        int pairId;
        public  @SerializedName("payment_date")
        String paymentDate;
        public  @SerializedName("payment_date_timestamp")
        long paymentDateTimestamp;
        public @SerializedName("dividend_yield_decorated")
        String yieldDecorated;
        public @SerializedName("dividend_yield")
        String yield;
        public  @SerializedName("dividend_type")
        String type;
        public  @SerializedName("timestamp")
        long timestamp;
        public  @SerializedName("stock_symbol")
        String stockSymbol;
        public String company;
        public String countryName;
    }
}
