/*
 * Models a portfolios screen reply as a list of entries, each with a screen_ID, an imp string and
 * PortfolioScreenData. The screen data holds string forms of market value and of open, daily and
 * closed profit and loss, along with the portfolio and position lists and a GroupSums record.
 * toContentValues flattens the summary strings into column-keyed ContentValues, while GroupSums
 * adds only a readable toString.
 */
package com.quaterex.investing.data.responses;

import android.content.ContentValues;

import com.quaterex.investing.data.entities.Portfolios;
import com.quaterex.investing.data.entities.Positions;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPortfoliosResponse extends BaseResponse<ArrayList<GetPortfoliosResponse.data>> {

    private static final long serialVersionUID = 5201535597770962323L;

    public static class data {

        public String screen_ID;
        public String imp;
        public PortfolioScreenData screen_data;
    }

    public static class PortfolioScreenData {

        public String id;
        public String MarketValue;
        public String OpenPL;
        public String DailyPL;
        /**
         * Boxed Integer, so it stays null when never set instead of reading as 0.
         */
        public Integer portfolio_limit;
        public String DailyPLPerc;
        public String DailyPLColor;
        public String OpenPLPerc;
        public String OpenPLColor;
        public String CurrSign;
        public String existClose;
        public String DailyPLShort;
        public String OpenPLShort;
        public String MarketValueShort;
        public String ClosedPLSum;
        public String ClosedPLSumColor;
        public ArrayList<Portfolios> portfolio;
        public ArrayList<Positions> positions;
        public GroupSums groupSums;

        /**
         * Copies only the eleven summary strings, renaming each to a snake_case key; for example,
         * OpenPLPerc goes to "open_pl_percentage" and CurrSign to "currency_sign". The id,
         * portfolio_limit, existClose, the ClosedPLSum pair, both lists and groupSums are left
         * out, so the returned values carry no portfolio id, and callers that need one must add
         * it.
         */
        public ContentValues toContentValues(){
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

    /**
     * Per-group figures, all kept as strings, including counts such as NumberOfPositions and
     * prices such as AvgPrice.
     */
    public static class GroupSums implements Serializable {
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
        public String rowId;

        /**
         * Lists all nineteen fields in declaration order as name='value', so a null field prints
         * as 'null' inside quotes; a positionType of "long" starts the text
         * GroupSums{positionType='long', and it ends with rowId and a closing brace.
         */
        @Override
        public String toString() {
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
