/*
 * Models a chart reply holding a comment, symbol attributes, event lists and a list of
 * IntervalNode candles, and exposes the candles through ChartHighLowDataInterface. Each series
 * getter walks the candles in order and copies one field per candle into a new list. Every series
 * therefore has the same length, and index i in each refers to the same candle. getSize is the
 * shared bound: when candles is null it returns zero and every getter returns an empty list. The
 * class extends the raw BaseResponse type, so the inherited data field is untyped and the chart
 * data lives in the fields declared here.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.ChartHighLowDataInterface;
import com.quaterex.investing_base.model.entities.IntervalNode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChartTimeFrameResponse extends BaseResponse implements ChartHighLowDataInterface {


    @Expose
    @SerializedName("_comment")
    private String comment;
    @Expose
    @SerializedName("attr")
    private Attr attr;
    @Expose
    @SerializedName("events")
    private Events events;
    /**
     * Every series getter indexes into this list, so its order sets the order of all series.
     */
    @Expose
    @SerializedName("candles")
    private List<IntervalNode> candles;

    /**
     * @return The comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment The _comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return The attr
     */
    public Attr getAttr() {
        return attr;
    }

    /**
     * @param attr The attr
     */
    public void setAttr(Attr attr) {
        this.attr = attr;
    }

    /**
     * @return The events
     */
    public Events getEvents() {
        return events;
    }

    /**
     * @param events The events
     */
    public void setEvents(Events events) {
        this.events = events;
    }

    /**
     * @return The candles
     */
    public List<IntervalNode> getCandles() {
        return candles;
    }

    /**
     * @param candles The candles
     */
    public void setCandles(List<IntervalNode> candles) {
        this.candles = candles;
    }

    /**
     * Returning zero for a null list is what lets the series getters loop without their own null
     * check.
     */
    @Override
    public int getSize() {
        if (candles != null) {
            return candles.size();
        }
        return 0;
    }

    @Override
    public ArrayList<Number> getOpen() {

        // Presized to the candle count so adding one entry per candle needs no regrowth.
        ArrayList<Number> data = new ArrayList<Number>(getSize());

        for (int i = 0; i < getSize(); i++) {
            data.add(candles.get(i).open);
        }

        return data;
    }

    @Override
    public ArrayList<Number> getClose() {
        ArrayList<Number> data = new ArrayList<Number>(getSize());

        for (int i = 0; i < getSize(); i++) {
            data.add(candles.get(i).close);
        }

        return data;
    }

    /**
     * Unlike the price series, volume is collected as Long values.
     */
    @Override
    public ArrayList<Long> getVolume() {
        ArrayList<Long> data = new ArrayList<Long>(getSize());

        for (int i = 0; i < getSize(); i++) {
            data.add(candles.get(i).volume);
        }

        return data;
    }

    /**
     * The high series is read from each candle's max field, and the low series below from min.
     */
    @Override
    public ArrayList<Number> getHigh() {
        ArrayList<Number> data = new ArrayList<Number>(getSize());

        for (int i = 0; i < getSize(); i++) {
            data.add(candles.get(i).max);
        }

        return data;
    }

    @Override
    public ArrayList<Number> getLow() {
        ArrayList<Number> data = new ArrayList<Number>(getSize());

        for (int i = 0; i < getSize(); i++) {
            data.add(candles.get(i).min);
        }

        return data;
    }

    /**
     * Each start_timestamp goes to the Date constructor, which treats it as milliseconds since the
     * epoch, so a value of 1000 gives a Date one second after the epoch.
     */
    @Override
    public ArrayList<Date> getDate() {
        ArrayList<Date> data = new ArrayList<Date>(getSize());

        for (int i = 0; i < getSize(); i++) {
            data.add(new Date(candles.get(i).start_timestamp));
        }

        return data;
    }


    /**
     * Chart metadata for the instrument, filled through Gson under the snake_case key in each
     * annotation.
     */
    public class Attr {

        @Expose
        @SerializedName("symbol")
        private String symbol;
        @Expose
        @SerializedName("interval")
        private String interval;
        /**
         * Kept separate from lastValue below, each read from its own JSON key.
         */
        @Expose
        @SerializedName("last_close_value")
        private double lastCloseValue;
        @Expose
        @SerializedName("last_value")
        private double lastValue;
        @Expose
        @SerializedName("pair_id")
        private int pairId;
        /**
         * This and server_time stay as raw values; nothing here parses them into dates.
         */
        @Expose
        @SerializedName("last_update_datetime")
        private String lastUpdateDatetime;
        /**
         * Decimal places as sent in the reply; this class does not apply them to the candle
         * values.
         */
        @Expose
        @SerializedName("decimals")
        private int decimals;
        @Expose
        @SerializedName("exchange_id")
        private int exchangeId;
        @Expose
        @SerializedName("server_time")
        private int serverTime;

        /**
         * @return The symbol
         */
        public String getSymbol() {
            return symbol;
        }

        /**
         * @param symbol The symbol
         */
        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        /**
         * @return The interval
         */
        public String getInterval() {
            return interval;
        }

        /**
         * @param interval The interval
         */
        public void setInterval(String interval) {
            this.interval = interval;
        }

        /**
         * @return The lastCloseValue
         */
        public double getLastCloseValue() {
            return lastCloseValue;
        }

        /**
         * @param lastCloseValue The last_close_value
         */
        public void setLastCloseValue(double lastCloseValue) {
            this.lastCloseValue = lastCloseValue;
        }

        /**
         * @return The lastValue
         */
        public double getLastValue() {
            return lastValue;
        }

        /**
         * @param lastValue The last_value
         */
        public void setLastValue(double lastValue) {
            this.lastValue = lastValue;
        }

        /**
         * @return The pairId
         */
        public int getPairId() {
            return pairId;
        }

        /**
         * @param pairId The pair_id
         */
        public void setPairId(int pairId) {
            this.pairId = pairId;
        }

        /**
         * @return The lastUpdateDatetime
         */
        public String getLastUpdateDatetime() {
            return lastUpdateDatetime;
        }

        /**
         * @param lastUpdateDatetime The last_update_datetime
         */
        public void setLastUpdateDatetime(String lastUpdateDatetime) {
            this.lastUpdateDatetime = lastUpdateDatetime;
        }

        /**
         * @return The decimals
         */
        public int getDecimals() {
            return decimals;
        }

        /**
         * @param decimals The decimals
         */
        public void setDecimals(int decimals) {
            this.decimals = decimals;
        }

        /**
         * @return The exchangeId
         */
        public int getExchangeId() {
            return exchangeId;
        }

        /**
         * @param exchangeId The exchange_id
         */
        public void setExchangeId(int exchangeId) {
            this.exchangeId = exchangeId;
        }

        /**
         * @return The serverTime
         */
        public int getServerTime() {
            return serverTime;
        }

        /**
         * @param serverTime The server_time
         */
        public void setServerTime(int serverTime) {
            this.serverTime = serverTime;
        }

    }

    /**
     * ec and news hold untyped Object entries, so Gson fills them with its default structures such
     * as maps and lists.
     */
    public class Events {

        @Expose
        @SerializedName("ec")
        private List<Object> ec;
        @Expose
        @SerializedName("news")
        private List<Object> news;

        /**
         * @return The ec
         */
        public List<Object> getEc() {
            return ec;
        }

        /**
         * @param ec The ec
         */
        public void setEc(List<Object> ec) {
            this.ec = ec;
        }

        /**
         * @return The news
         */
        public List<Object> getNews() {
            return news;
        }

        /**
         * @param news The news
         */
        public void setNews(List<Object> news) {
            this.news = news;
        }

    }
}
