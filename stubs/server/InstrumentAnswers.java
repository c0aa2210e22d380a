// Stand-in for the app's server: the instrument screen's answers (overview table and technical
// summaries, chart candles, technical analysis, the local watchlist), computed from an instrument's stored
// quote and a price walk that ends at its last price.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
        switch (range == null ? "d" : range) {
            case "w": return chart(inst, 1800, 336, range);
            case "1m": return chart(inst, 86400, 30, range);
            case "1y": return chart(inst, 604800, 52, range);
            case "5y": return chart(inst, 2592000, 60, range);
            case "max": return chart(inst, 2592000, 120, range);
            default: return chart(inst, 300, 288, range);
        }
    }

    /** chart_init.php: candleCount candles of the chart screen's interval (seconds, week or month), newest first as the full chart reads them. */
    static JsonObject chartInit(JsonObject inst, String interval, int count) {
        long step = "week".equals(interval) ? 604800 : "month".equals(interval) ? 2592000 : Long.parseLong(interval);
        JsonObject body = chart(inst, step, Math.max(1, Math.min(count, 2000)), interval);
        Collections.reverse(body.getAsJsonArray("candles").asList());
        return body;
    }

    /** The chart answer: candles (start in milliseconds, open, max, min, close, volume) and the pair's attributes. */
    private static JsonObject chart(JsonObject inst, long step, int count, String interval) {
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
        attr.addProperty("interval", interval);
        attr.addProperty("decimals", precision(inst));
        attr.addProperty("last_value", inst.getAsJsonObject("quote").get("last").getAsDouble());
        attr.addProperty("last_close_value", inst.getAsJsonObject("quote").get("last_close_value").getAsDouble());
        attr.addProperty("server_time", System.currentTimeMillis() / 1000);
        JsonObject body = new JsonObject();
        body.add("candles", candles);
        body.add("attr", attr);
        return body;
    }

    /** chart.php: the web chart page of an instrument, its daily closes of the last three months drawn as a line. */
    static String chartPage(JsonObject inst) {
        List<double[]> days = candles(inst, 86400, 90);
        double low = Double.MAX_VALUE, high = 0;
        for (double[] c : days) {
            low = Math.min(low, c[4]);
            high = Math.max(high, c[4]);
        }
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < days.size(); i++) {
            double y = high == low ? 100 : 200 - (days.get(i)[4] - low) * 200 / (high - low);
            points.append(String.format(Locale.ROOT, "%d,%.1f ", i * 4, Math.max(0, y)));
        }
        String name = inst.getAsJsonObject("attr").get("pair_name").getAsString();
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + name + "</title></head><body>"
                + "<h3>" + name + " " + fmt(days.get(days.size() - 1)[4], precision(inst)) + "</h3>"
                + "<svg viewBox=\"0 0 360 200\" width=\"100%\"><polyline fill=\"none\" stroke=\"#1a73e8\" stroke-width=\"2\" points=\""
                + points.toString().trim() + "\"/></svg>"
                + "<p>" + fmt(low, precision(inst)) + " - " + fmt(high, precision(inst)) + "</p></body></html>";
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

    /**
     * The technical analysis of one timeframe: pivot points of the last closed candle, averages, indicators.
     * The monthly history is ten years long, so it has no 200-month average.
     */
    static JsonObject technical(JsonObject inst, int timeframe) {
        List<double[]> candles = candles(inst, TECHNICAL_SECONDS[timeframe], "month".equals(TECHNICAL_TIMEFRAMES[timeframe]) ? 120 : 201);
        int dp = precision(inst);
        double last = candles.get(candles.size() - 1)[4];
        int maBuy = 0, maSell = 0;
        JsonArray ma = new JsonArray();
        for (int n : new int[]{5, 10, 20, 50, 100, 200}) {
            if (n >= candles.size()) {
                continue;
            }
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
        // from the daily timeframe up the third levels are given too
        boolean third = TECHNICAL_SECONDS[timeframe] >= 86400;
        String[] levels = {"S3", "S2", "S1", "Pivot Points", "R1", "R2", "R3"};
        double[] classic = {prev[3] - 2 * (prev[2] - pivot), pivot - range, 2 * pivot - prev[2], pivot, 2 * pivot - prev[3], pivot + range, prev[2] + 2 * (pivot - prev[3])};
        double[] fibonacci = {pivot - range, pivot - 0.618 * range, pivot - 0.382 * range, pivot, pivot + 0.382 * range, pivot + 0.618 * range, pivot + range};
        JsonArray pivots = new JsonArray();
        for (int i = third ? 0 : 1; i < levels.length - (third ? 0 : 1); i++) {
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

    /** Screen 26: the next four monthly contracts of a future, priced from its last price and a carry per month. */
    static JsonArray contracts(JsonObject inst) {
        JsonObject q = inst.getAsJsonObject("quote");
        int dp = precision(inst);
        double change = q.get("last").getAsDouble() - q.get("last_close_value").getAsDouble();
        JsonArray list = new JsonArray();
        LocalDate month = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1);
        for (int i = 1; i <= 4; i++) {
            double carry = 1 + 0.004 * i;
            JsonObject c = new JsonObject();
            c.addProperty("month", month.plusMonths(3L * i).format(DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH)));
            c.addProperty("last", fmt(q.get("last").getAsDouble() * carry, dp));
            c.addProperty("change", (change >= 0 ? "+" : "") + fmt(change * carry, dp));
            c.addProperty("open", fmt(q.get("open").getAsDouble() * carry, dp));
            c.addProperty("high", fmt(q.get("high").getAsDouble() * carry, dp));
            c.addProperty("low", fmt(q.get("low").getAsDouble() * carry, dp));
            c.addProperty("volume", String.valueOf(20000 / i));
            c.addProperty("time", LocalTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("HH:mm")));
            list.add(c);
        }
        return list;
    }

    /** The top holdings of a fund: its holdings' names and symbols with their weights. */
    static JsonArray topHoldings(JsonObject fund, DataSet data) {
        JsonArray list = new JsonArray();
        for (JsonElement h : fund.getAsJsonArray("holdings")) {
            JsonObject attr = data.instruments.get(h.getAsJsonObject().get("pair_ID").getAsLong()).getAsJsonObject("attr");
            JsonObject o = new JsonObject();
            o.addProperty("name", attr.get("pair_name").getAsString());
            o.addProperty("symbol", attr.get("pair_symbol").getAsString());
            o.addProperty("pair_ID", h.getAsJsonObject().get("pair_ID").getAsString());
            o.addProperty("weight", h.getAsJsonObject().get("weight").getAsString());
            list.add(o);
        }
        return list;
    }

    private static JsonObject share(String keyName, String key, double value, String color) {
        JsonObject o = new JsonObject();
        o.addProperty(keyName, key);
        o.addProperty("val", fmt(value, 2));
        if (color != null) {
            o.addProperty("color", color);
            o.addProperty("fldname", key.toLowerCase(Locale.ROOT));
        }
        return o;
    }

    /** Screen 125: a fund's strategy, its asset, region and sector allocation summed from its holdings, and its top holdings. */
    static JsonObject holdings(JsonObject fund, DataSet data) {
        double stocks = 0;
        java.util.Map<String, Double> sectors = new java.util.TreeMap<>();
        for (JsonElement h : fund.getAsJsonArray("holdings")) {
            JsonObject held = data.instruments.get(h.getAsJsonObject().get("pair_ID").getAsLong());
            double weight = h.getAsJsonObject().get("weight").getAsDouble();
            stocks += weight;
            String sector = held.has("profile") ? held.getAsJsonObject("profile").getAsJsonObject("common_data").get("sector").getAsString() : "Other";
            sectors.merge(sector, weight, Double::sum);
        }
        JsonArray assets = new JsonArray();
        assets.add(share("key", "Stocks", stocks, GREEN));
        assets.add(share("key", "Cash", 100 - stocks, GREY));
        JsonArray regions = new JsonArray();
        regions.add(share("key", "United States", stocks, null));
        JsonArray sectorData = new JsonArray();
        sectors.forEach((sector, weight) -> {
            JsonObject o = share("type", sector, weight, null);
            o.addProperty("fieldname", sector.toLowerCase(Locale.ROOT));
            sectorData.add(o);
        });
        JsonObject info = new JsonObject();
        info.addProperty("investmentStrategyData", fund.getAsJsonObject("profile").get("summary").getAsString());
        info.add("assetsAllocation", assets);
        info.add("stockRegionData", regions);
        info.add("stockSectorData", sectorData);
        info.add("topHoldings", topHoldings(fund, data));
        return info;
    }

    /** Rows of an instrument's dividends or earnings history page. */
    static final int HISTORY_PAGE = 4;

    /** The paging cursor the app sends (the last row's time of the page before): none or 0 is the newest page. */
    static long before(String lastTimestamp) {
        long ts = lastTimestamp == null || lastTimestamp.isEmpty() ? 0 : Long.parseLong(lastTimestamp);
        return ts > 0 ? ts : Long.MAX_VALUE;
    }

    /** Screen 87: a page of an instrument's dividends, newest first, older than lasttimestamp when given, with its summary. */
    static JsonObject dividends(JsonObject inst, DataSet data, String lastTimestamp) {
        long before = before(lastTimestamp);
        List<JsonObject> paid = new ArrayList<>();
        for (JsonElement e : data.dividends) {
            if (e.getAsJsonObject().get("pair_ID").getAsLong() == inst.get("pair_ID").getAsLong()) {
                paid.add(e.getAsJsonObject());
            }
        }
        paid.sort((a, b) -> Long.compare(Answers.timestampOf(b), Answers.timestampOf(a)));
        JsonArray quarterly = new JsonArray();
        double year = 0;
        long next = 0, last = 0;
        for (JsonObject d : paid) {
            long exDate = Answers.timestampOf(d);
            if (exDate > System.currentTimeMillis() / 1000) {
                next = exDate;
            }
            if (exDate < before && quarterly.size() < HISTORY_PAGE) {
                JsonObject q = new JsonObject();
                q.addProperty("ex_div_date", String.valueOf(exDate));
                q.addProperty("payment_date", String.valueOf(exDate + 86400L * (d.has("payment_date_offset") ? d.get("payment_date_offset").getAsInt() : 0)));
                q.addProperty("dividend", d.get("dividend").getAsString());
                q.addProperty("yield", d.get("yield").getAsString());
                q.addProperty("type", "3M");
                quarterly.add(q);
                last = exDate;
            }
        }
        if (!paid.isEmpty()) {
            year = Double.parseDouble(paid.get(0).get("dividend").getAsString()) * 4;
        }
        JsonObject info = new JsonObject();
        info.addProperty("last_div_yield", paid.isEmpty() ? "-" : paid.get(0).get("yield").getAsString());
        info.addProperty("annualized_payout", fmt(year, 2));
        info.addProperty("payout_ratio", "-");
        info.addProperty("annualized_growth_5th_years", "-");
        info.addProperty("next_div_time", next == 0 ? "-" : String.valueOf(next));
        JsonObject sd = new JsonObject();
        sd.add("quarterly", quarterly);
        sd.add("financial_info", info);
        sd.addProperty("hasMoreData", last != 0 && Answers.timestampOf(paid.get(paid.size() - 1)) < last);
        JsonObject screen = new JsonObject();
        screen.addProperty("screen_ID", "87");
        screen.add("screen_data", sd);
        JsonArray list = new JsonArray();
        list.add(screen);
        JsonObject body = new JsonObject();
        body.add("data", list);
        body.addProperty("last_timestamp", last == 0 && lastTimestamp != null ? lastTimestamp : String.valueOf(last));
        return body;
    }

    /** An instrument's released earnings, newest first. */
    private static List<JsonObject> released(JsonObject inst, DataSet data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.earnings) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("pair_ID").getAsLong() == inst.get("pair_ID").getAsLong() && Answers.timestampOf(o) <= System.currentTimeMillis() / 1000) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(Answers.timestampOf(b), Answers.timestampOf(a)));
        return list;
    }

    private static String period(JsonObject earning) {
        return LocalDate.now(ZoneOffset.UTC).plusDays(earning.get("day_offset").getAsInt()).minusMonths(1)
                .format(DateTimeFormatter.ofPattern("MM/yyyy", Locale.ENGLISH));
    }

    /**
     * Screen 62: the released earnings (EPS and revenue against their forecasts), newest first: a page, or with
     * lasttimestamp the rows down to it and the page older than it (the app refills its table from each answer).
     */
    static JsonArray earningsHistory(JsonObject inst, DataSet data, String lastTimestamp) {
        JsonArray list = new JsonArray();
        long before = before(lastTimestamp);
        int older = 0;
        for (JsonObject e : released(inst, data)) {
            if (Answers.timestampOf(e) < before && older++ == HISTORY_PAGE) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("isLastEarning", list.size() == 0);
            o.addProperty("pairID", inst.get("pair_ID").getAsString());
            o.addProperty("release_date_ts", String.valueOf(Answers.timestampOf(e)));
            o.addProperty("period_date", period(e));
            o.addProperty("eps", e.get("actual").getAsString());
            o.addProperty("eps_forecast", e.get("forecast").getAsString());
            o.addProperty("color", Double.parseDouble(e.get("actual").getAsString()) >= Double.parseDouble(e.get("forecast").getAsString()) ? GREEN : RED);
            o.addProperty("revenue", e.get("revenue").getAsString());
            o.addProperty("revenue_forecast", e.get("revenue_forecast").getAsString());
            o.addProperty("revenue_color", Double.parseDouble(e.get("revenue").getAsString().replaceAll("[^0-9.]", ""))
                    >= Double.parseDouble(e.get("revenue_forecast").getAsString().replaceAll("[^0-9.]", "")) ? GREEN : RED);
            list.add(o);
        }
        return list;
    }

    /** chart_earning.php: the released earnings, oldest first, as the earnings chart's bars. */
    static JsonArray earningsChart(JsonObject inst, DataSet data) {
        JsonArray list = new JsonArray();
        List<JsonObject> oldestFirst = released(inst, data);
        Collections.reverse(oldestFirst);
        for (JsonObject e : oldestFirst) {
            JsonObject o = new JsonObject();
            o.addProperty("period_date", period(e));
            o.addProperty("release_date_ts", String.valueOf(Answers.timestampOf(e)));
            o.addProperty("release_date", LocalDate.now(ZoneOffset.UTC).plusDays(e.get("day_offset").getAsInt()).toString());
            o.addProperty("eps", e.get("actual").getAsString());
            o.addProperty("actual", e.get("actual").getAsString());
            o.addProperty("eps_forecast", e.get("forecast").getAsString());
            o.addProperty("forecast", e.get("forecast").getAsString());
            o.addProperty("revenue", e.get("revenue").getAsString());
            o.addProperty("revenue_forecast", e.get("revenue_forecast").getAsString());
            list.add(o);
        }
        return list;
    }

    private static final String[][] STATEMENTS = {
            {"INC", "total_revenue", "gross_profit", "operation_income", "net_income"},
            {"BAL", "total_assets", "total_liabilities", "total_equity"},
            {"CAS", "operating", "investing", "financing", "net_change"}};

    /** A statement's periods (newest first) of one length, each with its figures in millions. */
    private static JsonArray statementRows(JsonArray periods, String[] statement, int months) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : periods) {
            JsonObject p = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(p.get("date").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("date", date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            row.addProperty("timestamp", date.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
            row.addProperty("plength", String.valueOf(months));
            for (int i = 1; i < statement.length; i++) {
                row.addProperty(statement[i], fmt(figure(p, statement[i]), 0));
            }
            rows.add(row);
        }
        return rows;
    }

    /** A figure of a period; equity and the net change of cash follow from the others, cache is the cash held. */
    private static double figure(JsonObject period, String name) {
        switch (name) {
            case "cache":
                return period.get("cash").getAsDouble();
            case "total_equity":
                return period.get("total_assets").getAsDouble() - period.get("total_liabilities").getAsDouble();
            case "net_change":
                return period.get("operating").getAsDouble() + period.get("investing").getAsDouble() + period.get("financing").getAsDouble();
            default:
                return period.get(name).getAsDouble();
        }
    }

    /** The chart's two series of a statement (revenue and net income, assets and liabilities, cash and its change). */
    private static JsonObject statementChart(JsonArray periods, String first, String second, String firstName, String secondName) {
        JsonArray items = new JsonArray();
        for (JsonElement e : periods) {
            JsonObject item = new JsonObject();
            item.addProperty(first, String.valueOf(figure(e.getAsJsonObject(), first)));
            item.addProperty(second, String.valueOf(figure(e.getAsJsonObject(), second)));
            items.add(item);
        }
        JsonObject trans = new JsonObject();
        trans.addProperty(first, firstName);
        trans.addProperty(second, secondName);
        JsonObject chart = new JsonObject();
        chart.add("data", items);
        chart.add("trans", trans);
        return chart;
    }

    private static JsonObject rowData(String trans, String type, String val) {
        JsonObject o = new JsonObject();
        o.addProperty("trans", trans);
        o.addProperty("type", type);
        o.addProperty("val", val);
        return o;
    }

    /** Screen 28: a stock's income statement, balance sheet and cash flow, quarterly and annual, with charts and key figures. */
    static JsonArray financials(JsonObject inst) {
        JsonObject fin = inst.getAsJsonObject("financials");
        JsonObject table = new JsonObject();
        JsonObject charts = new JsonObject();
        for (String length : new String[]{"quarterly", "annual"}) {
            JsonArray periods = fin.getAsJsonArray(length);
            JsonObject byStatement = new JsonObject();
            for (String[] statement : STATEMENTS) {
                byStatement.add(statement[0], statementRows(periods, statement, "annual".equals(length) ? 12 : 3));
            }
            table.add(length, byStatement);
            JsonObject chart = new JsonObject();
            chart.add("INC", statementChart(periods, "total_revenue", "net_income", "Total Revenue", "Net Income"));
            chart.add("BAL", statementChart(periods, "total_assets", "total_liabilities", "Total Assets", "Total Liabilities"));
            chart.add("CAS", statementChart(periods, "cache", "net_change", "Cash", "Net Change in Cash"));
            charts.add(length, chart);
        }
        JsonObject last = fin.getAsJsonArray("quarterly").get(0).getAsJsonObject();
        JsonObject year = fin.getAsJsonArray("annual").get(0).getAsJsonObject();
        double margin = figure(last, "net_income") * 100 / figure(last, "total_revenue");
        JsonObject rowdata = new JsonObject();
        JsonArray inc = new JsonArray();
        inc.add(rowData("Net Profit Margin", "(MRQ)", fmt(margin, 2) + "%"));
        inc.add(rowData("Revenue", "(TTM)", fmt(figure(year, "total_revenue"), 0)));
        rowdata.add("INC", inc);
        JsonArray bal = new JsonArray();
        bal.add(rowData("Total Debt to Equity", "(MRQ)", fmt(figure(last, "total_liabilities") * 100 / figure(last, "total_equity"), 2) + "%"));
        rowdata.add("BAL", bal);
        JsonArray cas = new JsonArray();
        cas.add(rowData("Cash Flow from Operations", "(MRQ)", fmt(figure(last, "operating"), 0)));
        rowdata.add("CAS", cas);
        JsonObject sd = new JsonObject();
        sd.add("tbl_data", table);
        sd.add("chart_data", charts);
        sd.add("rowdata", rowdata);
        sd.addProperty("fsummary", inst.getAsJsonObject("attr").get("pair_name").getAsString() + " reported quarterly revenue of "
                + fmt(figure(last, "total_revenue"), 0) + " million and a net profit margin of " + fmt(margin, 2) + "%.");
        JsonObject screen = new JsonObject();
        screen.addProperty("screen_ID", "28");
        screen.add("screen_data", sd);
        JsonArray list = new JsonArray();
        list.add(screen);
        return list;
    }

    /** Screen 124: an instrument's profile; a stock the screener lists links its sector and industry to the screener's keys. */
    static JsonObject profile(JsonObject inst, DataSet data) {
        JsonObject profile = inst.getAsJsonObject("profile").deepCopy();
        for (JsonElement e : data.tools.getAsJsonObject("screener").getAsJsonArray("stocks")) {
            JsonObject stock = e.getAsJsonObject();
            if (stock.get("pair_ID").getAsLong() == inst.get("pair_ID").getAsLong()) {
                JsonObject links = new JsonObject();
                links.add("sector", stock.get("sector"));
                links.add("industry", stock.get("industry"));
                profile.add("stock_screener", links);
            }
        }
        return profile;
    }

    /** Screen 86: where a crypto currency trades, each exchange's price from the instrument's quote and the exchange's premium. */
    static JsonObject cryptoMarkets(JsonObject inst, DataSet data) {
        JsonObject q = inst.getAsJsonObject("quote");
        JsonObject attr = inst.getAsJsonObject("attr");
        int dp = precision(inst);
        double close = q.get("last_close_value").getAsDouble();
        JsonArray list = new JsonArray();
        for (JsonElement e : inst.getAsJsonArray("markets")) {
            JsonObject m = e.getAsJsonObject();
            double last = q.get("last").getAsDouble() * (1 + m.get("premium").getAsDouble());
            JsonObject pair = new JsonObject();
            pair.addProperty("pair_ID", m.get("pair_ID").getAsLong());
            pair.addProperty("pair_name", attr.get("pair_name").getAsString());
            pair.addProperty("exchange_name", m.get("exchange").getAsString());
            pair.addProperty("last", fmt(last, dp));
            pair.addProperty("change_val", fmt(last - close, dp));
            pair.addProperty("pair_change_percent", (last >= close ? "+" : "") + fmt((last - close) * 100 / close, 2) + "%");
            pair.addProperty("pair_change_color", last >= close ? GREEN : RED);
            pair.addProperty("volume", m.get("volume").getAsString());
            pair.addProperty("last_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            list.add(pair);
        }
        // the pair's own currency, as the data set's currency list names it
        JsonArray currencies = new JsonArray();
        for (JsonElement e : data.tools.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("currency_short_name").getAsString().equals(attr.get("currency_in").getAsString())) {
                JsonObject currency = new JsonObject();
                currency.add("cur_id", c.get("currency_ID"));
                currency.add("name", c.get("currency_symbol"));
                currency.add("short_name", c.get("currency_short_name"));
                currency.add("fullname", c.get("fullname"));
                currency.add("country_id", c.get("countryId"));
                currencies.add(currency);
            }
        }
        JsonObject sd = new JsonObject();
        sd.add("market_pair_list", list);
        sd.add("additional_currencies", currencies);
        return sd;
    }

    /**
     * sentiments_api.php: a user's bullish/bearish calls (action add: content_ID, type; close: id;
     * get_user_sentiments, in the order sort names, newest first by default), each with its open rate,
     * its change since (to the close rate once closed), its pair type in instrument_map, and the share
     * of bearish calls among everyone's open calls on its pair. Null for an unknown content_ID or open id.
     */
    static JsonArray sentiments(List<JsonObject> calls, List<List<JsonObject>> everyone, JsonObject command, DataSet data, long id) {
        String action = command.has("action") ? command.get("action").getAsString() : "";
        long now = System.currentTimeMillis() / 1000;
        if ("add".equals(action)) {
            JsonObject inst = data.instruments.get(command.get("content_ID").getAsLong());
            if (inst == null) {
                return null;
            }
            JsonObject call = new JsonObject();
            call.addProperty("id", String.valueOf(id));
            call.addProperty("pair_id", inst.get("pair_ID").getAsString());
            call.addProperty("pair_name", inst.getAsJsonObject("attr").get("pair_name").getAsString());
            call.addProperty("call_type", command.get("type").getAsString());
            call.addProperty("status", "Open");
            call.addProperty("start_date", now);
            call.addProperty("open_rate", fmt(inst.getAsJsonObject("quote").get("last").getAsDouble(), precision(inst)));
            calls.add(call);
        } else if ("close".equals(action)) {
            JsonObject call = calls.stream().filter(c -> c.get("id").getAsString().equals(command.get("id").getAsString())
                    && "Open".equals(c.get("status").getAsString())).findFirst().orElse(null);
            if (call == null) {
                return null;
            }
            JsonObject inst = data.instruments.get(call.get("pair_id").getAsLong());
            call.addProperty("status", "Closed");
            call.addProperty("end_date", now);
            call.addProperty("close_rate", fmt(inst.getAsJsonObject("quote").get("last").getAsDouble(), precision(inst)));
        }
        JsonArray map = new JsonArray();
        List<String> types = new ArrayList<>();
        for (JsonObject call : calls) {
            JsonObject inst = data.instruments.get(call.get("pair_id").getAsLong());
            double open = Double.parseDouble(call.get("open_rate").getAsString().replace(",", ""));
            double rate = call.has("close_rate") ? Double.parseDouble(call.get("close_rate").getAsString().replace(",", ""))
                    : inst.getAsJsonObject("quote").get("last").getAsDouble();
            double change = ("bearish".equals(call.get("call_type").getAsString()) ? open - rate : rate - open) * 100 / open;
            call.addProperty("change", fmt(change, 2) + "%");
            call.addProperty("change_color", change >= 0 ? GREEN : RED);
            String type = inst.getAsJsonObject("attr").get("pair_type").getAsString();
            if (!types.contains(type)) {
                types.add(type);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", types.size());
                entry.addProperty("translated", Character.toUpperCase(type.charAt(0)) + type.substring(1).replace('_', ' '));
                entry.addProperty("type", type);
                map.add(entry);
            }
            call.addProperty("pair_type", types.indexOf(type) + 1);
            long[] bearsOfAll = new long[2];
            everyone.stream().flatMap(List::stream).filter(c -> "Open".equals(c.get("status").getAsString())
                    && c.get("pair_id").equals(call.get("pair_id"))).forEach(c -> {
                bearsOfAll[0] += "bearish".equals(c.get("call_type").getAsString()) ? 1 : 0;
                bearsOfAll[1]++;
            });
            call.addProperty("bearish", String.valueOf(bearsOfAll[1] == 0 ? 0 : Math.round(bearsOfAll[0] * 100.0 / bearsOfAll[1])));
        }
        List<JsonObject> ordered = new ArrayList<>(calls);
        Collections.reverse(ordered);
        String sort = command.has("sort") ? command.get("sort").getAsString() : "start_date";
        if ("status".equals(sort)) {
            ordered.sort(Comparator.comparing(c -> !"Open".equals(c.get("status").getAsString())));
        } else if ("end_date".equals(sort)) {
            ordered.sort(Comparator.comparingLong(c -> c.has("end_date") ? -c.get("end_date").getAsLong() : 0));
        } else if ("change".equals(sort)) {
            ordered.sort(Comparator.comparingDouble(c -> -Double.parseDouble(c.get("change").getAsString().replace("%", "").replace(",", ""))));
        }
        JsonArray list = new JsonArray();
        ordered.forEach(list::add);
        JsonObject sd = new JsonObject();
        sd.add("data", list);
        sd.add("instrument_map", map);
        JsonObject screen = new JsonObject();
        screen.add("screen_data", sd);
        JsonArray out = new JsonArray();
        out.add(screen);
        return out;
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
