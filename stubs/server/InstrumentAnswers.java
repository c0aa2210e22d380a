// Stand-in for the app's server (issue 20): the instrument screen's answers (overview table and technical
// summaries, chart candles, technical analysis, the local watchlist), computed from an instrument's stored
// quote and a price walk that ends at its last price.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class InstrumentAnswers {

    private static final String GREEN = "#0ea600";
    private static final String RED = "#ff0000";
    private static final String GREY = "#777777";
    /** Technical timeframes (the app names each Technical_<code>_text) and their candle length in seconds. */
    static final String[] TECHNICAL_TIMEFRAMES = {"300", "900", "3600", "18000", "86400", "week", "month"};
    private static final long[] TECHNICAL_SECONDS = {300, 900, 3600, 18000, 86400, 604800, 2592000};

    private InstrumentAnswers() {
    }

    private static String fmt(double value, int decimals) {
        return String.format(Locale.ROOT, "%,." + decimals + "f", value);
    }

    private static int precision(JsonObject inst) {
        JsonObject attr = inst.getAsJsonObject("attr");
        return attr.has("decimal_precision") ? attr.get("decimal_precision").getAsInt() : 2;
    }

    /**
     * count candles of step seconds ending now, each {start seconds, open, high, low, close}: a walk
     * back from the instrument's last price, the same for the same instrument and step.
     */
    static List<double[]> candles(JsonObject inst, long step, int count) {
        Random walk = new Random(inst.get("pair_ID").getAsLong() * 31 + step);
        double close = inst.getAsJsonObject("quote").get("last").getAsDouble();
        double swing = Math.min(0.08, 0.002 * Math.sqrt(step / 300.0));
        long start = System.currentTimeMillis() / 1000 / step * step;
        List<double[]> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double open = close * (1 + (walk.nextDouble() - 0.5) * swing);
            double high = Math.max(open, close) * (1 + walk.nextDouble() * swing / 4);
            double low = Math.min(open, close) * (1 - walk.nextDouble() * swing / 4);
            list.add(0, new double[]{start - i * step, open, high, low, close});
            close = open;
        }
        return list;
    }

    /** chart_range.php: the candles of a range code of the overview chart (d, w, 1m, 1y, 5y, max). */
    static JsonObject chartRange(JsonObject inst, String range) {
        long step;
        int count;
        switch (range == null ? "d" : range) {
            case "w": step = 1800; count = 336; break;
            case "1m": step = 86400; count = 30; break;
            case "1y": step = 604800; count = 52; break;
            case "5y": step = 2592000; count = 60; break;
            case "max": step = 2592000; count = 120; break;
            default: step = 300; count = 288; break;
        }
        JsonArray candles = new JsonArray();
        for (double[] c : candles(inst, step, count)) {
            JsonObject node = new JsonObject();
            node.addProperty("start_timestamp", (long) c[0] * 1000);
            node.addProperty("open", c[1]);
            node.addProperty("max", c[2]);
            node.addProperty("min", c[3]);
            node.addProperty("close", c[4]);
            node.addProperty("volume", 1000 + (long) (c[2] - c[3]) * 100);
            candles.add(node);
        }
        JsonObject attr = new JsonObject();
        attr.addProperty("pair_id", inst.get("pair_ID").getAsLong());
        attr.addProperty("symbol", inst.getAsJsonObject("attr").get("pair_symbol").getAsString());
        attr.addProperty("interval", range);
        attr.addProperty("decimals", precision(inst));
        attr.addProperty("last_value", inst.getAsJsonObject("quote").get("last").getAsDouble());
        attr.addProperty("last_close_value", inst.getAsJsonObject("quote").get("last_close_value").getAsDouble());
        attr.addProperty("server_time", System.currentTimeMillis() / 1000);
        JsonObject body = new JsonObject();
        body.add("candles", candles);
        body.add("attr", attr);
        return body;
    }

    private static JsonObject row(String key, String val) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("val", val);
        return o;
    }

    /** The overview table: the day's figures of the quote and the year's range of the weekly walk. */
    static JsonArray overviewTable(JsonObject inst) {
        JsonObject q = inst.getAsJsonObject("quote");
        int dp = precision(inst);
        double yearLow = Double.MAX_VALUE, yearHigh = 0;
        for (double[] c : candles(inst, 604800, 52)) {
            yearHigh = Math.max(yearHigh, c[2]);
            yearLow = Math.min(yearLow, c[3]);
        }
        JsonArray table = new JsonArray();
        table.add(row("Prev. Close", fmt(q.get("last_close_value").getAsDouble(), dp)));
        table.add(row("Open", fmt(q.get("open").getAsDouble(), dp)));
        table.add(row("Day's Range", fmt(q.get("low").getAsDouble(), dp) + " - " + fmt(q.get("high").getAsDouble(), dp)));
        table.add(row("52 wk Range", fmt(yearLow, dp) + " - " + fmt(yearHigh, dp)));
        table.add(row("Volume", q.get("volume").getAsString()));
        return table;
    }

    private static String action(int buy, int sell) {
        return buy > sell ? "Buy" : sell > buy ? "Sell" : "Neutral";
    }

    private static String color(String action) {
        return action.contains("Buy") ? GREEN : action.contains("Sell") ? RED : GREY;
    }

    /** Simple and exponential averages of the last n closes. */
    private static double[] average(List<double[]> candles, int n) {
        double sum = 0;
        double ema = candles.get(candles.size() - n)[4];
        double k = 2.0 / (n + 1);
        for (int i = candles.size() - n; i < candles.size(); i++) {
            sum += candles.get(i)[4];
            ema = candles.get(i)[4] * k + ema * (1 - k);
        }
        return new double[]{sum / n, ema};
    }

    /** Relative strength index of the last 14 closes. */
    private static double rsi(List<double[]> candles) {
        double up = 0, down = 0;
        for (int i = candles.size() - 14; i < candles.size(); i++) {
            double change = candles.get(i)[4] - candles.get(i - 1)[4];
            up += Math.max(0, change);
            down += Math.max(0, -change);
        }
        return down == 0 ? 100 : 100 - 100 / (1 + up / down);
    }

    /** The technical analysis of one timeframe: pivot points of the last closed candle, averages, indicators. */
    static JsonObject technical(JsonObject inst, int timeframe) {
        List<double[]> candles = candles(inst, TECHNICAL_SECONDS[timeframe], 201);
        int dp = precision(inst);
        double last = candles.get(candles.size() - 1)[4];
        int maBuy = 0, maSell = 0;
        JsonArray ma = new JsonArray();
        for (int n : new int[]{5, 10, 20, 50, 100, 200}) {
            double[] avg = average(candles, n);
            String simple = last >= avg[0] ? "Buy" : "Sell";
            String exponential = last >= avg[1] ? "Buy" : "Sell";
            maBuy += ("Buy".equals(simple) ? 1 : 0) + ("Buy".equals(exponential) ? 1 : 0);
            maSell += ("Sell".equals(simple) ? 1 : 0) + ("Sell".equals(exponential) ? 1 : 0);
            JsonObject m = new JsonObject();
            m.addProperty("text", "MA" + n);
            m.addProperty("simple", fmt(avg[0], dp));
            m.addProperty("simple_action", simple);
            m.addProperty("simple_text_color", color(simple));
            m.addProperty("exponential", fmt(avg[1], dp));
            m.addProperty("exponential_action", exponential);
            m.addProperty("exponential_text_color", color(exponential));
            ma.add(m);
        }
        double rsi = rsi(candles);
        double roc = (last / candles.get(candles.size() - 13)[4] - 1) * 100;
        int tiBuy = 0, tiSell = 0, tiNeutral = 0;
        JsonArray ti = new JsonArray();
        String[][] indicators = {
                {"RSI(14)", fmt(rsi, 3), rsi > 55 ? "Buy" : rsi < 45 ? "Sell" : "Neutral"},
                {"ROC", fmt(roc, 3), roc > 0 ? "Buy" : roc < 0 ? "Sell" : "Neutral"}};
        for (String[] indicator : indicators) {
            tiBuy += "Buy".equals(indicator[2]) ? 1 : 0;
            tiSell += "Sell".equals(indicator[2]) ? 1 : 0;
            tiNeutral += "Neutral".equals(indicator[2]) ? 1 : 0;
            JsonObject t = new JsonObject();
            t.addProperty("text", indicator[0]);
            t.addProperty("value", indicator[1]);
            t.addProperty("action", indicator[2]);
            t.addProperty("action_color_text", color(indicator[2]));
            ti.add(t);
        }
        double[] prev = candles.get(candles.size() - 2);
        double pivot = (prev[2] + prev[3] + prev[4]) / 3, range = prev[2] - prev[3];
        String[] levels = {"S2", "S1", "Pivot Points", "R1", "R2"};
        double[] classic = {pivot - range, 2 * pivot - prev[2], pivot, 2 * pivot - prev[3], pivot + range};
        double[] fibonacci = {pivot - 0.618 * range, pivot - 0.382 * range, pivot, pivot + 0.382 * range, pivot + 0.618 * range};
        JsonArray pivots = new JsonArray();
        for (int i = 0; i < levels.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("text", levels[i]);
            p.addProperty("value_class", fmt(classic[i], dp));
            p.addProperty("value_fib", fmt(fibonacci[i], dp));
            pivots.add(p);
        }
        String maText = action(maBuy, maSell);
        String tiText = action(tiBuy, tiSell);
        String mainText = maText.equals(tiText) && !"Neutral".equals(maText) ? "Strong " + maText : action(maBuy + tiBuy, maSell + tiSell);
        JsonObject main = new JsonObject();
        main.addProperty("text", mainText);
        main.addProperty("text_color", color(mainText));
        JsonObject maSummary = new JsonObject();
        maSummary.addProperty("ma_buy", String.valueOf(maBuy));
        maSummary.addProperty("ma_sell", String.valueOf(maSell));
        maSummary.addProperty("ma_text", maText);
        maSummary.addProperty("ma_text_color", color(maText));
        JsonObject tiSummary = new JsonObject();
        tiSummary.addProperty("ti_buy", String.valueOf(tiBuy));
        tiSummary.addProperty("ti_sell", String.valueOf(tiSell));
        tiSummary.addProperty("ti_neutral", String.valueOf(tiNeutral));
        tiSummary.addProperty("ti_text", tiText);
        tiSummary.addProperty("ti_text_color", color(tiText));
        JsonObject data = new JsonObject();
        data.addProperty("pair_id", inst.get("pair_ID").getAsString());
        data.addProperty("timeframe", TECHNICAL_TIMEFRAMES[timeframe]);
        data.add("main_summary", main);
        data.add("ma_summary", maSummary);
        data.add("ti_summary", tiSummary);
        data.add("pivot_points", pivots);
        data.add("ma", ma);
        data.add("ti", ti);
        return data;
    }

    /** Screen 25: the technical analysis of every timeframe. */
    static JsonArray technicalData(JsonObject inst) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < TECHNICAL_TIMEFRAMES.length; i++) {
            list.add(technical(inst, i));
        }
        return list;
    }

    /** The overview's technical summaries: the main summary of the hourly, daily and weekly analysis. */
    static JsonArray technicalSummary(JsonObject inst) {
        JsonArray list = new JsonArray();
        for (int i : new int[]{2, 4, 5}) {
            JsonObject main = technical(inst, i).getAsJsonObject("main_summary");
            JsonObject s = new JsonObject();
            s.addProperty("timeframe", TECHNICAL_TIMEFRAMES[i]);
            s.addProperty("text", main.get("text").getAsString());
            s.addProperty("text_color", main.get("text_color").getAsString());
            list.add(s);
        }
        return list;
    }

    /** local_portfolio_api.php: keeps the device's local watchlist as sent (pair_ids) and answers it. */
    static JsonObject localWatchlist(List<Long> kept, String pairIds) {
        if (pairIds != null) {
            kept.clear();
            for (String id : pairIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    kept.add(Long.parseLong(id.trim()));
                }
            }
        }
        JsonArray ids = new JsonArray();
        kept.forEach(ids::add);
        JsonObject data = new JsonObject();
        data.addProperty("status", true);
        data.add("pair_ids", ids);
        return data;
    }
}
