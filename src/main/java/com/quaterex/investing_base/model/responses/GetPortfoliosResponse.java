/*
 * Models a portfolio reply as a list of data entries, each with a screen_ID, an imp string and a
 * PortfolioScreenData. That screen data holds the headline totals, a GroupSums, positions and
 * portfolios. toContentValues turns the headline totals into an Android ContentValues keyed by
 * snake_case names. GroupSums carries the same kind of figures per group, with a toString for
 * logging.
 */
package com.quaterex.investing_base.model.responses;

import android.content.ContentValues;

import com.quaterex.investing_base.model.entities.Portfolios;
import com.quaterex.investing_base.model.entities.Positions;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPortfoliosResponse extends BaseResponse<ArrayList<GetPortfoliosResponse.data>> {

    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {
        public String screen_ID;
        public String imp;
        public PortfolioScreenData screen_data;
    }

    /**
     * Every figure here is a String; only portfolio_limit is numeric, and as an Integer it stays
     * null rather than 0 when never set.
     */
    public static class PortfolioScreenData {
        public String MarketValue;
        public String MarketValueShort;
        public String OpenPL;
        public String OpenPLPerc;
        public String OpenPLShort;
        public String OpenPLColor;
        public String DailyPL;
        public String DailyPLPerc;
        public String DailyPLShort;
        public String DailyPLColor;
        public GroupSums groupSums;
        public String CurrSign;
        public ArrayList<Positions> positions;
        public ArrayList<Portfolios> portfolio;
        public String existClose;
        public String ClosedPLSum;
        public String ClosedPLSumColor;
        public String id;
        public Integer portfolio_limit;

        public PortfolioScreenData() {
        }


        /**
         * Copies only the eleven headline figures, renaming each to a snake_case key; for example,
         * OpenPLPerc goes to "open_pl_percentage". groupSums, positions, portfolio, existClose,
         * the ClosedPL fields, id and portfolio_limit are left out. A null field is stored as a
         * null value under its key, not skipped.
         */
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();

            values.put("market_value", MarketValue);
            values.put("market_value_short", MarketValueShort);
            values.put("open_pl", OpenPL);
            values.put("open_pl_short", OpenPLShort);
            values.put("open_pl_percentage", OpenPLPerc);
            values.put("open_pl_color", OpenPLColor);
            values.put("daily_pl", DailyPL);
            values.put("daily_pl_short", DailyPLShort);
            values.put("daily_pl_percentage", DailyPLPerc);
            values.put("daily_pl_color", DailyPLColor);
            values.put("currency_sign", CurrSign);

            return values;
        }

    }

    // sums for group
    public static class GroupSums implements Serializable {
        /**
         * These fields mirror the screen totals per group and add position details such as
         * AvgPrice, Amount, NumberOfPositions and pairdId. rowId is declared first but printed
         * last by toString.
         */
        public String rowId;
        public String positionType;
        public String portfolioID;
        public String CurrSign;
        public String MarketValue;
        public String MarketValueShort;
        public String OpenPL;
        public String OpenPLShort;
        public String OpenPLPerc;
        public String OpenPLColor;
        public String DailyPL;
        public String DailyPLShort;
        public String DailyPLPerc;
        public String DailyPLColor;
        public String AvgPrice;
        public String Amount;
        public String instrumentCurrSign;
        public String NumberOfPositions;
        public String pairdId;

        public GroupSums() {
        }

        @Override
        public String toString() {
            // Prints every field as name='value', so a null prints as 'null' inside quotes and
            // looks the same as the text "null".
            return "GroupSums{" +
                    "positionType='" + positionType + '\'' +
                    ", portfolioID='" + portfolioID + '\'' +
                    ", CurrSign='" + CurrSign + '\'' +
                    ", MarketValue='" + MarketValue + '\'' +
                    ", MarketValueShort='" + MarketValueShort + '\'' +
                    ", OpenPL='" + OpenPL + '\'' +
                    ", OpenPLShort='" + OpenPLShort + '\'' +
                    ", OpenPLPerc='" + OpenPLPerc + '\'' +
                    ", OpenPLColor='" + OpenPLColor + '\'' +
                    ", DailyPL='" + DailyPL + '\'' +
                    ", DailyPLShort='" + DailyPLShort + '\'' +
                    ", DailyPLPerc='" + DailyPLPerc + '\'' +
                    ", DailyPLColor='" + DailyPLColor + '\'' +
                    ", AvgPrice='" + AvgPrice + '\'' +
                    ", Amount='" + Amount + '\'' +
                    ", instrumentCurrSign='" + instrumentCurrSign + '\'' +
                    ", NumberOfPositions='" + NumberOfPositions + '\'' +
                    ", pairdId='" + pairdId + '\'' +
                    ", rowId='" + rowId + '\'' +
                    '}';
        }
    }

}
