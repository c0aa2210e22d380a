// Stand-in for the app's server (issue 23): the answers of the More menu's tools (fed rate monitor,
// currency converter, crypto currencies, stock screener), computed from data/tools.json and the
// instruments of the data set.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The tools' screens; Answers hands them the requests it gets for them. */
final class ToolsAnswers {

    private final JsonObject tools;

    ToolsAnswers(JsonObject tools) {
        this.tools = tools;
    }

    // ---- currency converter (screen 52) ---------------------------------------------------

    /**
     * The converter's currencies, each with its basic rate to every other one, from the last price
     * of the currency's pair against the US dollar (a currency without one is the dollar).
     */
    JsonArray currencies(Map<Long, JsonObject> instruments) {
        JsonArray list = new JsonArray();
        for (JsonElement c : tools.getAsJsonArray("currencies")) {
            JsonObject from = c.getAsJsonObject();
            JsonObject info = from.deepCopy();
            info.remove("usd_pair_ID");
            info.remove("usd_pair_inverse");
            JsonArray rates = new JsonArray();
            for (JsonElement t : tools.getAsJsonArray("currencies")) {
                JsonObject to = t.getAsJsonObject();
                if (to == from) {
                    continue;
                }
                double basic = inDollars(from, instruments) / inDollars(to, instruments);
                JsonObject rate = new JsonObject();
                rate.addProperty("currency_ID", to.get("currency_ID").getAsInt());
                rate.addProperty("basic", basic);
                rate.addProperty("reverse", 1 / basic);
                rate.addProperty("digits", basic < 10 ? 4 : 2);
                rates.add(rate);
            }
            info.add("basicRates", rates);
            list.add(info);
        }
        JsonObject group = new JsonObject();
        group.addProperty("name", "Major");
        group.addProperty("order", 1);
        group.add("data", list);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    private static double inDollars(JsonObject currency, Map<Long, JsonObject> instruments) {
        if (!currency.has("usd_pair_ID")) {
            return 1;
        }
        double last = instruments.get(currency.get("usd_pair_ID").getAsLong()).getAsJsonObject("quote").get("last").getAsDouble();
        return currency.has("usd_pair_inverse") ? 1 / last : last;
    }

    // ---- crypto currencies (screen 83) ----------------------------------------------------

    private static final String[] CRYPTO_FILTERS = {"market_cap", "volume_24h", "total_volume", "chg_24h", "chg_7d"};

    /**
     * The coins whose values fall in the ranges the app sent (its "filters"), sorted as asked, with
     * each filter's range over all coins and the market's totals (Bitcoin's share as dominance).
     */
    JsonObject crypto(StandInServer.Request r) {
        JsonObject asked = r.param("filters") == null ? new JsonObject() : JsonParser.parseString(r.param("filters")).getAsJsonObject();
        double btc = 0;
        double totalCap = 0;
        double totalVolume = 0;
        List<JsonObject> coins = new ArrayList<>();
        for (JsonElement c : tools.getAsJsonArray("crypto")) {
            JsonObject coin = c.getAsJsonObject();
            totalCap += coin.get("market_cap").getAsDouble();
            totalVolume += coin.get("volume_24h").getAsDouble();
            if ("BTC".equals(coin.get("cross_rates_name").getAsString())) {
                btc = coin.get("price_usd").getAsDouble();
            }
            coins.add(coin);
        }
        JsonObject ranges = new JsonObject();
        for (String key : CRYPTO_FILTERS) {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (JsonObject coin : coins) {
                min = Math.min(min, cryptoValue(coin, key, totalVolume));
                max = Math.max(max, cryptoValue(coin, key, totalVolume));
            }
            JsonObject range = new JsonObject();
            range.addProperty("min", fmt(min));
            range.addProperty("max", fmt(max));
            JsonArray steps = new JsonArray();
            for (int i = 0; i <= 4; i++) {
                steps.add(fmt(min + (max - min) * i / 4));
            }
            range.add("steps", steps);
            ranges.add(key, range);
        }
        String sort = r.param("sort") == null ? "NAME_UP" : r.param("sort");
        final double volume = totalVolume;
        Comparator<JsonObject> order = Comparator.comparing(c -> c.get("name").getAsString());
        if (!"NAME_UP".equals(sort)) {
            String key = sort.startsWith("PERC1D") ? "chg_24h" : sort.startsWith("PERC7D") ? "chg_7d"
                    : sort.startsWith("MARKETCAP") ? "market_cap" : sort.startsWith("VOLUME24") ? "volume_24h" : "total_volume";
            order = Comparator.comparingDouble(c -> -cryptoValue(c, key, volume));
        }
        coins.sort(order);
        JsonArray list = new JsonArray();
        for (JsonObject coin : coins) {
            boolean inRanges = true;
            for (String key : CRYPTO_FILTERS) {
                if (asked.has(key)) {
                    double value = cryptoValue(coin, key, totalVolume);
                    JsonObject range = asked.getAsJsonObject(key);
                    inRanges &= value >= range.get("min").getAsDouble() && value <= range.get("max").getAsDouble();
                }
            }
            if (!inRanges) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "pair_id", "name", "cross_rates_name", "country_id"}) {
                item.add(key, coin.get(key));
            }
            double price = coin.get("price_usd").getAsDouble();
            item.addProperty("inst_price_usd", String.format(Locale.US, "%,.2f", price));
            item.addProperty("inst_price_btc", String.format(Locale.US, "%.8f", price / btc));
            item.addProperty("change_percent_1d", String.format(Locale.US, "%+.2f%%", coin.get("change_1d").getAsDouble()));
            item.addProperty("change_percent_1d_color", coin.get("change_1d").getAsDouble() >= 0 ? "#0ea600" : "#ff0000");
            item.addProperty("change_percent_7d", String.format(Locale.US, "%+.2f%%", coin.get("change_7d").getAsDouble()));
            item.addProperty("change_percent_7d_color", coin.get("change_7d").getAsDouble() >= 0 ? "#0ea600" : "#ff0000");
            item.addProperty("inst_market_cap", big(coin.get("market_cap").getAsDouble()));
            item.addProperty("volume_24h_usd", big(coin.get("volume_24h").getAsDouble()));
            item.addProperty("total_volume", String.format(Locale.US, "%.2f%%", cryptoValue(coin, "total_volume", totalVolume)));
            list.add(item);
        }
        JsonObject header = new JsonObject();
        header.addProperty("marketCap", "$" + big(totalCap));
        header.addProperty("volume24", "$" + big(totalVolume));
        header.addProperty("dominance", String.format(Locale.US, "BTC: %.1f%%", 100 * coins.stream()
                .filter(c -> "BTC".equals(c.get("cross_rates_name").getAsString()))
                .mapToDouble(c -> c.get("market_cap").getAsDouble()).sum() / totalCap));
        JsonObject sd = new JsonObject();
        sd.addProperty("next_page", 0);
        sd.add("crypto_data", list);
        sd.add("rangeFilters", ranges);
        sd.add("header", header);
        return sd;
    }

    /** A coin's value for a filter key: its market cap, 24h volume, share of the total volume (%), or change (%). */
    private static double cryptoValue(JsonObject coin, String key, double totalVolume) {
        switch (key) {
            case "market_cap":
                return coin.get("market_cap").getAsDouble();
            case "volume_24h":
                return coin.get("volume_24h").getAsDouble();
            case "total_volume":
                return 100 * coin.get("volume_24h").getAsDouble() / totalVolume;
            case "chg_24h":
                return coin.get("change_1d").getAsDouble();
            default:
                return coin.get("change_7d").getAsDouble();
        }
    }

    private static String fmt(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** 1265000000000 as "1.27T", 28500000000 as "28.50B", 410000000 as "410.00M". */
    private static String big(double value) {
        if (value >= 1e12) {
            return String.format(Locale.US, "%.2fT", value / 1e12);
        } else if (value >= 1e9) {
            return String.format(Locale.US, "%.2fB", value / 1e9);
        }
        return String.format(Locale.US, "%.2fM", value / 1e6);
    }

    // ---- fed rate monitor (screen 81) -----------------------------------------------------

    /**
     * The fed rate monitor: for each coming meeting, the chance of each target range, read from its
     * fed funds future price (implied rate = 100 - price) as the split between the two ranges whose
     * middles hold the implied rate; now, yesterday and last week.
     */
    JsonObject fedRateMonitor() {
        JsonObject fed = tools.getAsJsonObject("fed_rate_monitor");
        double step = fed.get("step").getAsDouble();
        double from = fed.get("target_from").getAsDouble();
        JsonArray info = new JsonArray();
        for (JsonElement m : fed.getAsJsonArray("meetings")) {
            JsonObject meeting = m.getAsJsonObject();
            long start = Answers.timestampOf(meeting);
            JsonObject item = new JsonObject();
            item.addProperty("event_timestamp", start);
            item.addProperty("event_time", meeting.get("time").getAsString());
            item.addProperty("future_price", meeting.get("future_price").getAsDouble());
            JsonArray hikes = new JsonArray();
            for (int k = -2; k <= 1; k++) {
                double low = from + k * step;
                JsonObject range = new JsonObject();
                range.addProperty("range_from", String.format(Locale.US, "%.2f", low));
                range.addProperty("range_to", String.format(Locale.US, "%.2f", low + step));
                range.addProperty("now", chance(meeting.get("future_price").getAsDouble(), low, step, from, k));
                range.addProperty("percent", range.get("now").getAsString());
                range.addProperty("yesterday", chance(meeting.get("price_yesterday").getAsDouble(), low, step, from, k));
                range.addProperty("last_week", chance(meeting.get("price_last_week").getAsDouble(), low, step, from, k));
                hikes.add(range);
            }
            item.add("hikes_data", hikes);
            info.add(item);
        }
        JsonObject monitor = new JsonObject();
        monitor.addProperty("updated_time", Instant.now().getEpochSecond());
        monitor.add("fed_info", info);
        JsonObject sd = new JsonObject();
        sd.add("fedMonitorData", monitor);
        return sd;
    }

    /** The chance (as "12.5%") that the range starting at low (the k-th from the target) holds the implied rate. */
    private static String chance(double price, double low, double step, double from, int k) {
        double implied = 100 - price;
        // position of the implied rate on the scale of range middles, clamped to the ranges shown
        double at = Math.max(-2, Math.min(1, (implied - (from + step / 2)) / step));
        double share = Math.max(0, 1 - Math.abs(at - k));
        return String.format(Locale.US, "%.1f%%", share * 100);
    }
}
