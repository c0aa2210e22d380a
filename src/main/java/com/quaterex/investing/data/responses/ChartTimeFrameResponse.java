/*
 * Holds one chart answer: a list of candles, plus instrument attributes and event lists, read by
 * Gson from the candles, attr and events keys. It implements ChartHighLowDataInterface by turning
 * the candle list into parallel lists, one per field. Each list is built by walking the candles in
 * order, so index i of the dates, opens, highs, lows, closes and volumes describes the same
 * candle. getSize gives the count every such method uses, and it reports zero when candles is
 * null, so each list then comes back empty instead of failing.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.IntervalNode;
import com.quaterex.investing.data.enums.ChartHighLowDataInterface;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends BaseResponse as a raw type, so the inherited data field is typed Object; the chart
 * content lives in the fields below instead.
 */
public class ChartTimeFrameResponse extends BaseResponse implements ChartHighLowDataInterface {
    @Expose
    @SerializedName(value = "_comment")
    private String comment;
    @Expose
    @SerializedName(value = "candles")
    private List<IntervalNode> candles;
    @Expose
    @SerializedName(value = "attr")
    private Attr attr;
    @Expose
    @SerializedName(value = "events")
    private Events events;

    public Attr getAttr() {
        return attr;
    }

    public void setAttr(final Attr attr) {
        this.attr = attr;
    }

    public List<IntervalNode> getCandles() {
        return candles;
    }

    public void setCandles(final List<IntervalNode> candles) {
        this.candles = candles;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public Events getEvents() {
        return events;
    }

    public void setEvents(final Events events) {
        this.events = events;
    }

    @Override
    public ArrayList<Date> getDate() {
        ArrayList<Date> dates = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            dates.add(new Date(candles.get(i).start_timestamp));
        }
        return dates;
    }

    @Override
    public ArrayList<Long> getVolume() {
        ArrayList<Long> longs = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            longs.add(candles.get(i).volume);
        }
        return longs;
    }

    @Override
    public ArrayList<Number> getOpen() {
        ArrayList<Number> numbers = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            numbers.add(candles.get(i).open);
        }
        return numbers;
    }

    @Override
    public ArrayList<Number> getClose() {
        ArrayList<Number> numbers = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            numbers.add(candles.get(i).close);
        }
        return numbers;
    }

    @Override
    public ArrayList<Number> getHigh() {
        ArrayList<Number> numbers = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            numbers.add(candles.get(i).max);
        }
        return numbers;
    }

    @Override
    public ArrayList<Number> getLow() {
        ArrayList<Number> numbers = new ArrayList<>(getSize());
        for (int i = 0; i < getSize(); i++) {
            numbers.add(candles.get(i).min);
        }
        return numbers;
    }

    @Override
    public int getSize() {
        if (candles != null) {
            return candles.size();
        }
        return 0;
    }

    /**
     * Economic and news events, kept as untyped lists so Gson fills each element with its default
     * mapping for the JSON found.
     */
    public class Events {
        @Expose
        @SerializedName(value = "ec")
        private List<Object> ec;
        @Expose
        @SerializedName(value = "news")
        private List<Object> news;

        public List<Object> getEc() {
            return ec;
        }

        public void setEc(final List<Object> ec) {
            this.ec = ec;
        }

        public List<Object> getNews() {
            return news;
        }

        public void setNews(final List<Object> news) {
            this.news = news;
        }
    }

    /**
     * Attributes of the charted instrument: exchange and pair IDs, symbol, interval text, last
     * update text, last value, last close value, decimal count and server time.
     */
    public class Attr {
        @Expose
        @SerializedName(value = "exchange_id")
        private int exchangeId;
        @Expose
        @SerializedName(value = "server_time")
        private int serverTime;
        @Expose
        @SerializedName(value = "symbol")
        private String symbol;
        @Expose
        @SerializedName(value = "interval")
        private String interval;
        @Expose
        @SerializedName(value = "last_update_datetime")
        private String lastUpdateDatetime;
        @Expose
        @SerializedName(value = "last_value")
        private double lastValue;
        @Expose
        @SerializedName(value = "last_close_value")
        private double lastCloseValue;
        @Expose
        @SerializedName(value = "pair_id")
        private int pairId;
        @Expose
        @SerializedName(value = "decimals")
        private int decimals;

        public int getDecimals() {
            return decimals;
        }

        public void setDecimals(final int decimals) {
            this.decimals = decimals;
        }

        public int getExchangeId() {
            return exchangeId;
        }

        public void setExchangeId(final int exchangeId) {
            this.exchangeId = exchangeId;
        }

        public String getInterval() {
            return interval;
        }

        public void setInterval(final String interval) {
            this.interval = interval;
        }

        public String getLastUpdateDatetime() {
            return lastUpdateDatetime;
        }

        public void setLastUpdateDatetime(final String lastUpdateDatetime) {
            this.lastUpdateDatetime = lastUpdateDatetime;
        }

        public double getLastValue() {
            return lastValue;
        }

        public void setLastValue(final double lastValue) {
            this.lastValue = lastValue;
        }

        public double getLastCloseValue() {
            return lastCloseValue;
        }

        public void setLastCloseValue(final double lastCloseValue) {
            this.lastCloseValue = lastCloseValue;
        }

        public int getPairId() {
            return pairId;
        }

        public void setPairId(final int pairId) {
            this.pairId = pairId;
        }

        public int getServerTime() {
            return serverTime;
        }

        public void setServerTime(final int serverTime) {
            this.serverTime = serverTime;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(final String symbol) {
            this.symbol = symbol;
        }
    }
}
