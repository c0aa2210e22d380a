/*
 * Models a dividend calendar reply in which each screen groups dividend events under dated
 * headers, and flattens those groups into a single linked list.
 */
package com.quaterex.investing_base.model.responses;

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
         * Walks the groups in order and, for each, appends a header row and then that group's
         * events, so each header row marks where its group starts. Both screen_data and each
         * group's data list must be non-null.
         */
        public LinkedList<DividendEvent> addHeadersAndFooter() {
            LinkedList<DividendEvent> list = new LinkedList<DividendEvent>();

            for (ScreenData screenData : screen_data) {
                DividendEvent header = new DividendEvent();
                // A pairId of -1 marks a header. Its timestamp is headerDate multiplied by 1000,
                // so 1600000000 becomes 1600000000000.
                header.pairId = -1;
                header.timestamp = screenData.headerDate * 1000;
                list.add(header);
                list.addAll(screenData.data);
            }
            DividendEvent footer = new DividendEvent();
            footer.pairId = -3;
            return list;
        }
    }


    public class ScreenData {
        /**
         * Shared date for the group, as a long; the header row multiplies it by 1000.
         */
        @SerializedName("header_date")
        public long headerDate;
        public List<DividendEvent> data;
    }

    /**
     * One dividend entry; header rows reuse this type with only pairId and timestamp set.
     */
    public class DividendEvent {
        @SerializedName("pair_ID")
        public int pairId;
        @SerializedName("timestamp")
        public long timestamp;

        @SerializedName("stock_symbol")
        public String stockSymbol;
        public String company;
        public String companyName;
        @SerializedName("country_id")
        public String countryId;
        public String countryName;
        @SerializedName("payment_date")
        public String paymentDate;
        @SerializedName("payment_date_timestamp")
        public long paymentDateTimestamp;
        @SerializedName("eff_date")
        public String effDate;
        @SerializedName("dividend_type")
        public String type;
        @SerializedName("cash_amount")
        public String cashAmount;
        @SerializedName("cash_amount_decorated")
        public String cashAmountDecorated;
        @SerializedName("dividend_yield")
        public String yield;
        @SerializedName("dividend_yield_decorated")
        public String yieldDecorated;

    }
}
