// Stand-in for the app's server (issue 23): the answers of the More menu's tools (fed rate monitor,
// currency converter, crypto currencies, stock screener), computed from data/tools.json and the
// instruments of the data set.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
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
