// Stand-in for the app's server: the answers of the More menu's tools (fed rate monitor,
// currency converter, crypto currencies, stock screener), computed from data/tools.json and the
// instruments of the data set.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The tools' screens; Answers hands them the requests it gets for them. */
final class ToolsAnswers {

    private final JsonObject tools;
    private final Map<Long, JsonObject> instruments;

    ToolsAnswers(JsonObject tools, Map<Long, JsonObject> instruments) {
        this.tools = tools;
        this.instruments = instruments;
    }

    // ---- currency converter (screen 52) ---------------------------------------------------

    /**
     * The converter's currencies, each with its basic rate to every other one, from the last price
     * of the currency's pair against the US dollar (a currency without one is the dollar).
     */
    JsonArray currencies() {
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
                double basic = inDollars(from) / inDollars(to);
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

    double inDollars(JsonObject currency) {
        if (!currency.has("usd_pair_ID")) {
            return 1;
        }
        double last = instruments.get(currency.get("usd_pair_ID").getAsLong()).getAsJsonObject("quote").get("last").getAsDouble();
        return currency.has("usd_pair_inverse") ? 1 / last : last;
    }

    // ---- crypto currencies (screen 83) ----------------------------------------------------

    private static final String[] CRYPTO_FILTERS = {"market_cap", "volume_24h", "total_volume", "chg_24h", "chg_7d"};
    /** Coins on one page of the table. */
    private static final int CRYPTO_PAGE_SIZE = 15;

    /**
     * The coins whose values fall in the ranges the app sent (its "filters"), sorted as asked, one
     * page of them at a time, with each filter's range over all coins and the market's totals
     * (Bitcoin's share as dominance); the search's whole list ("crypto_list") and the coins asked by
     * id ("currencyIDs") come unfiltered and whole. Money values are in the asked currency
     * ("edition_currency_id", US dollars without one), which the answer's currencies can change, with
     * its rate to the dollar.
     */
    JsonObject crypto(StandInServer.Request r) {
        JsonObject asked = r.param("filters") == null ? new JsonObject() : JsonParser.parseString(r.param("filters")).getAsJsonObject();
        List<String> ids = r.param("currencyIDs") == null ? null : Arrays.asList(r.param("currencyIDs").split(","));
        boolean whole = "1".equals(r.param("crypto_list")) || ids != null;
        // the asked currency, else the dollar (the one without a pair against the dollar)
        JsonObject currency = null;
        JsonArray majors = new JsonArray();
        for (JsonElement c : tools.getAsJsonArray("currencies")) {
            JsonObject info = c.getAsJsonObject().deepCopy();
            boolean isAsked = info.get("currency_ID").getAsString().equals(r.param("edition_currency_id"));
            if (isAsked || currency == null && !info.has("usd_pair_ID")) {
                currency = c.getAsJsonObject();
            }
            info.add("country_id", info.get("countryId"));
            info.remove("usd_pair_ID");
            info.remove("usd_pair_inverse");
            majors.add(info);
        }
        final double rate = 1 / inDollars(currency);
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
                min = Math.min(min, cryptoValue(coin, key, totalVolume, rate));
                max = Math.max(max, cryptoValue(coin, key, totalVolume, rate));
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
            order = Comparator.comparingDouble(c -> -cryptoValue(c, key, volume, rate));
        }
        coins.sort(order);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject coin : coins) {
            boolean inRanges = ids == null || ids.contains(coin.get("id").getAsString());
            for (String key : CRYPTO_FILTERS) {
                if (asked.has(key) && !whole) {
                    // to two decimals, as the ranges are sent
                    double value = Double.parseDouble(fmt(cryptoValue(coin, key, totalVolume, rate)));
                    JsonObject range = asked.getAsJsonObject(key);
                    inRanges &= value >= range.get("min").getAsDouble() && value <= range.get("max").getAsDouble();
                }
            }
            if (inRanges) {
                shown.add(coin);
            }
        }
        int page = r.intParam("page", 1);
        int from = whole ? 0 : (page - 1) * CRYPTO_PAGE_SIZE;
        int to = whole ? shown.size() : Math.min(shown.size(), from + CRYPTO_PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject coin : shown.subList(Math.min(from, to), to)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "pair_id", "name", "cross_rates_name", "country_id"}) {
                item.add(key, coin.get(key));
            }
            double price = coin.get("price_usd").getAsDouble() * rate;
            item.addProperty("inst_price_usd", String.format(Locale.US, "%,.2f", price));
            item.addProperty("inst_price_btc", String.format(Locale.US, "%.8f", coin.get("price_usd").getAsDouble() / btc));
            item.addProperty("change_percent_1d", String.format(Locale.US, "%+.2f%%", coin.get("change_1d").getAsDouble()));
            item.addProperty("change_percent_1d_color", coin.get("change_1d").getAsDouble() >= 0 ? "#0ea600" : "#ff0000");
            item.addProperty("change_percent_7d", String.format(Locale.US, "%+.2f%%", coin.get("change_7d").getAsDouble()));
            item.addProperty("change_percent_7d_color", coin.get("change_7d").getAsDouble() >= 0 ? "#0ea600" : "#ff0000");
            item.addProperty("inst_market_cap", big(coin.get("market_cap").getAsDouble() * rate));
            item.addProperty("volume_24h_usd", big(coin.get("volume_24h").getAsDouble() * rate));
            item.addProperty("total_volume", String.format(Locale.US, "%.2f%%", cryptoValue(coin, "total_volume", totalVolume, rate)));
            list.add(item);
        }
        String symbol = currency.get("currency_symbol").getAsString();
        JsonObject header = new JsonObject();
        header.addProperty("market_cap", symbol + big(totalCap * rate));
        header.addProperty("vol_24H", symbol + big(totalVolume * rate));
        header.addProperty("dominance", String.format(Locale.US, "BTC: %.1f%%", 100 * coins.stream()
                .filter(c -> "BTC".equals(c.get("cross_rates_name").getAsString()))
                .mapToDouble(c -> c.get("market_cap").getAsDouble()).sum() / totalCap));
        // the rate to the dollar, with the pair that quotes it (the currency's units for a dollar), if any
        JsonArray rates = new JsonArray();
        if (currency.has("usd_pair_ID")) {
            JsonObject conversion = new JsonObject();
            conversion.addProperty("basic", rate);
            if (currency.has("usd_pair_inverse")) {
                conversion.addProperty("convertionPairId", currency.get("usd_pair_ID").getAsString());
            }
            rates.add(conversion);
        }
        JsonObject sd = new JsonObject();
        sd.addProperty("next_page", whole || to >= shown.size() ? 0 : page + 1);
        sd.add("crypto_data", list);
        sd.add("rangeFilters", ranges);
        sd.add("crypto_header_info", header);
        sd.add("majorCurrencies", majors);
        sd.add("convertionRates", rates);
        return sd;
    }

    /** A coin's value for a filter key: its market cap, 24h volume (at the rate), share of the total volume (%), or change (%). */
    private static double cryptoValue(JsonObject coin, String key, double totalVolume, double rate) {
        switch (key) {
            case "market_cap":
                return coin.get("market_cap").getAsDouble() * rate;
            case "volume_24h":
                return coin.get("volume_24h").getAsDouble() * rate;
            case "total_volume":
                return 100 * coin.get("volume_24h").getAsDouble() / totalVolume;
            case "chg_24h":
                return coin.get("change_1d").getAsDouble();
            default:
                return coin.get("change_7d").getAsDouble();
        }
    }

    /**
     * The instrument of a coin's pair that the data set's instruments lack: the attributes
     * of a coin that has one, with this coin's name and symbol against the dollar, and a quote of its
     * price, closed before its day's change; null for a pair of no coin.
     */
    JsonObject coinInstrument(long pairId) {
        JsonObject attr = null;
        JsonObject coin = null;
        for (JsonElement c : tools.getAsJsonArray("crypto")) {
            long pair = c.getAsJsonObject().get("pair_id").getAsLong();
            attr = instruments.containsKey(pair) ? instruments.get(pair).getAsJsonObject("attr").deepCopy() : attr;
            coin = pair == pairId ? c.getAsJsonObject() : coin;
        }
        if (coin == null) {
            return null;
        }
        String name = coin.get("name").getAsString() + "/USD";
        String symbol = coin.get("cross_rates_name").getAsString() + "/USD";
        for (String key : new String[]{"pair_name", "pair_table_row_main_text", "pair_innerpage_header_text", "search_main_longtext"}) {
            attr.addProperty(key, name);
        }
        attr.addProperty("pair_symbol", symbol);
        attr.addProperty("search_main_text", symbol);
        attr.addProperty("pair_innerpage_header_subtext", symbol + " | " + attr.get("exchange_name").getAsString());
        attr.addProperty("decimal_precision", "2");
        attr.getAsJsonArray("instrument_screens").remove(new JsonPrimitive(86));
        double last = coin.get("price_usd").getAsDouble();
        double close = last / (1 + coin.get("change_1d").getAsDouble() / 100);
        JsonObject quote = new JsonObject();
        for (String key : new String[]{"last", "bid", "ask"}) {
            quote.addProperty(key, last);
        }
        quote.addProperty("last_close_value", close);
        quote.addProperty("open", close);
        quote.addProperty("high", Math.max(last, close));
        quote.addProperty("low", Math.min(last, close));
        quote.addProperty("volume", big(coin.get("volume_24h").getAsDouble()));
        quote.add("exchange_name", attr.get("exchange_name"));
        quote.addProperty("exchange_symbol", symbol);
        quote.addProperty("exchange_is_open", true);
        JsonObject inst = new JsonObject();
        inst.addProperty("pair_ID", pairId);
        inst.add("attr", attr);
        inst.add("quote", quote);
        return inst;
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

    // ---- stock screener (stock_screener_api.php) ------------------------------------------

    /** The criteria names the app sends and the stock fields they select by. */
    private static final String[][] SCREENER_CRITERIA = {{"country", "country"}, {"exchange", "exchange"},
            {"sectors", "sector"}, {"industries", "industry"}, {"equitytypes", "equityType"}};

    /**
     * The screener's actions (the "data" the app sends): the default screen and a search list the
     * stocks that meet the criteria sent, with the filters of their country and counts of what they
     * hold; the ranges of the fields asked for; the top screens; the user's saved screens, to which
     * saveUserScreen adds the criteria sent.
     */
    JsonArray stockScreener(StandInServer.Request r, List<JsonObject> saved) {
        JsonObject sent = JsonParser.parseString(r.param("data")).getAsJsonObject();
        JsonObject screener = tools.getAsJsonObject("screener");
        switch (sent.get("action").getAsString()) {
            case "default_screen":
                sent.addProperty("country", screener.get("default_country").getAsString());
                return Answers.screenList(0, screenerSearch(screener, sent));
            case "searchStocks":
                return Answers.screenList(0, screenerSearch(screener, sent));
            case "secondaryFiltersRange":
                return Answers.screenList(0, screenerRanges(screener, sent));
            case "getTopScreens": {
                List<JsonObject> top = new ArrayList<>();
                for (JsonElement t : screener.getAsJsonArray("top_screens")) {
                    top.add(savedScreen(t.getAsJsonObject(), t.getAsJsonObject().get("screen_id").getAsString()));
                }
                return Answers.screenList(0, screens(top));
            }
            case "saveUserScreen":
                saved.add(savedScreen(sent, String.valueOf(saved.size() + 1)));
                return Answers.screenList(0, screens(saved));
            default:
                return Answers.screenList(0, screens(saved));
        }
    }

    private JsonObject screenerSearch(JsonObject screener, JsonObject sent) {
        String country = sent.has("country") ? sent.get("country").getAsString() : screener.get("default_country").getAsString();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement s : screener.getAsJsonArray("stocks")) {
            JsonObject stock = s.getAsJsonObject();
            boolean meets = stock.get("country").getAsString().equals(country);
            for (String[] criterion : SCREENER_CRITERIA) {
                if (sent.has(criterion[0])) {
                    meets &= Arrays.asList(sent.get(criterion[0]).getAsString().split(",")).contains(stock.get(criterion[1]).getAsString());
                }
            }
            if (sent.has("hist")) {
                for (String range : sent.get("hist").getAsString().split(",")) {
                    String[] parts = range.split(":");
                    if (parts.length == 3) {
                        double value = stockValue(stock, parts[0]);
                        meets &= value >= Double.parseDouble(parts[1]) && value <= Double.parseDouble(parts[2]);
                    }
                }
            }
            if (meets) {
                hits.add(stock);
            }
        }
        String ordering = sent.has("ordering") ? sent.get("ordering").getAsString() : "eq_market_cap";
        hits.sort(Comparator.comparingDouble(stock -> -stockValue(stock, ordering)));

        JsonArray pairs = new JsonArray();
        hits.forEach(stock -> pairs.add(stock.get("pair_ID").getAsLong()));
        JsonObject aggregators = new JsonObject();
        aggregators.add("equityTypes", counts(screener, hits, "equityTypes", "equityType", true));
        aggregators.add("exchanges", counts(screener, hits, "exchanges", "exchange", false));
        aggregators.add("sectors", counts(screener, hits, "sectors", "sector", false));
        aggregators.add("industries", counts(screener, hits, "industries", "industry", false));

        JsonObject countries = new JsonObject();
        countries.addProperty("forCountry", country);
        countries.add("countryList", screener.get("countries").deepCopy());
        countries.add("defaultCountryID", screener.get("default_country"));
        JsonObject primary = new JsonObject();
        primary.add("countries", countries);
        JsonArray exchanges = new JsonArray();
        for (JsonElement e : screener.getAsJsonArray("exchanges")) {
            if (e.getAsJsonObject().get("country").getAsString().equals(country)) {
                exchanges.add(keyValue(e.getAsJsonObject()));
            }
        }
        primary.add("exchanges", exchanges);
        for (String list : new String[]{"sectors", "industries", "equityTypes"}) {
            JsonArray values = new JsonArray();
            screener.getAsJsonArray(list).forEach(v -> values.add(keyValue(v.getAsJsonObject())));
            primary.add(list, values);
        }

        JsonObject sd = new JsonObject();
        sd.addProperty("totalHits", hits.size());
        sd.add("pairList", pairs);
        sd.add("aggregators", aggregators);
        for (JsonObject sort : iterate(screener.getAsJsonArray("defaultSortColumns"))) {
            if (sort.get("key").getAsString().equals(ordering)) {
                sd.add("ordering", sort.deepCopy());
            }
        }
        sd.add("defaultColumns", screener.get("defaultColumns").deepCopy());
        sd.add("secondaryFilters", screener.get("secondaryFilters").deepCopy());
        sd.add("primaryFilters", primary);
        sd.add("defaultSortColumns", screener.get("defaultSortColumns").deepCopy());
        return sd;
    }

    /** How many of the stocks have each value of the list (only values some stock has). */
    private static JsonArray counts(JsonObject screener, List<JsonObject> stocks, String list, String field, boolean named) {
        JsonArray counts = new JsonArray();
        for (JsonObject value : iterate(screener.getAsJsonArray(list))) {
            String key = value.get("key").getAsString();
            long count = stocks.stream().filter(s -> s.get(field).getAsString().equals(key)).count();
            if (count > 0) {
                JsonObject c = new JsonObject();
                c.addProperty("doc_count", count);
                c.addProperty("key", key);
                if (named) {
                    c.add("keyname", value.get("name"));
                }
                counts.add(c);
            }
        }
        return counts;
    }

    /** For each field asked for ("col", comma separated): its range over the country's stocks and a histogram of 4 buckets. */
    private JsonArray screenerRanges(JsonObject screener, JsonObject sent) {
        String country = sent.get("country").getAsString();
        JsonArray ranges = new JsonArray();
        for (String col : sent.get("col").getAsString().split(",")) {
            if (col.isEmpty()) {
                continue;
            }
            List<Double> values = new ArrayList<>();
            for (JsonObject stock : iterate(screener.getAsJsonArray("stocks"))) {
                if (stock.get("country").getAsString().equals(country)) {
                    values.add(stockValue(stock, col));
                }
            }
            double min = values.stream().mapToDouble(v -> v).min().orElse(0);
            double max = values.stream().mapToDouble(v -> v).max().orElse(0);
            JsonArray histogram = new JsonArray();
            for (int i = 0; i < 4; i++) {
                double from = min + (max - min) * i / 4;
                double to = min + (max - min) * (i + 1) / 4;
                final int bucket = i;
                JsonObject bar = new JsonObject();
                bar.addProperty("value", from);
                bar.addProperty("doc_count", values.stream().filter(v -> v >= from && (v < to || bucket == 3)).count());
                histogram.add(bar);
            }
            JsonObject data = new JsonObject();
            data.add("histogram", histogram);
            data.addProperty("min", fmt(min));
            data.addProperty("max", fmt(max));
            data.addProperty("min_raw", min);
            data.addProperty("max_raw", max);
            JsonObject range = new JsonObject();
            range.addProperty("col", col);
            range.add("data", data);
            ranges.add(range);
        }
        return ranges;
    }

    /** A saved (or top) screen: its name and the criteria it was saved with. */
    private static JsonObject savedScreen(JsonObject sent, String id) {
        JsonObject criteria = new JsonObject();
        for (String[] criterion : SCREENER_CRITERIA) {
            if (sent.has(criterion[0])) {
                criteria.add(criterion[1], sent.get(criterion[0]));
            }
        }
        JsonArray hist = new JsonArray();
        if (sent.has("hist")) {
            for (String range : sent.get("hist").getAsString().split(",")) {
                String[] parts = range.split(":");
                if (parts.length == 3) {
                    JsonObject h = new JsonObject();
                    h.addProperty("fieldName", parts[0]);
                    h.addProperty("min", parts[1]);
                    h.addProperty("max", parts[2]);
                    h.addProperty("min_raw", Double.parseDouble(parts[1]));
                    h.addProperty("max_raw", Double.parseDouble(parts[2]));
                    hist.add(h);
                }
            }
        }
        criteria.add("hist", hist);
        JsonObject screen = new JsonObject();
        screen.add("screen_name", sent.get("screen_name"));
        screen.addProperty("screen_id", id);
        screen.addProperty("criteria_row", sent.toString());
        screen.add("criteria", criteria);
        return screen;
    }

    private static JsonObject screens(List<JsonObject> list) {
        JsonArray screens = new JsonArray();
        list.forEach(s -> screens.add(s.deepCopy()));
        JsonObject sd = new JsonObject();
        sd.add("screens", screens);
        return sd;
    }

    private double stockValue(JsonObject stock, String field) {
        if (stock.has(field)) {
            return stock.get(field).getAsDouble();
        }
        return "last".equals(field) ? instruments.get(stock.get("pair_ID").getAsLong()).getAsJsonObject("quote").get("last").getAsDouble() : 0;
    }

    private static JsonObject keyValue(JsonObject value) {
        JsonObject kv = new JsonObject();
        kv.add("key", value.get("key"));
        kv.add("name", value.get("name"));
        return kv;
    }

    private static List<JsonObject> iterate(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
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
