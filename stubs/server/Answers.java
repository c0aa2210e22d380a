// Stand-in for the app's server: computes the answer of each api path from the shipped
// data set and from what clients sent before (accounts, portfolios, positions, alerts, comments,
// votes), in the JSON shape of the program's response classes (BaseResponse envelope).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Dispatches each request by its api path in the synchronized answer() to builders that read the
 * DataSet and wrap their payload in one envelope: data, a system block with a status, and the
 * caller's ip. Per-user state sits in an Account found by the signed-in token's e-mail, else by
 * "udid:" plus the device id, and exists only in this object's memory. Calendar items carry day
 * offsets from today in UTC, so their dates move with the clock. The other synchronized methods
 * read or steer that state under the same monitor, and a held answer waits in wait(100), for at
 * most 10 s, which frees the monitor for other requests.
 */
final class Answers {

    private static final String GREEN = "#0ea600";
    private static final String RED = "#ff0000";
    private static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    private static final int PAGE_SIZE = 10;
    /** Most instruments one portfolio may hold, told to the app with the portfolios. */

    private final DataSet data;
    private final ToolsAnswers tools;
    /** Signed-in tokens to account keys (user e-mail). */
    private final Map<String, String> tokens = new HashMap<>();
    /** Accounts by key: a user's e-mail, or "udid:" + device id for guests. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    /** What one user (or guest device) has sent before. */
    private static final class Account {
        final List<JsonObject> portfolios = new ArrayList<>();
        final List<JsonObject> alerts = new ArrayList<>();
        final List<JsonObject> eventAlerts = new ArrayList<>();
        final List<JsonObject> earningsAlerts = new ArrayList<>();
        final Map<String, String> votes = new HashMap<>();
        /** Comments this user reported. */
        final Set<String> reportedComments = new LinkedHashSet<>();
        final Set<String> webinars = new LinkedHashSet<>();
        final List<JsonObject> stockScreens = new ArrayList<>();
        final List<Long> localWatchlist = new ArrayList<>();
        final List<JsonObject> sentiments = new ArrayList<>();
        /** Saved articles and comments, newest last. */
        final List<JsonObject> savedItems = new ArrayList<>();
        /** Followed authors: author id to the language the follow was asked in. */
        final Map<String, String> authors = new java.util.LinkedHashMap<>();
        /** The alerts feed was last opened when the entries up to this time (seconds) were in it. */
        long feedSeen;
    }

    Answers(DataSet data) {
        this.data = data;
        this.tools = new ToolsAnswers(data.tools, data.instruments);
        for (JsonElement u : data.users) {
            users.put(u.getAsJsonObject().get("user_email").getAsString(), u.getAsJsonObject().deepCopy());
        }
        for (JsonElement c : data.comments) {
            comments.add(withUserImage(c.getAsJsonObject().deepCopy()));
        }
    }

    /** A comment with its author's picture (the served placeholder of users' pictures, by user id). */
    private static JsonObject withUserImage(JsonObject comment) {
        comment.addProperty("UserImage", "https://127.0.0.1/img/u" + comment.get("UserId").getAsString() + ".jpg");
        return comment;
    }

    /** The host the request being answered reached this server by (answer() is synchronized). */
    private String host;

    /** The whole response body for a request, or null for an unknown api path. */
    synchronized JsonElement answer(StandInServer.Request r) {
        host = r.host;
        switch (r.api) {
            case "get_meta_data.php":
                return ok(r, metadata(r));
            case "get_lang.php":
                return ok(r, langId(r));
            case "terms_and_conditions.php":
                return ok(r, termsAndConditions());
            case "get_screen.php":
                return screen(r);
            case "get_pair_attr.php":
                return ok(r, pairsAttrData(r.param("pair_IDs")));
            case "get_calender_data.php":
                return ok(r, eventsAttrData(r.param("event_attr_IDs")));
            case "get_article.php":
                return ok(r, article(r));
            case "get_related_content.php": {
                JsonObject related = relatedContent(r.param("contentID"), "analysis".equals(r.param("contentType")));
                return related == null ? envelope(r, new JsonObject(), "error", "unknown contentID") : ok(r, related);
            }
            case "tp.php":
                return r.param("id") == null || r.param("type") == null ? envelope(r, new JsonArray(), "error", "no id or type")
                        : ok(r, countView(r.param("type") + ":" + r.param("id")));
            case "saveditems_api.php":
                return r.data() == null || !r.data().isJsonObject() ? envelope(r, new JsonArray(), "error", "no data")
                        : ok(r, screenList(0, savedItems(account(r).savedItems, r.data().getAsJsonObject(), r.param("lang_ID"))));
            case "portfolio_api.php":
                return portfolioApi(r);
            case "local_portfolio_api.php":
                return ok(r, InstrumentAnswers.localWatchlist(account(r).localWatchlist, r.param("pair_ids")));
            case "chart_earning.php": {
                JsonObject inst = data.instruments.get((long) r.intParam("pair_ID", 0));
                return inst == null ? envelope(r, new JsonArray(), "error", "unknown pair_ID") : InstrumentAnswers.earningsChart(inst, data);
            }
            case "sentiments_api.php": {
                JsonArray calls = r.data() == null || !r.data().isJsonObject() ? null : InstrumentAnswers.sentiments(account(r).sentiments,
                        accounts.values().stream().map(a -> a.sentiments).collect(Collectors.toList()), r.data().getAsJsonObject(), data, ids.incrementAndGet());
                return calls == null ? envelope(r, new JsonArray(), "error", "no data, unknown content_ID or no open call of that id") : ok(r, calls);
            }
            case "chart_init.php": {
                awaitRelease(() -> heldChart != null && heldChart.equals(r.param("pair_interval")));
                JsonObject inst = instrument(r.intParam("pair_ID", 0));
                return inst == null || r.param("pair_interval") == null ? envelope(r, new JsonArray(), "error", "unknown pair_ID or interval")
                        : InstrumentAnswers.chartInit(inst, r.param("pair_interval"), r.intParam("candleCount", 100));
            }
            case "chart.php": {
                JsonObject inst = instrument(r.intParam("pair_ID", 0));
                return inst == null ? null : new JsonPrimitive(InstrumentAnswers.chartPage(inst));
            }
            case "chart_range.php": {
                JsonObject inst = instrument(r.intParam("pair_ID", 0));
                return inst == null ? envelope(r, new JsonArray(), "error", "unknown pair_ID") : InstrumentAnswers.chartRange(inst, r.param("range"));
            }
            case "login_info.php":
                return login(r);
            case "search_instruments.php":
                return ok(r, searchInstruments(r));
            case "search_by_type.php":
                return ok(r, searchByType(r));
            case "link_info.php":
                return ok(r, linkInfo(r.param("url")));
            case "user_api.php":
                return userApi(r);
            case "alerts_api.php":
                return alertsApi(r);
            case "comments_api.php":
                return commentsApi(r);
            case "share_comments_api.php": {
                JsonObject sd = new JsonObject();
                sd.addProperty("shared_url", "https://" + host + "/comments/" + r.param("contentID"));
                return comment(r.param("contentID")) == null ? envelope(r, new JsonArray(), "error", "unknown comment") : ok(r, screenList(0, sd));
            }
            case "android_register_app.php":
                return ok(r, new JsonObject());
            case "register_user.php":
                return registerUser(r);
            case "get_ads_api.php":
                return houseAds(r);
            case "stock_screener_api.php":
                return ok(r, tools.stockScreener(r, account(r).stockScreens));
            case "get_flag_attr.php":
                return ok(r, flags(r.param("country_IDs")));
            default:
                return null;
        }
    }

    /**
     * The house ads with the timing settings the ads call carries in its conf block: asked for the
     * footer banner (t=appban), the data set's banners, whose paths are on the host the client
     * reached; the data set has no interstitial, so that list is empty.
     */
    private JsonObject houseAds(StandInServer.Request r) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : "appban".equals(r.param("t")) ? data.houseAds : new JsonArray()) {
            JsonObject ad = e.getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.addProperty("img", "https://" + host + "/" + ad.get("img").getAsString());
            banner.addProperty("clickUrl", "https://" + host + "/" + ad.get("click").getAsString());
            banner.addProperty("impressionUrl", "https://" + host + "/tp.php?type=banner&id=" + ad.get("id").getAsString());
            banner.addProperty("date_to", today().plusDays(ad.get("days_left").getAsLong()).toString());
            banner.add("sales_model", ad.get("sales_model"));
            banners.add(banner);
        }
        JsonObject body = ok(r, banners);
        JsonObject settings = data.metadata.getAsJsonObject("settings");
        JsonObject conf = new JsonObject();
        conf.add("max_splash_timeout_android", settings.get("max_splash_timeout_android"));
        conf.add("milis_before_requesting_after_error", settings.get("milis_before_requesting_after_error"));
        body.add("conf", conf);
        return body;
    }

    // ---- envelope -------------------------------------------------------------------------

    private static JsonObject ok(StandInServer.Request r, JsonElement payload) {
        return envelope(r, payload, "ok", null);
    }

    private static JsonObject envelope(StandInServer.Request r, JsonElement payload, String status, String description) {
        JsonObject body = new JsonObject();
        body.add("data", payload);
        JsonObject system = new JsonObject();
        system.addProperty("status", status);
        if (description != null) {
            system.addProperty("message_descr", description);
        }
        if ("error".equals(status)) {
            // the app reads the code of every refusal (1001 is a bad token)
            system.addProperty("message_error_code", "400");
        }
        body.add("system", system);
        body.addProperty("ip", r.callerIp);
        return body;
    }

    static JsonArray screenList(int screenId, JsonElement screenData) {
        JsonObject screen = new JsonObject();
        screen.addProperty("screen_ID", String.valueOf(screenId));
        screen.add("screen_data", screenData);
        JsonArray list = new JsonArray();
        list.add(screen);
        return list;
    }

    private Account account(StandInServer.Request r) {
        String key = r.token != null && tokens.containsKey(r.token) ? tokens.get(r.token) : "udid:" + r.udid;
        return accounts.computeIfAbsent(key, k -> {
            Account account = new Account();
            JsonObject user = users.get(k);
            if (user != null && user.has("portfolios")) {
                for (JsonElement p : user.getAsJsonArray("portfolios")) {
                    account.portfolios.add(p.getAsJsonObject().deepCopy());
                }
            }
            if (user != null && user.has("alerts")) {
                for (JsonElement a : user.getAsJsonArray("alerts")) {
                    account.alerts.add(a.getAsJsonObject().deepCopy());
                }
            }
            if (user != null && user.has("event_alerts")) {
                for (JsonElement a : user.getAsJsonArray("event_alerts")) {
                    account.eventAlerts.add(a.getAsJsonObject().deepCopy());
                }
            }
            return account;
        });
    }

    // ---- metadata -------------------------------------------------------------------------

    private JsonObject metadata(StandInServer.Request r) {
        JsonObject meta = data.metadata.deepCopy();
        JsonObject settings = meta.getAsJsonObject("settings");
        JsonObject lang = language(r.param("lang_ID"), r.param("locale_info"));
        settings.addProperty("lang_ID", lang.get("lang_ID").getAsString());
        settings.addProperty("lang_ISO", lang.get("iso_639_lang_code").getAsString());
        settings.addProperty("lang_dir", lang.get("lang_dir").getAsString());
        // The client keeps talking to the host it reached this server by.
        if (r.host != null) {
            settings.addProperty("api_domain", r.host);
            settings.addProperty("chart_api_domain", r.host);
            settings.addProperty("android_chart_url", "https://" + r.host + "/chart.php");
        }
        return meta;
    }

    /** The texts of the terms the metadata names (its terms_md5 is their version). */
    private JsonObject termsAndConditions() {
        JsonObject metaTerms = data.metadata.getAsJsonObject("terms");
        JsonObject terms = new JsonObject();
        for (String key : new String[]{"privacy_text", "disclaimer_text", "invite_friends_terms", "terms_md5"}) {
            terms.add(key, metaTerms.get(key));
        }
        terms.add("privacy_text_version", metaTerms.get("terms_md5"));
        JsonObject out = new JsonObject();
        out.add("terms", terms);
        return out;
    }

    /** The language of lang_ID, else of the locale's language code, else the first one. */
    private JsonObject language(String langId, String locale) {
        JsonArray langs = data.metadata.getAsJsonArray("all_langs");
        for (JsonElement l : langs) {
            if (l.getAsJsonObject().get("lang_ID").getAsString().equals(langId)) {
                return l.getAsJsonObject();
            }
        }
        if (locale != null) {
            String code = locale.split("[_-]")[0].toLowerCase(Locale.ROOT);
            for (JsonElement l : langs) {
                if (l.getAsJsonObject().get("iso_639_lang_code").getAsString().equals(code)) {
                    return l.getAsJsonObject();
                }
            }
        }
        return langs.get(0).getAsJsonObject();
    }

    private JsonObject langId(StandInServer.Request r) {
        JsonObject lang = language(null, r.param("locale_info"));
        JsonObject out = new JsonObject();
        out.addProperty("lang_ID", lang.get("lang_ID").getAsString());
        out.addProperty("lang_ID_translate", lang.get("lang_foreign").getAsString());
        return out;
    }

    // ---- instruments ----------------------------------------------------------------------

    static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    static String fmt(double value, int decimals) {
        return String.format(Locale.ROOT, "%,." + decimals + "f", value);
    }

    static String signed(double value, int decimals) {
        return (value >= 0 ? "+" : "") + fmt(value, decimals);
    }

    /** A P/L as a plain percentage of its base ("+0.55%"; the app adds the brackets), 0.00% of a zero base. */
    static String percent(double pl, double base) {
        return (base == 0 ? "0.00" : signed(pl * 100 / base, 2)) + "%";
    }

    static int precision(JsonObject inst) {
        JsonObject attr = inst.getAsJsonObject("attr");
        return attr.has("decimal_precision") ? attr.get("decimal_precision").getAsInt() : 2;
    }

    private static double last(JsonObject inst) {
        return num(inst.getAsJsonObject("quote"), "last");
    }

    /** Pairs_data of an instrument: its stored quote with change figures computed from last and last close. */
    private JsonObject quote(JsonObject inst) {
        JsonObject q = inst.getAsJsonObject("quote").deepCopy();
        JsonObject attr = inst.getAsJsonObject("attr");
        int dp = precision(inst);
        double last = num(q, "last");
        double close = num(q, "last_close_value");
        double change = last - close;
        double percent = close == 0 ? 0 : change * 100 / close;
        q.addProperty("pair_ID", inst.get("pair_ID").getAsLong());
        q.addProperty("pair_name", attr.get("pair_name").getAsString());
        q.addProperty("last", fmt(last, dp));
        q.addProperty("last_close_value", fmt(close, dp));
        q.addProperty("change_val", fmt(change, dp));
        q.addProperty("change", signed(change, dp));
        q.addProperty("change_percent_val", fmt(percent, 2));
        q.addProperty("change_precent", "(" + signed(percent, 2) + "%)");
        q.addProperty("pair_change_color", change >= 0 ? GREEN : RED);
        q.addProperty("extended_change_color", change >= 0 ? GREEN : RED);
        q.addProperty("localized_last_step_arrow", change >= 0 ? "up" : "down");
        q.addProperty("day_range", fmt(num(q, "low"), dp) + " - " + fmt(num(q, "high"), dp));
        q.addProperty("decimal_precision", String.valueOf(dp));
        q.addProperty("last_timestamp", System.currentTimeMillis() / 1000);
        q.addProperty("pair_innerpage_quote_subtext", quoteSubtext(attr));
        // an instrument whose page header offers its siblings says so in its quote too
        for (String key : new String[]{"pair_innerpage_header_subtext_is_dropdown", "siblings_dropdown_menu"}) {
            if (attr.has(key)) {
                q.add(key, attr.get(key));
            }
        }
        return q;
    }

    /** The line under a quote's time: its exchange and whether its prices stream live (real-time) or come delayed. */
    private static String quoteSubtext(JsonObject attr) {
        boolean live = attr.has("zmqIsOpen") && "Yes".equals(attr.get("zmqIsOpen").getAsString());
        return attr.get("exchange_name").getAsString() + " - " + (live ? "Real-time Data" : "Delayed Data");
    }

    private JsonObject attr(JsonObject inst) {
        JsonObject a = inst.getAsJsonObject("attr").deepCopy();
        a.addProperty("pair_innerpage_quote_subtext", quoteSubtext(a));
        a.addProperty("pair_ID", inst.get("pair_ID").getAsLong());
        // The instrument's page on the site (by type and symbol, under the host the client reached)
        // and the query naming the pair there.
        a.addProperty("pair_ai_url", "https://" + host + "/" + a.get("pair_type").getAsString() + "/"
                + a.get("pair_symbol").getAsString().toLowerCase(java.util.Locale.ROOT));
        a.addProperty("pair_ai_url_cid", "?cid=" + inst.get("pair_ID").getAsLong());
        a.addProperty("earning_alert", hasUpcomingEarnings(inst) ? "yes" : "no");
        return a;
    }

    /** Whether the data set holds an earnings release of the instrument still to come (its page then offers an earnings alert). */
    private boolean hasUpcomingEarnings(JsonObject inst) {
        for (JsonElement e : data.earnings) {
            if (e.getAsJsonObject().get("pair_ID").getAsLong() == inst.get("pair_ID").getAsLong()
                    && timestampOf(e.getAsJsonObject()) > System.currentTimeMillis() / 1000) {
                return true;
            }
        }
        return false;
    }

    /** The data set's instrument of the pair, else that of a coin of the crypto list built from its entry, or null. */
    private JsonObject instrument(long pairId) {
        return data.instruments.containsKey(pairId) ? data.instruments.get(pairId) : tools.coinInstrument(pairId);
    }

    private List<JsonObject> instrumentsOf(String idList) {
        List<JsonObject> list = new ArrayList<>();
        if (idList == null) {
            return list;
        }
        for (String id : idList.split(",")) {
            try {
                JsonObject inst = data.instruments.get(Long.parseLong(id.trim()));
                if (inst != null) {
                    list.add(inst);
                }
            } catch (NumberFormatException ignored) {
                // not a pair id: nothing of it to answer
            }
        }
        return list;
    }

    private JsonArray quotes(List<JsonObject> insts) {
        JsonArray a = new JsonArray();
        insts.forEach(i -> a.add(quote(i)));
        return a;
    }

    private JsonArray attrs(List<JsonObject> insts) {
        JsonArray a = new JsonArray();
        insts.forEach(i -> a.add(attr(i)));
        return a;
    }

    private JsonObject pairsAttrData(String ids) {
        JsonObject out = new JsonObject();
        out.add("pairs_attr", attrs(instrumentsOf(ids)));
        return out;
    }

    private JsonArray tickers(JsonObject item) {
        JsonArray tickers = new JsonArray();
        if (item.has("pair_IDs")) {
            for (JsonElement id : item.getAsJsonArray("pair_IDs")) {
                JsonObject inst = data.instruments.get(id.getAsLong());
                if (inst != null) {
                    JsonObject q = quote(inst);
                    JsonObject t = new JsonObject();
                    t.addProperty("pairID", id.getAsString());
                    t.addProperty("symbol", inst.getAsJsonObject("attr").get("pair_symbol").getAsString());
                    t.addProperty("chg", q.get("change_precent").getAsString().replaceAll("[()]", ""));
                    t.addProperty("chg_color", q.get("pair_change_color").getAsString());
                    tickers.add(t);
                }
            }
        }
        return tickers;
    }

    /** A screen of quote rows (pairs_data, pairs_attr); asked with v2=1, in the v2 shape too. */
    private JsonObject quoteRows(StandInServer.Request r, int screenId, JsonObject sd, List<JsonObject> list) {
        sd.add("pairs_data", quotes(list));
        sd.add("pairs_attr", attrs(list));
        JsonObject body = ok(r, screenList(screenId, sd));
        if ("1".equals(r.param("v2"))) {
            marketRowsV2(body, list);
        }
        return body;
    }

    /**
     * The v2 shape of a markets screen: its rows as quote components (attributes and last quote in
     * one), each row's session data (its exchange country's time zone and today's pre-market opening,
     * 4:00 New York time) and the screen's trade-now offers (none in the data set).
     */
    private void marketRowsV2(JsonObject body, List<JsonObject> insts) {
        JsonArray quotes = new JsonArray();
        JsonArray quoteData = new JsonArray();
        long preMarketOpen = LocalDate.now(NEW_YORK).atTime(4, 0).atZone(NEW_YORK).toEpochSecond();
        for (JsonObject i : insts) {
            JsonObject row = attr(i);
            row.remove("chart_timeframes");
            row.remove("instrument_screens");
            quote(i).entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            row.addProperty("componentId", i.get("pair_ID").getAsLong());
            quotes.add(row);
            JsonObject session = new JsonObject();
            session.addProperty("defaul_time_zone", true);
            session.addProperty("display_original_time", false);
            session.addProperty("default_time_zone_name", timeZoneOf(i.getAsJsonObject("attr").get("exchange_flag_ci").getAsString()));
            session.addProperty("pre_market_open_timestamp", String.valueOf(preMarketOpen));
            quoteData.add(session);
        }
        body.add("quotes", quotes);
        body.add("quote_data", quoteData);
        body.add("trade_now", new JsonArray());
    }

    /**
     * The pre-market page of a category: US shares, ETFs, or the components of an index (by_idx,
     * pair_ID); their moves as most active (data-set order), top gainers and top losers, the US
     * indices as markets, and whether New York's pre-market (4:00 to 9:30) is open now.
     */
    private JsonObject premarket(String category, String indexId) {
        List<JsonObject> shares = new ArrayList<>();
        JsonArray markets = new JsonArray();
        LocalTime now = LocalTime.now(NEW_YORK);
        boolean open = !now.isBefore(LocalTime.of(4, 0)) && now.isBefore(LocalTime.of(9, 30));
        for (JsonObject i : data.instruments.values()) {
            JsonObject attr = i.getAsJsonObject("attr");
            if (!"5".equals(attr.get("exchange_flag_ci").getAsString())) {
                continue;
            }
            String type = attr.get("pair_type").getAsString();
            if ("indice".equals(type)) {
                markets.add(premarketQuote(i, open));
            }
            boolean inCategory = "etfs".equals(category) ? "etf".equals(type)
                    : "by_idx".equals(category) ? i.has("component_of") && contains(i.getAsJsonArray("component_of"), Integer.parseInt(indexId))
                    : "equities".equals(type);
            if (inCategory) {
                shares.add(i);
            }
        }
        JsonArray mostActive = new JsonArray();
        shares.forEach(i -> mostActive.add(premarketQuote(i, open)));
        shares.sort(Comparator.comparingDouble(i -> -(last(i) - num(i.getAsJsonObject("quote"), "last_close_value"))));
        JsonArray gainers = new JsonArray();
        JsonArray losers = new JsonArray();
        for (int k = 0; k < shares.size(); k++) {
            JsonObject gainer = shares.get(k);
            JsonObject loser = shares.get(shares.size() - 1 - k);
            if (last(gainer) > num(gainer.getAsJsonObject("quote"), "last_close_value")) {
                gainers.add(premarketQuote(gainer, open));
            }
            if (last(loser) < num(loser.getAsJsonObject("quote"), "last_close_value")) {
                losers.add(premarketQuote(loser, open));
            }
        }
        JsonObject out = new JsonObject();
        out.add("MOSTACTIVE", mostActive);
        out.add("TOPGAINERS", gainers);
        out.add("TOPLOSERS", losers);
        out.add("markets", markets);
        out.add("sectors", new JsonArray());
        out.addProperty("isPremarketOpen", open);
        return out;
    }

    private JsonObject premarketQuote(JsonObject inst, boolean open) {
        JsonObject q = quote(inst);
        JsonObject p = new JsonObject();
        p.add("pair_ID", inst.get("pair_ID"));
        p.add("pair_name", q.get("pair_name"));
        p.add("exchange_name", inst.getAsJsonObject("attr").get("exchange_name"));
        p.add("market_price", q.get("last"));
        p.add("market_change", q.get("change"));
        p.addProperty("market_change_percent", q.get("change_precent").getAsString().replaceAll("[()]", ""));
        p.add("market_change_color", q.get("pair_change_color"));
        p.addProperty("market_status", open ? "pre" : "after");
        p.add("market_time", q.get("last_timestamp"));
        return p;
    }

    /** The time zone of a country of the metadata (by its id). */
    private String timeZoneOf(String countryId) {
        for (JsonElement c : data.metadata.getAsJsonArray("countries")) {
            if (c.getAsJsonObject().get("ci").getAsString().equals(countryId)) {
                return c.getAsJsonObject().get("time_zone").getAsString();
            }
        }
        return "UTC";
    }

    // ---- get_screen.php -------------------------------------------------------------------

    private JsonObject screen(StandInServer.Request r) {
        int screenId = r.intParam("screen_ID", -1);
        screensAsked.merge(screenId, 1, Integer::sum);
        awaitRelease(() -> screenId == heldScreen);
        long pairId = r.intParam("pair_ID", 0);
        int page = Math.max(1, r.intParam("page", 1));
        JsonObject sd = new JsonObject();
        JsonObject inst = instrument(pairId);
        switch (screenId) {
            case 1: case 29: case 3: case 4: case 5: case 6: case 31: case 123: case 82: {
                List<JsonObject> list = new ArrayList<>();
                String country = r.param("countryID");
                for (JsonObject i : data.instruments.values()) {
                    boolean inScreen = contains(i.getAsJsonArray("screens"), screenId);
                    boolean inCountry = country == null || !i.getAsJsonObject("attr").has("exchange_flag_ci")
                            || i.getAsJsonObject("attr").get("exchange_flag_ci").getAsString().equals(country);
                    if (inScreen && inCountry) {
                        list.add(i);
                    }
                }
                return quoteRows(r, screenId, sd, list);
            }
            case 22: case 25: case 61: case 86: case 124: {
                if (inst == null) {
                    return envelope(r, screenList(screenId, sd), "error", "unknown pair_ID " + pairId);
                }
                sd.add("pairs_data", quotes(List.of(inst)));
                if (!"false".equals(r.param("include_pair_attr"))) {
                    sd.add("pairs_attr", attrs(List.of(inst)));
                }
                if (screenId == 22) {
                    JsonObject pair = sd.getAsJsonArray("pairs_data").get(0).getAsJsonObject();
                    pair.add("overview_table", InstrumentAnswers.overviewTable(inst));
                    pair.add("technical_summary", InstrumentAnswers.technicalSummary(inst));
                    pair.add("overview_news_new", page(filter(data.news, "pair_IDs", pairId), 1, 3, sd, this::newsItem));
                    pair.add("overview_analysis_new", page(filter(data.analysis, "pair_IDs", pairId), 1, 3, sd, this::analysisItem));
                    sd.remove("next_page");
                    // the comments preview: the instrument's comments (not their replies), newest first
                    JsonArray latest = new JsonArray();
                    comments.stream().filter(comment -> comment.get("ContentId").getAsString().equals(String.valueOf(pairId))
                                    && "0".equals(comment.get("ParentCommentId").getAsString()))
                            .sorted(Comparator.comparingLong((JsonObject comment) -> comment.get("CommentDate").getAsLong()).reversed())
                            .forEach(comment -> latest.add(shownComment(comment, account(r))));
                    JsonObject preview = new JsonObject();
                    preview.add("data", latest);
                    pair.add("comments", preview);
                }
                if (screenId == 86 && inst.has("markets")) {
                    InstrumentAnswers.cryptoMarkets(inst, data).entrySet().forEach(e -> sd.add(e.getKey(), e.getValue()));
                }
                if (screenId == 22 && inst.has("markets")) {
                    // the overview's section: the exchanges trading the most (the data set lists them so)
                    JsonArray top = new JsonArray();
                    InstrumentAnswers.cryptoMarkets(inst, data).getAsJsonArray("market_pair_list").forEach(m -> {
                        if (top.size() < 5) {
                            top.add(m);
                        }
                    });
                    sd.getAsJsonArray("pairs_data").get(0).getAsJsonObject().add("crypto_market_data", top);
                }
                if (screenId == 25) {
                    // the analysis is of the candles up to now
                    sd.addProperty("pair_updatetime", System.currentTimeMillis() / 1000);
                    sd.add("technical_data", InstrumentAnswers.technicalData(inst));
                }
                if (screenId == 22 && inst.has("holdings")) {
                    sd.getAsJsonArray("pairs_data").get(0).getAsJsonObject().add("holdings_info", InstrumentAnswers.topHoldings(inst, data));
                }
                if (screenId == 124 && inst.has("profile")) {
                    sd.add("instrument_profile", InstrumentAnswers.profile(inst, data));
                }
                return ok(r, screenList(screenId, sd));
            }
            case 23:
                sd.add("news", page(filter(data.news, "pair_IDs", pairId), page, PAGE_SIZE, sd, this::newsItem));
                return articlesV2(r, newsScreen(screenId, sd, filter(data.news, "pair_IDs", pairId), false));
            case 24:
                sd.add("analysis", page(filter(data.analysis, "pair_IDs", pairId), page, PAGE_SIZE, sd, this::analysisItem));
                return ok(r, analysisScreen(screenId, sd));
            case 27: {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject i : data.instruments.values()) {
                    if (i.has("component_of") && contains(i.getAsJsonArray("component_of"), pairId)) {
                        list.add(i);
                    }
                }
                sd.add("pairs_data", quotes(list));
                sd.add("pairs_attr", attrs(list));
                return ok(r, screenList(screenId, sd));
            }
            case 62:
                sd.add("earning_data", dated(data.earnings, -3650, 3650, "pair_ID", pairId, this::earningItem));
                if (inst != null) {
                    sd.add("historicalData", InstrumentAnswers.earningsHistory(inst, data, r.param("lasttimestamp")));
                }
                return ok(r, screenList(screenId, sd));
            case 28:
                return inst == null || !inst.has("financials") ? envelope(r, screenList(screenId, sd), "error", "no financials of pair_ID " + pairId)
                        : ok(r, InstrumentAnswers.financials(inst));
            case 26:
            case 87:
            case 125:
                if (inst == null) {
                    return envelope(r, screenList(screenId, sd), "error", "unknown pair_ID " + pairId);
                } else if (screenId == 87) {
                    return InstrumentAnswers.dividends(inst, data, r.param("lasttimestamp"));
                } else if (screenId == 26) {
                    sd.add("contracts", InstrumentAnswers.contracts(inst));
                } else if (inst.has("holdings")) {
                    sd.add("holdings_info", InstrumentAnswers.holdings(inst, data));
                }
                return ok(r, screenList(screenId, sd));
            case 63:
                return ok(r, historical(r, inst));
            case 12:
                return ok(r, screenList(screenId, eventOverview(r.param("event_ID"), r.param("historicalNextTimestamp"))));
            case 13: case 14: case 15: case 16: case 70: {
                int[] w = window(screenId, 13, 14, 15, 16, 70);
                JsonArray events = new JsonArray();
                for (JsonElement e : data.events) {
                    JsonObject attr = eventsAttrData(e.getAsJsonObject().get("event_attr_ID").getAsString()).getAsJsonArray("events_attr").get(0).getAsJsonObject();
                    if (chosen(r, "countries", attr.get("event_country_ID")) && chosen(r, "importance", attr.get("event_importance"))) {
                        events.add(e);
                    }
                }
                sd.add("events_data", dated(events, w[0], w[1], null, 0, this::eventItem));
                sd.add("holiday_data", dated(holidays(r), w[0], w[1], null, 0, this::holidayItem));
                return ok(r, screenList(screenId, sd));
            }
            case 43: case 44: case 45: case 46: case 90: {
                int[] w = window(screenId, 43, 44, 45, 46, 90);
                JsonArray earnings = new JsonArray();
                for (JsonElement e : data.earnings) {
                    if (chosen(r, "countries", e.getAsJsonObject().get("countryID")) && chosen(r, "importance", e.getAsJsonObject().get("importance"))) {
                        earnings.add(e);
                    }
                }
                sd.add("earning_data", dated(earnings, w[0], w[1], null, 0, this::earningItem));
                return ok(r, screenList(screenId, sd));
            }
            case 113: case 114: case 115: case 116: case 117: {
                int[] w = window(screenId, 113, 114, 115, 116, 117);
                sd.add("events_data", new JsonArray());
                sd.add("holiday_data", dated(holidays(r), w[0], w[1], null, 0, this::holidayItem));
                return ok(r, screenList(screenId, sd));
            }
            case 118: case 119: case 120: case 121: case 122:
                return ok(r, dividendCalendar(r, screenId, window(screenId, 118, 119, 120, 121, 122)));
            case 71: {
                // The recent (priced, up to a month back) or the upcoming IPOs of the chosen countries.
                JsonArray ipos = new JsonArray();
                for (JsonElement e : data.ipos) {
                    if (chosen(r, "countries", e.getAsJsonObject().get("exchange_country_ID"))) {
                        ipos.add(e);
                    }
                }
                JsonObject ipo = new JsonObject();
                boolean upcoming = "upcoming".equals(r.param("category"));
                ipo.add("ipoData", dated(ipos, upcoming ? 0 : -30, upcoming ? 60 : -1, null, 0, this::ipoItem));
                return ok(r, screenList(screenId, ipo));
            }
            case 76: {
                // The ICOs of the asked tab (upcoming, ongoing, completed) and of the chosen categories.
                JsonArray icos = new JsonArray();
                for (JsonElement e : data.icos.getAsJsonArray("data")) {
                    JsonObject ico = e.getAsJsonObject();
                    String category = "";
                    for (JsonElement c : data.icos.getAsJsonArray("categories")) {
                        if (c.getAsJsonObject().get("category_name").equals(ico.get("ico_category"))) {
                            category = c.getAsJsonObject().get("category_id").getAsString();
                        }
                    }
                    if (ico.get("type").getAsString().equals(r.param("tabname")) && chosen(r, "category", new JsonPrimitive(category))) {
                        icos.add(ico);
                    }
                }
                JsonObject icoData = new JsonObject();
                icoData.add("data", icos);
                icoData.addProperty("tabname", r.param("tabname"));
                icoData.add("categories", data.icos.get("categories").deepCopy());
                sd.add("icoData", icoData);
                return ok(r, screenList(screenId, sd));
            }
            case 50:
                brokers(sd, r.intParam("section", 0));
                return ok(r, screenList(screenId, sd));
            case 51:
                return ok(r, webinars(r));
            case 52: {
                JsonArray groups = new JsonArray();
                groups.add(tools.currencies());
                return ok(r, groups);
            }
            case 83:
                return ok(r, screenList(screenId, tools.crypto(r)));
            case 81:
                return ok(r, screenList(screenId, tools.fedRateMonitor()));
            case 55: {
                String author = r.param("authorID");
                for (JsonElement a : data.authors) {
                    if (a.getAsJsonObject().get("author_ID").getAsString().equals(author)) {
                        sd.add("authors_info", a.getAsJsonObject().get("info"));
                    }
                }
                JsonArray byAuthor = new JsonArray();
                for (JsonElement a : data.analysis) {
                    if (a.getAsJsonObject().get("article_author_ID").getAsString().equals(author)) {
                        byAuthor.add(a);
                    }
                }
                sd.add("analysis", page(byAuthor, page, PAGE_SIZE, sd, this::analysisItem));
                return ok(r, screenList(screenId, sd));
            }
            case 126:
                sd.add("premarket_data", premarket(r.param("category"), r.param("pair_ID")));
                return ok(r, screenList(screenId, sd));
            case 80: {
                // Trending stocks: the shares of the asked country (all of them worldwide) in the
                // asked order; trending is the size of the day's move.
                String country = r.param("countryID");
                List<JsonObject> stocks = new ArrayList<>();
                for (JsonObject i : data.instruments.values()) {
                    JsonObject attr = i.getAsJsonObject("attr");
                    if ("equities".equals(attr.get("pair_type").getAsString())
                            && (country == null || country.equals(attr.get("exchange_flag_ci").getAsString()))) {
                        stocks.add(i);
                    }
                }
                Comparator<JsonObject> byPercent = Comparator.comparingDouble(i -> last(i) / num(i.getAsJsonObject("quote"), "last_close_value"));
                Comparator<JsonObject> byChange = Comparator.comparingDouble(i -> last(i) - num(i.getAsJsonObject("quote"), "last_close_value"));
                switch (String.valueOf(r.param("sort"))) {
                    case "PERC_DN": stocks.sort(byPercent.reversed()); break;
                    case "PERC_UP": stocks.sort(byPercent); break;
                    case "CHG_DN": stocks.sort(byChange.reversed()); break;
                    case "CHG_UP": stocks.sort(byChange); break;
                    default: stocks.sort(Comparator.comparingDouble(i -> -Math.abs(last(i) / num(i.getAsJsonObject("quote"), "last_close_value") - 1)));
                }
                return quoteRows(r, screenId, sd, stocks);
            }
            case 30: {
                // the signed-out watchlist's quotes
                sd.add("pairs_additional", quotes(instrumentsOf(r.param("pairs_IDs"))));
                return ok(r, screenList(screenId, sd));
            }
            case 1000: {
                List<JsonObject> list = instrumentsOf(r.param("pairs_IDs"));
                if ("1".equals(r.param("v2"))) {
                    // the quotes asked for by id, as the "v2" answer names them
                    sd.add("pairs_additional", quotes(list));
                }
                return quoteRows(r, screenId, sd, list);
            }
            default:
                if (inList(screenId, 37, 32, 7, 8, 9, 10, 11, 74, 34, 35, 36, 39, 40, 42, 47, 48, 84)) {
                    JsonArray list = screenId == 37 || screenId == 32 ? data.news : filter(data.news, "screens", screenId);
                    if (screenId == 32) {
                        list = sorted(list, "popularity");
                    }
                    sd.add("news", page(list, page, PAGE_SIZE, sd, this::newsItem));
                    if (screenId == 37 || screenId == 32) {
                        // The latest / most popular news carry the analysis component (AH) after two headlines.
                        sd.add("analysis", page(screenId == 32 ? sorted(data.analysis, "popularity") : data.analysis, 1, 3, new JsonObject(), this::analysisItem));
                    }
                    return articlesV2(r, newsScreen(screenId, sd, list, screenId == 37 || screenId == 32));
                }
                if (inList(screenId, 38, 33, 17, 18, 19, 20, 21, 75, 85)) {
                    JsonArray list = screenId == 33 || screenId == 38 ? data.analysis : filter(data.analysis, "screens", screenId);
                    if (screenId == 38) {
                        list = sorted(list, "popularity");
                    }
                    sd.add("analysis", page(list, page, PAGE_SIZE, sd, this::analysisItem));
                    return ok(r, analysisScreen(screenId, sd));
                }
                return envelope(r, new JsonArray(), "error", "screen " + screenId + " is not served by the stand-in");
        }
    }

    /**
     * A news list screen with its layout: the list's articles in order, each in its kind (its layout
     * in the data set), an ad row (P50) after every fifth and, when the list carries it, the analysis
     * component (AH) after the second; rows past them are L1.
     */
    private static JsonArray newsScreen(int screenId, JsonObject sd, JsonArray articles, boolean withAnalysis) {
        StringBuilder layout = new StringBuilder();
        for (int i = 0; i < articles.size(); i++) {
            layout.append(articles.get(i).getAsJsonObject().get("layout").getAsString()).append(',');
            if (withAnalysis && i == 1) {
                layout.append("AH,");
            }
            if (i % 5 == 4) {
                layout.append("P50,");
            }
        }
        JsonArray list = screenList(screenId, sd);
        list.get(0).getAsJsonObject().addProperty("screen_layout", layout + "{L1}");
        return list;
    }

    /** An analysis list screen with its layout: article slots (A) and an ad row (P100) after every five. */
    private static JsonArray analysisScreen(int screenId, JsonObject sd) {
        JsonArray list = screenList(screenId, sd);
        list.get(0).getAsJsonObject().addProperty("screen_layout", "A,A,A,A,A,P100,{A,A,A,A,A,P100}");
        return list;
    }

    /**
     * A news screen's answer; asked with v=2, it also carries the page's articles at its top, that
     * the query was served, whether no page follows, the newest article's time as the screen's
     * update time, and the screen's layout as activity_title.
     */
    private static JsonObject articlesV2(StandInServer.Request r, JsonArray screens) {
        JsonObject body = ok(r, screens);
        if ("2".equals(r.param("v"))) {
            JsonObject screen = screens.get(0).getAsJsonObject();
            JsonObject sd = screen.getAsJsonObject("screen_data");
            long updateTime = 0;
            for (JsonElement n : sd.getAsJsonArray("news")) {
                updateTime = Math.max(updateTime, n.getAsJsonObject().get("last_updated_uts").getAsLong());
            }
            body.addProperty("query_is_ok", true);
            body.addProperty("no_more_articles", !sd.has("next_page"));
            if (updateTime > 0) {
                body.addProperty("update_time", updateTime);
            }
            body.add("news", sd.get("news"));
            body.add("analysis", sd.get("analysis"));
            body.add("activity_title", screen.get("screen_layout"));
        }
        return body;
    }

    private static boolean inList(int value, int... values) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** Whether the value is among the comma-separated values of the request's parameter (all are, when it sends none). */
    private static boolean chosen(StandInServer.Request r, String param, JsonElement value) {
        String values = r.param(param);
        return values == null || values.isEmpty() || Arrays.asList(values.split(",")).contains(value.getAsString());
    }

    /** The holidays of the countries the request names. */
    private JsonArray holidays(StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement h : data.holidays) {
            if (chosen(r, "countries", h.getAsJsonObject().get("country_ID"))) {
                out.add(h);
            }
        }
        return out;
    }

    private static boolean contains(JsonArray array, long value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (e.getAsLong() == value) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray filter(JsonArray items, String key, long value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (contains(e.getAsJsonObject().getAsJsonArray(key), value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray sorted(JsonArray items, String numericKey) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingDouble(e -> -num(e.getAsJsonObject(), numericKey)));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** One page (1-based) of items made by the given maker; sets next_page on the screen when more follow. */
    private static JsonArray page(JsonArray items, int page, int size, JsonObject screen,
                                  java.util.function.Function<JsonObject, JsonObject> maker) {
        JsonArray out = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            out.add(maker.apply(items.get(i).getAsJsonObject()));
        }
        if (items.size() > from + size) {
            screen.addProperty("next_page", page + 1);
        }
        return out;
    }

    private static long minutesAgoToSeconds(JsonObject item) {
        return System.currentTimeMillis() / 1000 - 60L * item.get("minutes_ago").getAsLong();
    }

    /** The comments (replies too) the stand-in holds for a news (news_ID) or analysis (id) article. */
    private String commentsCount(JsonElement id) {
        return String.valueOf(comments.stream().filter(c -> c.get("ContentId").getAsString().equals(id.getAsString())).count());
    }

    private JsonObject newsItem(JsonObject item) {
        JsonObject n = item.deepCopy();
        n.addProperty("comments_cnt", commentsCount(item.get("news_ID")));
        long uts = minutesAgoToSeconds(item);
        n.addProperty("last_updated_uts", uts);
        n.addProperty("last_updated", java.time.Instant.ofEpochSecond(uts).toString());
        n.add("tickers", tickers(item));
        n.remove("minutes_ago");
        n.remove("screens");
        n.remove("pair_IDs");
        n.remove("layout");
        n.remove("popularity");
        return n;
    }

    private JsonObject analysisItem(JsonObject item) {
        JsonObject a = item.deepCopy();
        a.addProperty("comments_cnt", commentsCount(item.get("id")));
        a.addProperty("article_time", minutesAgoToSeconds(item));
        a.addProperty("article_ID", item.get("id").getAsLong());
        a.add("tickers", tickers(item));
        for (JsonElement au : data.authors) {
            if (au.getAsJsonObject().get("author_ID").getAsString().equals(item.get("article_author_ID").getAsString())) {
                a.addProperty("article_author", au.getAsJsonObject().get("Name").getAsString());
            }
        }
        int byAuthor = 0;
        for (JsonElement other : data.analysis) {
            byAuthor += other.getAsJsonObject().get("article_author_ID").equals(item.get("article_author_ID")) ? 1 : 0;
        }
        a.addProperty("author_num_articles", byAuthor);
        a.remove("minutes_ago");
        a.remove("screens");
        a.remove("pair_IDs");
        a.remove("popularity");
        return a;
    }

    // ---- dated items (calendars) ----------------------------------------------------------

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    /** Day offsets [from, to] of yesterday / today / tomorrow / this week / next week. */
    private static int[] window(int screenId, int yesterday, int today, int tomorrow, int thisWeek, int nextWeek) {
        int monday = -(today().getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        if (screenId == yesterday) {
            return new int[]{-1, -1};
        } else if (screenId == today) {
            return new int[]{0, 0};
        } else if (screenId == tomorrow) {
            return new int[]{1, 1};
        } else if (screenId == thisWeek) {
            return new int[]{monday, monday + 6};
        }
        return new int[]{monday + 7, monday + 13};
    }

    static long timestampOf(JsonObject item) {
        LocalDate day = today().plusDays(item.get("day_offset").getAsInt());
        LocalTime time = item.has("time") ? LocalTime.parse(item.get("time").getAsString()) : LocalTime.MIDNIGHT;
        return day.atTime(time).toEpochSecond(ZoneOffset.UTC);
    }

    /** Items whose day falls in [from, to] days from today (and whose key holds the value, when given), by time. */
    private static JsonArray dated(JsonArray items, int from, int to, String key, long value,
                                   java.util.function.Function<JsonObject, JsonObject> maker) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            int offset = o.get("day_offset").getAsInt();
            if (offset >= from && offset <= to && (key == null || o.get(key).getAsLong() == value)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong(Answers::timestampOf));
        JsonArray out = new JsonArray();
        list.forEach(o -> out.add(maker.apply(o)));
        return out;
    }

    private static JsonObject withoutPlan(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("day_offset");
        o.remove("time");
        return o;
    }

    /** Ecal row; the actual value shows only once the release time has passed. */
    private JsonObject eventItem(JsonObject item) {
        JsonObject e = withoutPlan(item);
        long ts = timestampOf(item);
        e.addProperty("event_timestamp", ts);
        e.addProperty("event_time", item.has("time") ? item.get("time").getAsString() : "All Day");
        if (ts > System.currentTimeMillis() / 1000) {
            e.addProperty("event_actual", "");
        }
        for (JsonElement a : data.eventAttrs) {
            if (a.getAsJsonObject().get("event_ID").getAsInt() == item.get("event_attr_ID").getAsInt()) {
                e.addProperty("name", a.getAsJsonObject().get("event_name").getAsString());
            }
        }
        return e;
    }

    private JsonObject eventsAttrData(String ids) {
        JsonArray out = new JsonArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                for (JsonElement a : data.eventAttrs) {
                    if (a.getAsJsonObject().get("event_ID").getAsString().equals(id.trim())) {
                        out.add(a);
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("events_attr", out);
        return d;
    }

    /** Released rows of an event's history in one answer: the first page, then each page older than the last row shown. */
    private static final int EVENT_HISTORY_PAGE = 6;

    /**
     * The event page of an event (its attribute id, as the calendar rows send it): overview, a page of its released
     * history (newest first; with historicalNextTimestamp, the page older than it), related articles.
     */
    private JsonObject eventOverview(String eventId, String olderThan) {
        JsonObject sd = new JsonObject();
        JsonArray attrs = eventsAttrData(eventId).getAsJsonArray("events_attr");
        if (attrs.size() == 0) {
            return sd;
        }
        JsonObject attr = attrs.get(0).getAsJsonObject();
        List<JsonObject> released = new ArrayList<>();
        for (JsonElement e : data.events) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.get("event_attr_ID").getAsString().equals(eventId) && timestampOf(ev) <= System.currentTimeMillis() / 1000) {
                released.add(ev);
            }
        }
        released.sort(Comparator.comparingLong(ev -> -timestampOf(ev)));
        JsonArray history = new JsonArray();
        long before = InstrumentAnswers.before(olderThan);
        for (JsonObject ev : released) {
            if (timestampOf(ev) >= before || history.size() == EVENT_HISTORY_PAGE) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("event_timestamp", timestampOf(ev));
            h.addProperty("history_event_ID", ev.get("row_ID").getAsString());
            h.addProperty("event_attr_id", eventId);
            h.addProperty("actual", ev.get("event_actual").getAsString());
            h.addProperty("forecast", ev.get("event_forecast").getAsString());
            h.addProperty("previous", ev.get("event_previous").getAsString());
            h.addProperty("event_actual_color", ev.get("event_actual_color").getAsString());
            h.addProperty("event_forecast_color", attr.get("event_forecast_color").getAsString());
            h.addProperty("event_revised_color", attr.get("event_revised_color").getAsString());
            h.addProperty("release_date_time", today().plusDays(ev.get("day_offset").getAsInt()) + " " + ev.get("time").getAsString());
            history.add(h);
        }
        JsonObject ed = new JsonObject();
        ed.addProperty("event_name", attr.get("event_name").getAsString());
        ed.addProperty("importance", attr.get("event_importance").getAsString());
        ed.addProperty("currency", attr.get("event_currency").getAsString());
        ed.addProperty("country", attr.get("country").getAsString());
        ed.addProperty("flag_link", attr.get("flag_link").getAsString());
        ed.addProperty("sourceOfReport", attr.get("source_of_report").getAsString());
        ed.addProperty("descriptionText", "");
        ed.addProperty("event_has_no_numbers", attr.get("event_has_no_numbers").getAsBoolean());
        ed.add("news", related(filter(data.news, "screens", 10), "news_ID"));
        ed.add("analysis", related(filter(data.analysis, "screens", 17), "id"));
        ed.add("historicalEvents", history);
        sd.add("event_data", ed);
        return sd;
    }

    /** Related articles of an event page: the ids of the economic indicators news / market overview analysis. */
    private static JsonObject related(JsonArray articles, String idKey) {
        JsonArray ids = new JsonArray();
        for (JsonElement a : articles) {
            ids.add(a.getAsJsonObject().get(idKey).getAsString());
        }
        JsonObject related = new JsonObject();
        related.add("data", ids);
        return related;
    }

    private JsonObject earningItem(JsonObject item) {
        JsonObject e = withoutPlan(item);
        e.addProperty("eventDate", timestampOf(item));
        e.addProperty("reportDate", today().plusDays(item.get("day_offset").getAsInt()).toString());
        if (timestampOf(item) > System.currentTimeMillis() / 1000) {
            e.addProperty("actual", "--");
        }
        e.addProperty("color", beatColor(e.get("actual").getAsString(), item.get("forecast").getAsString()));
        e.addProperty("revenue_color", beatColor(item.get("revenue").getAsString(), item.get("revenue_forecast").getAsString()));
        return e;
    }

    /** The colour of a reported figure against its forecast: green when it beats or meets it, red below, black until reported. */
    private static String beatColor(String actual, String forecast) {
        try {
            double a = Double.parseDouble(actual.replaceAll("[^0-9.-]", ""));
            double f = Double.parseDouble(forecast.replaceAll("[^0-9.-]", ""));
            return a >= f ? "greenFont" : "font_color_red";
        } catch (NumberFormatException e) {
            return "black";
        }
    }

    private JsonObject holidayItem(JsonObject item) {
        JsonObject h = withoutPlan(item);
        long start = timestampOf(item);
        h.addProperty("holiday_start_timestamp", start);
        h.addProperty("holiday_end_timestamp", start + 86399);
        h.addProperty("holiday_start", today().plusDays(item.get("day_offset").getAsInt()).toString());
        return h;
    }

    private JsonObject ipoItem(JsonObject item) {
        JsonObject i = withoutPlan(item);
        i.addProperty("ipo_date", timestampOf(item));
        i.addProperty("ipo_date2", today().plusDays(item.get("day_offset").getAsInt()).toString());
        return i;
    }

    /** A dividend row as the calendar reads it: amount and yield decorated, ex-date and payment date as timestamps. */
    private static JsonObject dividendItem(JsonObject item) {
        JsonObject d = withoutPlan(item);
        d.addProperty("stock_symbol", item.get("company").getAsString());
        d.addProperty("cash_amount_decorated", item.get("dividend").getAsString());
        d.addProperty("dividend_yield_decorated", item.get("yield").getAsString());
        d.addProperty("timestamp", timestampOf(item));
        if (item.has("payment_date_offset")) {
            d.addProperty("payment_date_timestamp", timestampOf(item) + item.get("payment_date_offset").getAsLong() * 86400);
        }
        return d;
    }

    private JsonArray dividendCalendar(StandInServer.Request r, int screenId, int[] w) {
        JsonArray dividends = new JsonArray();
        for (JsonElement e : data.dividends) {
            if (chosen(r, "countries", e.getAsJsonObject().get("country_id"))) {
                dividends.add(e);
            }
        }
        JsonArray days = new JsonArray();
        for (int d = w[0]; d <= w[1]; d++) {
            JsonArray rows = dated(dividends, d, d, null, 0, Answers::dividendItem);
            if (rows.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("header_date", today().plusDays(d).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
                day.add("data", rows);
                days.add(day);
            }
        }
        return screenList(screenId, days);
    }

    /** Daily/weekly/monthly rows (interval day, week or month) between date_from and date_to (ddMMyyyy, as the app sends them), walking back from the last price; each row's date in Unix seconds. */
    private JsonArray historical(StandInServer.Request r, JsonObject inst) {
        JsonObject sd = new JsonObject();
        if (inst == null) {
            return screenList(63, sd);
        }
        LocalDate to = parseDate(r.param("date_to"), today());
        LocalDate from = parseDate(r.param("date_from"), to.minusMonths(1));
        String interval = r.param("interval") == null ? "day" : r.param("interval").toLowerCase(Locale.ROOT);
        int dp = precision(inst);
        java.util.Random walk = new java.util.Random(inst.get("pair_ID").getAsLong());
        double price = last(inst);
        JsonArray rows = new JsonArray();
        double high = price, low = price;
        for (LocalDate d = to; !d.isBefore(from); d = interval.startsWith("w") ? d.minusWeeks(1) : interval.startsWith("m") ? d.minusMonths(1) : d.minusDays(1)) {
            if (interval.startsWith("d") && d.getDayOfWeek().getValue() > 5) {
                continue;
            }
            double open = price * (1 + (walk.nextDouble() - 0.5) * 0.02);
            JsonObject row = new JsonObject();
            row.addProperty("date", String.valueOf(d.atStartOfDay().toEpochSecond(ZoneOffset.UTC)));
            row.addProperty("price", fmt(price, dp));
            row.addProperty("open", fmt(open, dp));
            row.addProperty("high", fmt(Math.max(open, price) * 1.004, dp));
            row.addProperty("low", fmt(Math.min(open, price) * 0.996, dp));
            row.addProperty("perc_chg", signed((price - open) * 100 / open, 2) + "%");
            rows.add(row);
            high = Math.max(high, price);
            low = Math.min(low, price);
            price = open;
        }
        JsonArray order = new JsonArray();
        JsonObject columns = new JsonObject();
        for (String c : new String[]{"date", "price", "open", "high", "low", "perc_chg"}) {
            order.add(c);
            columns.addProperty(c, "perc_chg".equals(c) ? "Change %" : Character.toUpperCase(c.charAt(0)) + c.substring(1));
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("highest", fmt(high, dp));
        summary.addProperty("lowest", fmt(low, dp));
        JsonArray summaryOrder = new JsonArray();
        summaryOrder.add("highest");
        summaryOrder.add("lowest");
        JsonObject summaryColumns = new JsonObject();
        summaryColumns.addProperty("highest", "Highest");
        summaryColumns.addProperty("lowest", "Lowest");
        sd.add("columns_order", order);
        sd.add("columns", columns);
        sd.add("data", rows);
        sd.add("summary", summary);
        sd.add("summary_col_order", summaryOrder);
        sd.add("summary_columns", summaryColumns);
        return screenList(63, sd);
    }

    private static LocalDate parseDate(String s, LocalDate fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return LocalDate.parse(s, java.time.format.DateTimeFormatter.ofPattern("ddMMyyyy"));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The brokers of one type (section), or of all types for the overview, ordered by type and
     * then by their order; the overview has the types that have brokers among them, in order.
     */
    private void brokers(JsonObject sd, int section) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement t : data.brokerTypes) {
            types.add(t.getAsJsonObject());
        }
        types.sort(Comparator.comparingInt(t -> t.get("insert_order").getAsInt()));
        JsonArray brokers = new JsonArray();
        JsonArray typeMap = new JsonArray();
        for (JsonObject type : types) {
            int id = type.get("type").getAsInt();
            if (section != 0 && section != id) {
                continue;
            }
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonElement b : data.brokers) {
                if (b.getAsJsonObject().get("broker_type").getAsInt() == id) {
                    ofType.add(b.getAsJsonObject());
                }
            }
            ofType.sort(Comparator.comparingInt(b -> b.get("insert_order").getAsInt()));
            ofType.forEach(b -> brokers.add(b.deepCopy()));
            if (!ofType.isEmpty() && section == 0) {
                typeMap.add(type.deepCopy());
            }
        }
        sd.add("brokers_data", brokers);
        sd.add("brokers_type_map", typeMap);
    }

    /**
     * The webinars with the user's registrations; with details=1, the one webinar asked for
     * (webinarID); a webinarID without details enrols the user in that webinar.
     */
    private JsonArray webinars(StandInServer.Request r) {
        Account account = account(r);
        boolean details = "1".equals(r.param("details"));
        String enroll = details ? null : r.param("webinarID");
        if (enroll != null) {
            account.webinars.add(enroll);
        }
        JsonArray list = new JsonArray();
        JsonArray registered = new JsonArray();
        for (JsonElement w : data.webinars) {
            if (details && !w.getAsJsonObject().get("webinar_ID").getAsString().equals(r.param("webinarID"))) {
                continue;
            }
            JsonObject web = w.getAsJsonObject().deepCopy();
            long start = timestampOf(web);
            web.addProperty("start_timestemp", start);
            web.addProperty("end_timestemp", start + 3600);
            boolean mine = account.webinars.contains(web.get("webinar_ID").getAsString());
            web.addProperty("registered", mine ? "yes" : "no");
            if (mine) {
                registered.add(web.get("webinar_ID").getAsInt());
            }
            web.remove("day_offset");
            web.remove("time");
            list.add(web);
        }
        JsonObject webinarData = new JsonObject();
        webinarData.add("webinarsList", list);
        webinarData.add("userRegistrations", registered);
        JsonObject sd = new JsonObject();
        sd.add("webinar_data", webinarData);
        if (enroll != null) {
            // "1": registered
            sd.addProperty("webinar_registration", "1");
        }
        return screenList(51, sd);
    }

    /** The flags of the data set's countries among the ids asked for (comma separated). */
    private JsonObject flags(String countryIds) {
        List<String> asked = countryIds == null ? List.of() : Arrays.asList(countryIds.split(","));
        JsonArray flags = new JsonArray();
        for (JsonElement c : data.metadata.getAsJsonArray("countries")) {
            JsonObject country = c.getAsJsonObject();
            if (asked.contains(country.get("ci").getAsString())) {
                JsonObject flag = new JsonObject();
                flag.add("country_ID", country.get("ci"));
                flag.add("flag", country.get("cc"));
                flag.add("flag_image_32x32", country.get("flag_image_32x32"));
                flag.add("flag_image_32x32_flat", country.get("flag_image_32x32"));
                flags.add(flag);
            }
        }
        JsonObject out = new JsonObject();
        out.add("flags_attr", flags);
        return out;
    }

    // ---- get_article.php ------------------------------------------------------------------

    private JsonArray article(StandInServer.Request r) {
        JsonObject articles = new JsonObject();
        JsonArray news = new JsonArray();
        JsonArray analysis = new JsonArray();
        String id = r.param("article_ID") != null ? r.param("article_ID") : r.param("id");
        Set<String> newsIds = new LinkedHashSet<>();
        Set<String> analysisIds = new LinkedHashSet<>();
        newsIds.add(id);
        analysisIds.add(id);
        // data: [{"mmt_id": 2 (news) or 4 (analysis), "itemsIds": [...]}], as getArticles sends it
        if (r.data() != null && r.data().isJsonArray()) {
            for (JsonElement q : r.data().getAsJsonArray()) {
                Set<String> ids = q.getAsJsonObject().get("mmt_id").getAsInt() == 4 ? analysisIds : newsIds;
                q.getAsJsonObject().getAsJsonArray("itemsIds").forEach(i -> ids.add(i.getAsString()));
            }
        }
        for (JsonElement n : data.news) {
            if (newsIds.contains(n.getAsJsonObject().get("news_ID").getAsString())) {
                news.add(newsItem(n.getAsJsonObject()));
            }
        }
        for (JsonElement a : data.analysis) {
            if (analysisIds.contains(a.getAsJsonObject().get("id").getAsString())) {
                analysis.add(analysisItem(a.getAsJsonObject()));
            }
        }
        articles.add("news", news);
        articles.add("analysis", analysis);
        JsonObject item = new JsonObject();
        item.add("screen_data", articles);
        JsonArray out = new JsonArray();
        out.add(item);
        return out;
    }

    /**
     * The news and analysis that share an instrument with the news article (or, asked as
     * contentType analysis, the analysis article), itself left out; null for an unknown id.
     */
    private JsonObject relatedContent(String id, boolean analysis) {
        JsonObject item = null;
        for (JsonElement e : analysis ? data.analysis : data.news) {
            if (e.getAsJsonObject().get(analysis ? "id" : "news_ID").getAsString().equals(id)) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            return null;
        }
        JsonObject related = new JsonObject();
        related.addProperty(analysis ? "article_ID" : "news_ID", id);
        related.add("news", sharingPairs(data.news, item, this::newsItem));
        related.add("analysis", sharingPairs(data.analysis, item, this::analysisItem));
        return related;
    }

    private static JsonArray sharingPairs(JsonArray items, JsonObject with, java.util.function.UnaryOperator<JsonObject> answer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            boolean shares = false;
            for (JsonElement pair : o.getAsJsonArray("pair_IDs")) {
                shares |= o != with && contains(with.getAsJsonArray("pair_IDs"), pair.getAsLong());
            }
            if (shares) {
                out.add(answer.apply(o));
            }
        }
        return out;
    }

    /** Article views (tp.php) by "type:id", as the clients sent them. */
    private final Map<String, Integer> views = new HashMap<>();

    /** Counts one view of the item; the answer holds its count so far. */
    private JsonArray countView(String item) {
        JsonArray count = new JsonArray();
        count.add(String.valueOf(views.merge(item, 1, Integer::sum)));
        return count;
    }

    /** The stocks (pair IDs) of the earnings alerts the user of the e-mail holds. */
    synchronized List<String> earningsAlerts(String email) {
        List<String> pairs = new ArrayList<>();
        accounts.getOrDefault(email, new Account()).earningsAlerts.forEach(a -> pairs.add(a.get("pair_ID").getAsString()));
        return pairs;
    }

    synchronized int views(String type, long id) {
        return views.getOrDefault(type + ":" + id, 0);
    }

    /** The get_screen.php requests by screen id, as the clients sent them. */
    private final Map<Integer, Integer> screensAsked = new HashMap<>();

    synchronized int screenAsks(int screenId) {
        return screensAsked.getOrDefault(screenId, 0);
    }

    /** The screen whose get_screen.php answers are held, or 0; the chart interval whose chart_init.php answers are, or null. */
    private int heldScreen;
    private String heldChart;

    synchronized void holdScreen(int screenId) {
        heldScreen = screenId;
        notifyAll();
    }

    synchronized void holdCharts(String interval) {
        heldChart = interval;
        notifyAll();
    }

    /** A held answer waits until it is let go, as behind a slow network, at most 10 s; others are answered meanwhile. */
    private void awaitRelease(java.util.function.BooleanSupplier held) {
        for (long until = System.currentTimeMillis() + 10_000; held.getAsBoolean() && System.currentTimeMillis() < until; ) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    // ---- saveditems_api.php ---------------------------------------------------------------

    /**
     * A user's saved items: save (id, type: a known news or analysis article or comment; status "ok", else
     * "error"), getitems (all, newest first; with a timestamp, those saved before it) and delete (ids:
     * [{id, type}]).
     */
    private JsonObject savedItems(List<JsonObject> saved, JsonObject c, String langId) {
        JsonObject screen = new JsonObject();
        switch (String.valueOf(str(c, "action"))) {
            case "save": {
                boolean news = "news".equals(str(c, "type"));
                boolean comment = "comments".equals(str(c, "type"));
                JsonObject item = comment ? comment(str(c, "id")) : null;
                for (JsonElement e : comment ? new JsonArray() : news ? data.news : data.analysis) {
                    if (e.getAsJsonObject().get(news ? "news_ID" : "id").getAsString().equals(str(c, "id"))) {
                        item = news ? e.getAsJsonObject() : analysisItem(e.getAsJsonObject());
                    }
                }
                if (item == null) {
                    screen.addProperty("status", "error");
                    return screen;
                }
                long now = System.currentTimeMillis() / 1000L;
                JsonObject row = new JsonObject();
                row.addProperty("item_id", str(c, "id"));
                row.addProperty("lang_id", langId);
                row.addProperty("type", str(c, "type"));
                row.add("title", item.get(comment ? "CommentText" : news ? "HEADLINE" : "article_title"));
                row.addProperty("timestamp", now);
                row.addProperty("item_timestemp", now);
                row.add("item_author", item.get(comment ? "UserName" : news ? "news_provider_name" : "article_author"));
                saved.removeIf(s -> s.get("item_id").getAsString().equals(str(c, "id")) && s.get("type").getAsString().equals(str(c, "type")));
                saved.add(row);
                screen.addProperty("status", "ok");
                return screen;
            }
            case "delete":
                for (JsonElement id : c.getAsJsonArray("ids")) {
                    saved.removeIf(s -> s.get("item_id").getAsString().equals(str(id.getAsJsonObject(), "id"))
                            && s.get("type").getAsString().equals(str(id.getAsJsonObject(), "type")));
                }
                screen.addProperty("status", "ok");
                return screen;
            case "getitems": {
                JsonArray list = new JsonArray();
                String before = str(c, "timestamp");
                for (int i = saved.size() - 1; i >= 0; i--) {
                    if (before == null || saved.get(i).get("timestamp").getAsLong() < Long.parseLong(before)) {
                        list.add(saved.get(i));
                    }
                }
                screen.add("data", list);
                return screen;
            }
            default:
                screen.addProperty("status", "error");
                return screen;
        }
    }

    // ---- portfolio_api.php ----------------------------------------------------------------

    private JsonObject portfolioApi(StandInServer.Request r) {
        JsonElement commands = r.data();
        if (commands == null) {
            return envelope(r, new JsonArray(), "error", "no data");
        }
        JsonArray list = commands.isJsonArray() ? commands.getAsJsonArray() : new JsonArray();
        if (commands.isJsonObject()) {
            list.add(commands);
        }
        Account account = account(r);
        JsonArray out = new JsonArray();
        List<Integer> edits = new ArrayList<>();
        for (JsonElement c : list) {
            JsonObject command = c.getAsJsonObject();
            JsonElement answer = portfolioCommand(account, command);
            if (answer == null) {
                return envelope(r, out, "error", "unknown or invalid portfolio action " + command.get("action"));
            }
            if (String.valueOf(str(command, "action")).matches("edit_portfolio_name|update_portfolios_order|delete_portfolio")) {
                edits.add(out.size());
            }
            out.addAll(answer.getAsJsonArray());
        }
        // the edits of a batch answer with the portfolios as the whole batch leaves them
        for (int i : edits) {
            out.set(i, allPortfolios(account, null).get(0));
        }
        return ok(r, out);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private JsonObject portfolio(Account account, String id) {
        for (JsonObject p : account.portfolios) {
            if (p.get("portfolio_id").getAsString().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private JsonArray portfolioCommand(Account account, JsonObject c) {
        String action = str(c, "action");
        if (action == null) {
            return null;
        }
        JsonObject p = portfolio(account, str(c, "portfolioid") != null ? str(c, "portfolioid") : str(c, "portfolioids"));
        switch (action) {
            case "get_all_portfolios_new":
                return allPortfolios(account, null);
            case "create_portfolio_new": {
                JsonObject created = new JsonObject();
                created.addProperty("portfolio_id", ids.incrementAndGet());
                // the app sends the name URL-encoded
                created.addProperty("portfolio_name", java.net.URLDecoder.decode(str(c, "portfolioname"), java.nio.charset.StandardCharsets.UTF_8));
                created.addProperty("portfolioType", str(c, "portfolio_type") == null ? "watchlist" : str(c, "portfolio_type"));
                created.addProperty("portfolio_order", account.portfolios.size() + 1);
                created.add("pairs", new JsonArray());
                created.add("positions", new JsonArray());
                setPairs(created, str(c, "pairids"), true);
                account.portfolios.add(created);
                return allPortfolios(account, created);
            }
            case "edit_portfolio_name": {
                // the app sends the name URL-encoded; a portfolio needs a name
                String name = java.net.URLDecoder.decode(String.valueOf(str(c, "new_name")), java.nio.charset.StandardCharsets.UTF_8).trim();
                if (p == null || name.isEmpty()) {
                    return null;
                }
                p.addProperty("portfolio_name", name);
                return allPortfolios(account, null);
            }
            case "update_portfolios_order": {
                String[] order = str(c, "portfoliosOrderedList").split(",");
                for (int i = 0; i < order.length; i++) {
                    JsonObject q = portfolio(account, order[i].trim());
                    if (q != null) {
                        q.addProperty("portfolio_order", i + 1);
                    }
                }
                account.portfolios.sort(Comparator.comparingInt(q -> q.get("portfolio_order").getAsInt()));
                return allPortfolios(account, null);
            }
            case "delete_portfolio":
                if (p == null) {
                    return null;
                }
                account.portfolios.remove(p);
                return allPortfolios(account, null);
            case "update_portfolio_instruments":
            case "add_portfolio_instrument":
            case "delete_portfolio_instrument":
                if (p == null) {
                    return null;
                }
                if (action.startsWith("update")) {
                    p.add("pairs", new JsonArray());
                }
                setPairs(p, str(c, "pairids"), !action.startsWith("delete"));
                return portfolioQuotes(p, str(c, "sort"));
            case "get_portfolio_instrument_data":
                return p == null ? null : portfolioQuotes(p, str(c, "sort"));
            case "get_news_analysis":
                return p == null || !"news".equals(str(c, "content_type")) && !"analysis".equals(str(c, "content_type")) ? null
                        : relatedArticles(p, "news".equals(str(c, "content_type")), str(c, "page") == null ? 1 : Integer.parseInt(str(c, "page")));
            case "add_new_position": {
                if (p == null || !data.instruments.containsKey(Long.parseLong(str(c, "pair_id")))) {
                    return null;
                }
                JsonObject position = new JsonObject();
                position.addProperty("row_id", String.valueOf(ids.incrementAndGet()));
                position.addProperty("pair_id", str(c, "pair_id"));
                position.addProperty("type", str(c, "operation").toUpperCase(Locale.ROOT));
                position.addProperty("amount", Double.parseDouble(str(c, "ammount")));
                position.addProperty("price", Double.parseDouble(str(c, "price")));
                position.addProperty("opendate", str(c, "opendate"));
                position.addProperty("commission", c.has("comission") && !str(c, "comission").isEmpty() ? Double.parseDouble(str(c, "comission")) : 0);
                // the app sends 0 for an instrument without a point value
                double pointValue = c.has("pointvalue") && !str(c, "pointvalue").isEmpty() ? Double.parseDouble(str(c, "pointvalue")) : 0;
                position.addProperty("point_value", pointValue > 0 ? pointValue : 1);
                position.addProperty("leverage", str(c, "leverage"));
                position.addProperty("closed", false);
                p.getAsJsonArray("positions").add(position);
                return withGroupSums(positions(p, "open", null, str(c, "sort")), p, str(c, "pair_id"));
            }
            case "edit_position": {
                JsonObject edited = null;
                for (JsonElement e : p == null ? new JsonArray() : p.getAsJsonArray("positions")) {
                    if (e.getAsJsonObject().get("row_id").getAsString().equals(str(c, "row_id"))) {
                        edited = e.getAsJsonObject();
                    }
                }
                if (edited == null) {
                    return null;
                }
                // the edit screen sends the open price as closeprice
                edited.addProperty("amount", Double.parseDouble(str(c, "amount")));
                edited.addProperty("price", Double.parseDouble(str(c, "closeprice")));
                edited.addProperty("commission", Double.parseDouble(str(c, "commission")));
                edited.addProperty("opendate", str(c, "opendate"));
                return positions(p, "open", null, str(c, "sort"));
            }
            case "close_position":
            case "delete_position": {
                if (p == null) {
                    return null;
                }
                JsonObject position = null;
                for (JsonElement e : p.getAsJsonArray("positions")) {
                    if (e.getAsJsonObject().get("row_id").getAsString().equals(str(c, "row_id"))) {
                        position = e.getAsJsonObject();
                    }
                }
                if (position == null) {
                    return null;
                }
                if (action.equals("delete_position")) {
                    p.getAsJsonArray("positions").remove(position);
                } else {
                    position.addProperty("closed", true);
                    position.addProperty("closeprice", Double.parseDouble(str(c, "closeprice")));
                    position.addProperty("closedate", str(c, "closedate"));
                }
                return withGroupSums(positions(p, str(c, "positionType") == null ? "open" : str(c, "positionType"), null, str(c, "sort")),
                        p, position.get("pair_id").getAsString());
            }
            case "get_portfolio_positions":
                return p == null ? null : positions(p, str(c, "positionType"), str(c, "pair_id"), str(c, "sort"));
            case "get_portfolio_currencies": {
                // the currencies a holdings portfolio can be shown in: the data set's
                if (p == null) {
                    return null;
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : data.tools.getAsJsonArray("currencies")) {
                    JsonObject currency = new JsonObject();
                    currency.add("currency_ID", e.getAsJsonObject().get("currency_ID"));
                    currency.add("currency_short_name", e.getAsJsonObject().get("currency_short_name"));
                    currency.add("fullName", e.getAsJsonObject().get("fullname"));
                    currency.add("countryId", e.getAsJsonObject().get("countryId"));
                    list.add(currency);
                }
                JsonObject sd = new JsonObject();
                sd.add("currencies", list);
                return screenList(0, sd);
            }
            case "update_portfolio_currency":
                if (p == null) {
                    return null;
                }
                p.addProperty("currency", str(c, "toCurrency"));
                return positions(p, str(c, "positionType"), str(c, "pair_id"), str(c, "sort"));
            default:
                return null;
        }
    }

    private void setPairs(JsonObject portfolio, String pairIds, boolean add) {
        JsonArray pairs = portfolio.getAsJsonArray("pairs");
        for (JsonObject inst : instrumentsOf(pairIds)) {
            JsonPrimitive id = new JsonPrimitive(inst.get("pair_ID").getAsLong());
            pairs.remove(id);
            if (add) {
                pairs.add(id);
            }
        }
    }

    private JsonArray allPortfolios(Account account, JsonObject created) {
        JsonArray list = new JsonArray();
        for (JsonObject p : account.portfolios) {
            JsonObject out = new JsonObject();
            out.add("portfolio_id", p.get("portfolio_id"));
            out.add("portfolio_order", p.get("portfolio_order"));
            out.add("portfolio_name", p.get("portfolio_name"));
            out.add("portfolioType", p.get("portfolioType"));
            // a watchlist counts its pairs, holdings the instruments of their open positions
            out.addProperty("num_of_instruments", String.valueOf("watchlist".equalsIgnoreCase(p.get("portfolioType").getAsString())
                    ? p.getAsJsonArray("pairs").size() : heldPairs(p).size()));
            JsonArray pairs = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("pairs")) {
                JsonObject pair = new JsonObject();
                pair.add("pair_ID", id);
                pairs.add(pair);
            }
            out.add("pairs_data", pairs);
            out.addProperty("new_portfolio", p == created);
            if (!"watchlist".equalsIgnoreCase(p.get("portfolioType").getAsString())) {
                JsonArray sums = new JsonArray();
                sums.add(sums(p, openPositions(p)));
                out.add("portfolioSums", sums);
            }
            list.add(out);
        }
        JsonObject sd = new JsonObject();
        sd.add("portfolio", list);
        sd.add("portfolio_limit", data.metadata.getAsJsonObject("settings").get("portfolio_limit"));
        return screenList(30, sd);
    }

    /** The portfolio's quotes in the order sort names (its change or change percent, or name), the stored order without one. */
    private JsonArray portfolioQuotes(JsonObject p, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("pairs")) {
            JsonObject inst = data.instruments.get(id.getAsLong());
            if (inst != null) {
                list.add(inst);
            }
        }
        sortAsked(list, sort, i -> str(i.getAsJsonObject("attr"), "pair_name"), key -> key.startsWith("PERC")
                ? i -> last(i) / num(i.getAsJsonObject("quote"), "last_close_value")
                : i -> last(i) - num(i.getAsJsonObject("quote"), "last_close_value"));
        JsonObject sd = new JsonObject();
        sd.add("pairs_data", quotes(list));
        sd.add("pairs_attr", attrs(list));
        JsonObject head = new JsonObject();
        head.add("id", p.get("portfolio_id"));
        head.add("portfolio_name", p.get("portfolio_name"));
        sd.add("portfolio", new JsonArray());
        sd.getAsJsonArray("portfolio").add(head);
        return screenList(30, sd);
    }

    /**
     * A page of the news (or analysis) about the portfolio's instruments (its pairs and the pairs
     * of its open positions), newest first, with the next page's number while more follow.
     */
    private JsonArray relatedArticles(JsonObject p, boolean news, int page) {
        Set<Long> pairs = new LinkedHashSet<>();
        p.getAsJsonArray("pairs").forEach(id -> pairs.add(id.getAsLong()));
        pairs.addAll(heldPairs(p));
        JsonArray related = new JsonArray();
        for (JsonElement item : news ? data.news : data.analysis) {
            if (pairs.stream().anyMatch(id -> contains(item.getAsJsonObject().getAsJsonArray("pair_IDs"), id))) {
                related.add(item);
            }
        }
        JsonObject portfolio = new JsonObject();
        portfolio.addProperty("portfolioID", p.get("portfolio_id").getAsString());
        portfolio.addProperty("pairids", pairs.stream().map(String::valueOf).collect(Collectors.joining(",")));
        portfolio.add("newsIDs", page(related, page, PAGE_SIZE, portfolio, news ? this::newsItem : this::analysisItem));
        if (portfolio.has("next_page")) {
            portfolio.add("newsIDs_next_page", portfolio.remove("next_page"));
        }
        portfolio.addProperty("screen_layout", "L1,{L1}");
        JsonObject sd = new JsonObject();
        sd.add("portfolio", portfolio);
        return screenList(0, sd);
    }

    /** The instruments of the portfolio's open positions. */
    private Set<Long> heldPairs(JsonObject p) {
        Set<Long> pairs = new LinkedHashSet<>();
        openPositions(p).forEach(pos -> pairs.add(pos.get("pair_id").getAsLong()));
        return pairs;
    }

    private List<JsonObject> openPositions(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("positions")) {
            if (!e.getAsJsonObject().get("closed").getAsBoolean()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * Market value, open and daily P/L of positions at the instruments' current last prices, each
     * converted to the portfolio's currency at the data set's rates; a closed position adds its net
     * P/L and its cost to the open P/L and its percent (the closed view's Total P/L) only.
     */
    private JsonObject sums(JsonObject p, List<JsonObject> positions) {
        double value = 0, open = 0, daily = 0, cost = 0;
        JsonObject currency = currency(str(p, "currency"));
        for (JsonObject pos : positions) {
            JsonObject inst = data.instruments.get(pos.get("pair_id").getAsLong());
            double[] f = figures(pos, inst);
            double rate = tools.inDollars(currency(str(inst.getAsJsonObject("attr"), "currency_in"))) / tools.inDollars(currency);
            if (pos.get("closed").getAsBoolean()) {
                f = new double[]{0, closedNet(pos), 0, f[3]};
            }
            value += f[0] * rate;
            open += f[1] * rate;
            daily += f[2] * rate;
            cost += f[3] * rate;
        }
        String sign = currency.get("currency_symbol").getAsString();
        JsonObject s = new JsonObject();
        s.addProperty("MarketValue", fmt(value, 2));
        s.addProperty("MarketValueShort", fmt(value, 0));
        s.addProperty("OpenPL", signed(open, 2));
        s.addProperty("OpenPLShort", signed(open, 0));
        s.addProperty("OpenPLPerc", percent(open, cost));
        s.addProperty("OpenPLColor", open >= 0 ? GREEN : RED);
        s.addProperty("DailyPL", signed(daily, 2));
        s.addProperty("DailyPLShort", signed(daily, 0));
        s.addProperty("DailyPLPerc", percent(daily, value - daily));
        s.addProperty("DailyPLColor", daily >= 0 ? GREEN : RED);
        s.addProperty("CurrSign", sign);
        return s;
    }

    /** The data set's currency of this id or code; the dollar when it has none such (a portfolio's default). */
    private JsonObject currency(String idOrCode) {
        JsonObject dollar = null;
        for (JsonElement e : data.tools.getAsJsonArray("currencies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("currency_ID").getAsString().equals(idOrCode) || c.get("currency_short_name").getAsString().equals(idOrCode)) {
                return c;
            }
            dollar = c.has("usd_pair_ID") ? dollar : c;
        }
        return dollar;
    }

    /** {market value, open P/L, daily P/L, cost} of one position. */
    private double[] figures(JsonObject pos, JsonObject inst) {
        double direction = "SELL".equals(pos.get("type").getAsString()) ? -1 : 1;
        double amount = pos.get("amount").getAsDouble();
        double pointValue = pos.get("point_value").getAsDouble();
        double last = last(inst);
        double close = num(inst.getAsJsonObject("quote"), "last_close_value");
        double price = pos.get("price").getAsDouble();
        double value = amount * last * pointValue;
        double open = direction * amount * (last - price) * pointValue - pos.get("commission").getAsDouble();
        double daily = direction * amount * (last - close) * pointValue;
        return new double[]{value, open, daily, amount * price * pointValue};
    }

    /**
     * The open or closed positions (of the pair), in the order sort names (the open or daily P/L, a
     * closed position's net P/L, their percent, 0 of a zero base as the row shows it, or the name), the
     * stored order without one; the sums with the closed positions' net P/L in the portfolio's
     * currency; the closed view's sums are the open view's with the closed positions' P/L in the Total
     * P/L, and the closed P/L's percent.
     */
    private JsonArray positions(JsonObject p, String positionType, String pairId, String sort) {
        boolean closed = positionType != null && positionType.toLowerCase(Locale.ROOT).startsWith("close");
        List<JsonObject> chosen = new ArrayList<>(), inPair = new ArrayList<>();
        JsonArray out = new JsonArray();
        double closedPL = 0, closedCost = 0;
        for (JsonElement e : p.getAsJsonArray("positions")) {
            JsonObject pos = e.getAsJsonObject();
            boolean pairMatches = pairId == null || pairId.equals("0") || pairId.equals(pos.get("pair_id").getAsString());
            if (pos.get("closed").getAsBoolean() == closed && pairMatches) {
                chosen.add(pos);
            }
            if (pairMatches) {
                inPair.add(pos);
            }
            if (pos.get("closed").getAsBoolean() && pairMatches) {
                JsonObject inst = data.instruments.get(pos.get("pair_id").getAsLong());
                double rate = tools.inDollars(currency(str(inst.getAsJsonObject("attr"), "currency_in"))) / tools.inDollars(currency(str(p, "currency")));
                closedPL += closedNet(pos) * rate;
                closedCost += figures(pos, inst)[3] * rate;
            }
        }
        sortAsked(chosen, sort, pos -> str(data.instruments.get(pos.get("pair_id").getAsLong()).getAsJsonObject("attr"), "pair_name"), key -> pos -> {
            double[] f = figures(pos, data.instruments.get(pos.get("pair_id").getAsLong()));
            double pl = key.startsWith("DAILY") ? f[2] : closed ? closedNet(pos) : f[1];
            double base = key.startsWith("DAILY") ? f[0] - f[2] : f[3];
            return key.contains("PERC") ? (base == 0 ? 0 : pl / base) : pl;
        });
        chosen.forEach(pos -> out.add(positionRow(pos)));
        JsonObject sd = sums(p, closed ? inPair : chosen);
        if (closed) {
            sd.addProperty("DailyPLPerc", percent(closedPL, closedCost));
        }
        sd.addProperty("ClosedPLSum", signed(closedPL, 2));
        sd.addProperty("ClosedPLSumColor", closedPL >= 0 ? GREEN : RED);
        sd.add("id", p.get("portfolio_id"));
        sd.add("positions", out);
        sd.addProperty("existClose", p.getAsJsonArray("positions").size() > openPositions(p).size() ? "yes" : "no");
        sd.add("portfolio_limit", data.metadata.getAsJsonObject("settings").get("portfolio_limit"));
        return screenList(30, sd);
    }

    /** The net P/L of a closed position, at its close price. */
    private static double closedNet(JsonObject pos) {
        double direction = "SELL".equals(pos.get("type").getAsString()) ? -1 : 1;
        return direction * pos.get("amount").getAsDouble() * (pos.get("closeprice").getAsDouble() - pos.get("price").getAsDouble())
                * pos.get("point_value").getAsDouble() - pos.get("commission").getAsDouble();
    }

    /**
     * Sorts items as the app's sort key names (PortfolioContainer's NAME_UP, PERC_PL_DN, PL_UP ...,
     * the holdings' DAILY_ ones): by name, or by the figure of the key without its _UP/_DN, up or down;
     * no key, or NONE, leaves the stored order.
     */
    private static void sortAsked(List<JsonObject> items, String sort, java.util.function.Function<JsonObject, String> name,
                                  java.util.function.Function<String, java.util.function.ToDoubleFunction<JsonObject>> figure) {
        if (sort == null || !sort.matches("NAME_UP|(DAILY_)?(PERC_)?PL_(UP|DN)")) {
            return;
        }
        Comparator<JsonObject> order = sort.startsWith("NAME") ? Comparator.comparing(name, String.CASE_INSENSITIVE_ORDER)
                : Comparator.comparingDouble(figure.apply(sort.substring(0, sort.length() - 3)));
        items.sort(sort.endsWith("_DN") ? order.reversed() : order);
    }

    /** The answer with the sums of the open positions in the pair (groupSums), as add and close answer. */
    private JsonArray withGroupSums(JsonArray answer, JsonObject p, String pairId) {
        List<JsonObject> inPair = new ArrayList<>();
        for (JsonObject open : openPositions(p)) {
            if (open.get("pair_id").getAsString().equals(pairId)) {
                inPair.add(open);
            }
        }
        JsonObject groupSums = sums(p, inPair);
        groupSums.addProperty("NumberOfPositions", String.valueOf(inPair.size()));
        groupSums.addProperty("pairdId", pairId);
        groupSums.add("portfolioID", p.get("portfolio_id"));
        answer.get(0).getAsJsonObject().getAsJsonObject("screen_data").add("groupSums", groupSums);
        return answer;
    }

    private JsonObject positionRow(JsonObject pos) {
        JsonObject inst = data.instruments.get(pos.get("pair_id").getAsLong());
        JsonObject attr = inst.getAsJsonObject("attr");
        int dp = precision(inst);
        double[] f = figures(pos, inst);
        JsonObject row = new JsonObject();
        row.addProperty("row_id", pos.get("row_id").getAsString());
        row.addProperty("positionId", pos.get("row_id").getAsString());
        row.addProperty("pair_id", pos.get("pair_id").getAsString());
        row.addProperty("StockSymbol", str(attr, "pair_symbol"));
        row.addProperty("Name", str(attr, "pair_name"));
        row.addProperty("ExchangeName", str(attr, "exchange_name"));
        row.addProperty("type", pos.get("type").getAsString());
        row.addProperty("Amount", fmt(pos.get("amount").getAsDouble(), 2));
        row.addProperty("AmountShort", fmt(pos.get("amount").getAsDouble(), 0));
        row.addProperty("OpenPrice", fmt(pos.get("price").getAsDouble(), dp));
        row.addProperty("AvgPrice", fmt(pos.get("price").getAsDouble(), dp));
        row.addProperty("OpenTime", str(pos, "opendate"));
        row.addProperty("PositionCurrencySign", str(attr, "currency_sym"));
        row.addProperty("Comission", pos.get("commission").getAsDouble());
        row.addProperty("Cost", fmt(f[3], 2));
        row.addProperty("CostShort", fmt(f[3], 0));
        row.addProperty("leverage", str(pos, "leverage"));
        row.addProperty("point_value", fmt(pos.get("point_value").getAsDouble(), 2));
        row.addProperty("point_value_raw", pos.get("point_value").getAsString());
        row.addProperty("NumberOfPositions", 1);
        if (pos.get("closed").getAsBoolean()) {
            double net = closedNet(pos);
            row.addProperty("CloseDate", str(pos, "closedate"));
            row.addProperty("ClosePrice", fmt(pos.get("closeprice").getAsDouble(), dp));
            row.addProperty("NetPL", signed(net, 2));
            row.addProperty("NetPLCnvShort", signed(net, 0));
            row.addProperty("NetPLCurrencySign", str(attr, "currency_sym"));
            row.addProperty("NetPLColor", net >= 0 ? GREEN : RED);
            row.addProperty("PLpercent", percent(net, f[3]));
            row.addProperty("PLpercentColor", net >= 0 ? GREEN : RED);
        } else {
            row.addProperty("PositionMarketValue", fmt(f[0], 2));
            row.addProperty("PositionMarketValueShort", fmt(f[0], 0));
            row.addProperty("OpenPL", signed(f[1], 2));
            row.addProperty("OpenPLShort", signed(f[1], 0));
            row.addProperty("OpenPLColor", f[1] >= 0 ? GREEN : RED);
            row.addProperty("OpenPLPerc", percent(f[1], f[3]));
            row.addProperty("PositionDailyPL", signed(f[2], 2));
            row.addProperty("PositionDailyPLShort", signed(f[2], 0));
            row.addProperty("PositionDailyPLColor", f[2] >= 0 ? GREEN : RED);
            row.addProperty("PositionDailyPLPerc", percent(f[2], f[0] - f[2]));
        }
        return row;
    }

    // ---- search_instruments.php -----------------------------------------------------------

    /** Instruments whose name, symbol or search texts contain the typed string; "popular" asks for ids only. */
    private JsonObject searchInstruments(StandInServer.Request r) {
        String text = r.param("string");
        JsonArray found = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonObject inst : data.instruments.values()) {
            JsonObject attr = inst.getAsJsonObject("attr");
            if (text != null) {
                String q = text.toLowerCase(Locale.ROOT);
                boolean match = false;
                for (String key : new String[]{"pair_name", "pair_symbol", "search_main_text", "search_main_longtext"}) {
                    String value = str(attr, key);
                    match |= value != null && value.toLowerCase(Locale.ROOT).contains(q);
                }
                if (!match) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("pair_ID", inst.get("pair_ID"));
                for (String key : new String[]{"search_main_text", "search_main_longtext", "search_main_subtext", "exchange_flag_ci"}) {
                    row.add(key, attr.get(key));
                }
                found.add(row);
            }
            ids.add(inst.get("pair_ID").getAsString());
        }
        JsonObject out = new JsonObject();
        out.add("pairs_attr", found);
        out.add("pair_ids", ids);
        return out;
    }

    /**
     * One search section (news, articles, ec_event, authors): the items whose name contains the
     * typed string, or for src=popular the most popular ones, in the shape of the section's
     * search response.
     */
    private JsonObject searchByType(StandInServer.Request r) {
        String section = r.param("section") == null ? "" : r.param("section");
        boolean popular = "popular".equals(r.param("src"));
        String q = r.param("string") == null ? "" : r.param("string").toLowerCase(Locale.ROOT);
        JsonArray source;
        String nameKey;
        switch (section) {
            case "news": source = data.news; nameKey = "HEADLINE"; break;
            case "articles": source = data.analysis; nameKey = "article_title"; break;
            case "ec_event": source = data.eventAttrs; nameKey = "event_name"; break;
            case "authors": source = data.authors; nameKey = "Name"; break;
            default: return new JsonObject();
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : popular ? sorted(source, "popularity") : source) {
            JsonObject o = e.getAsJsonObject();
            if (popular ? found.size() >= 3 : !o.get(nameKey).getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", o.get(nameKey).getAsString());
            if (section.equals("news")) {
                row.add("dataID", o.get("news_ID"));
                row.addProperty("dateTimestamp", minutesAgoToSeconds(o));
                row.add("providerName", o.get("news_provider_name"));
                row.add("image", o.get("related_image"));
                row.add("link", o.get("news_link"));
            } else if (section.equals("articles")) {
                JsonObject a = analysisItem(o);
                row.add("dataID", a.get("id"));
                row.add("dateTimestamp", a.get("article_time"));
                row.add("authorID", a.get("article_author_ID"));
                row.add("authorName", a.get("article_author"));
                row.add("image", a.get("related_image"));
                row.add("link", a.get("article_href"));
            } else if (section.equals("ec_event")) {
                row = new JsonObject();
                for (String key : new String[]{"event_ID", "event_currency", "event_cycle_suffix", "event_country_ID"}) {
                    row.add(key, o.get(key));
                }
                row.add("event_translated", o.get("event_name"));
                row.add("event_h1", o.get("event_name"));
            } else {
                row.add("dataID", o.get("author_ID"));
                row.add("image", o.get("Img"));
                row.add("link", o.getAsJsonObject("info").get("author_url"));
            }
            found.add(row);
        }
        JsonObject out = new JsonObject();
        out.add(section, found);
        return out;
    }

    // ---- link_info.php ---------------------------------------------------------------------

    /**
     * What a site link the app could not parse points at: the instrument whose name is the link's
     * last path segment (its overview), or the markets screen of that name; none for other paths.
     */
    private JsonObject linkInfo(String url) {
        JsonArray found = new JsonArray();
        String path = url == null ? "" : url.replaceFirst("^[a-z-]+://[^/]*", "").replaceFirst("[?#].*$", "");
        String slug = path.substring(path.lastIndexOf('/') + 1);
        JsonObject link = new JsonObject();
        for (JsonObject inst : data.instruments.values()) {
            if (slug.equals(slug(str(inst.getAsJsonObject("attr"), "pair_name")))) {
                link.addProperty("pair_ID", inst.get("pair_ID").getAsString());
                link.addProperty("screen_ID", 22);
            }
        }
        for (JsonElement screen : data.metadata.getAsJsonArray("screens")) {
            if (!link.has("screen_ID") && slug.equals(slug(str(screen.getAsJsonObject(), "display_text")))) {
                link.addProperty("pair_ID", "0");
                link.add("screen_ID", screen.getAsJsonObject().get("screen_ID"));
            }
        }
        if (link.has("screen_ID")) {
            link.addProperty("url", url);
            found.add(link);
        }
        JsonObject out = new JsonObject();
        out.add("link_info", found);
        return out;
    }

    /** A name as the site writes it in its paths: lower case, words joined by '-'. */
    private static String slug(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    // ---- sign-in / user -------------------------------------------------------------------

    private JsonObject login(StandInServer.Request r) {
        String action = str(r.dataObject(), "action");
        String email = r.param("email");
        JsonObject user = email == null ? null : users.get(email);
        if ("register_new".equals(action)) {
            if (email == null || email.isEmpty() || user != null) {
                return email == null || email.isEmpty() ? authError(r, 11, "user_email", "E-mail is required")
                        : authError(r, 1, "user_email", "E-mail is already registered");
            }
            user = new JsonObject();
            user.addProperty("user_ID", String.valueOf(ids.incrementAndGet()));
            user.addProperty("user_email", email);
            user.addProperty("password", r.param("password"));
            user.addProperty("user_firstname", r.param("firstname"));
            user.addProperty("user_lastname", r.param("lastname"));
            // A new account confirms its e-mail with a code before it counts as verified.
            user.addProperty("verified", false);
            users.put(email, user);
        } else if ("generate_code_verification".equals(action) || "verify_code".equals(action)) {
            return verification(r, action);
        } else if ("broker_deal_v4".equals(action)) {
            // The deal offered at sign-up: the data set's first broker that has one.
            JsonObject body = ok(r, new JsonObject());
            for (JsonElement b : data.brokers) {
                JsonObject broker = b.getAsJsonObject();
                if (broker.has("deal_id")) {
                    JsonObject deal = new JsonObject();
                    deal.add("deal_id", broker.get("deal_id"));
                    deal.add("broker_name", broker.get("company_name"));
                    deal.add("is_iframe", broker.get("deal_is_iframe"));
                    deal.add("is_phone", broker.get("deal_is_phone"));
                    body.getAsJsonObject("system").add("brokerInfo", deal);
                    break;
                }
            }
            return body;
        } else if ("login".equals(action)) {
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return authError(r, 3, "email+password", "Wrong e-mail or password");
            }
        } else if ("reset_password".equals(action) || "send_conf_email".equals(action)) {
            // The message is a term of the metadata, which the app shows with the typed e-mail.
            if (email == null || email.isEmpty()) {
                return authError(r, 11, "user_email", "validation_vaid_email");
            }
            return user == null ? authError(r, 6, "user_email", "forgot_password_unknown_email") : ok(r, new JsonObject());
        } else {
            return envelope(r, new JsonObject(), "error", "sign-in action " + action + " is not served by the stand-in");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        JsonObject out = new JsonObject();
        out.add("user_ID", user.get("user_ID"));
        out.add("user_email", user.get("user_email"));
        out.add("user_firstname", user.get("user_firstname"));
        out.add("user_lastname", user.get("user_lastname"));
        boolean unverified = user.has("verified") && !user.get("verified").getAsBoolean();
        out.addProperty("email_status", unverified ? "unverified" : "verified");
        out.addProperty("user_status", "active");
        out.addProperty("token", token);
        if (!unverified) {
            return ok(r, out);
        }
        // Not signed in yet: the account first confirms its e-mail with the code sent to it (the next action).
        sendCode(email);
        JsonObject body = envelope(r, out, "verification_required", null);
        body.getAsJsonObject("system").add("registrationAction", registrationAction("email_pincode_verification", null, null));
        return body;
    }

    /**
     * register_user.php: the device's push registration, sent after sign-in; answered with the user the
     * device is registered for (token and user_ID of the signed-in token, none for a guest).
     */
    private JsonObject registerUser(StandInServer.Request r) {
        if (r.data() == null || !r.data().isJsonObject()) {
            return envelope(r, new JsonArray(), "error", "no data");
        }
        JsonArray registered = new JsonArray();
        if (r.token != null && tokens.containsKey(r.token)) {
            JsonObject user = new JsonObject();
            user.addProperty("token", r.token);
            user.add("user_ID", users.get(tokens.get(r.token)).get("user_ID"));
            registered.add(user);
        }
        return ok(r, registered);
    }

    /** Codes sent to confirm an e-mail, by the e-mail they were sent to. */
    private final Map<String, String> sentCodes = new HashMap<>();

    /** The last code sent to the e-mail, as its owner would read it in the mail. */
    synchronized String sentCode(String email) {
        return sentCodes.get(email);
    }

    /**
     * generate_code_verification sends a new code to the e-mail of the token's account;
     * verify_code checks the code typed against the one sent, and a match verifies the account.
     */
    private JsonObject verification(StandInServer.Request r, String action) {
        String token = r.param("token") != null ? r.param("token") : r.token;
        String email = token == null ? null : tokens.get(token);
        JsonObject user = email == null ? null : users.get(email);
        if (user == null) {
            return authError(r, 11, "token", "Sign in first");
        }
        if ("generate_code_verification".equals(action)) {
            sendCode(email);
            return ok(r, new JsonObject());
        }
        if (r.param("code") == null || !r.param("code").equals(sentCodes.get(email))) {
            JsonObject body = envelope(r, new JsonObject(), "error", "wrong code");
            body.getAsJsonObject("system").add("registrationAction", registrationAction(null, "code", "The code is not correct"));
            return body;
        }
        user.addProperty("verified", true);
        JsonObject out = new JsonObject();
        out.add("user_ID", user.get("user_ID"));
        out.add("user_email", user.get("user_email"));
        out.add("user_firstname", user.get("user_firstname"));
        out.add("user_lastname", user.get("user_lastname"));
        out.addProperty("email_status", "verified");
        out.addProperty("user_status", "active");
        out.addProperty("token", token);
        return ok(r, out);
    }

    private void sendCode(String email) {
        sentCodes.put(email, String.format(Locale.ROOT, "%04d", (ids.incrementAndGet() * 7919) % 10000));
    }

    private static JsonObject registrationAction(String nextAction, String errorType, String errorMessage) {
        JsonObject action = new JsonObject();
        if (nextAction != null) {
            action.addProperty("nextAction", nextAction);
        }
        if (errorType != null) {
            action.addProperty("errorType", errorType);
            action.addProperty("errorMessage", errorMessage);
        }
        action.addProperty("delay", 0);
        return action;
    }

    /**
     * A refused sign-in request: the message code (the app's LoginMessagesEnum: 1 e-mail taken, 3 wrong
     * login, 6 no such e-mail, 11 validation) in system.messages, and the field error under the
     * field name the sign-in screen reads (user_email, email+password).
     */
    private static JsonObject authError(StandInServer.Request r, int code, String field, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("fieldName", field);
        error.addProperty("fieldError", message);
        JsonObject out = new JsonObject();
        out.add("errors", new JsonArray());
        out.getAsJsonArray("errors").add(error);
        JsonObject body = envelope(r, out, "error", message);
        JsonObject messages = new JsonObject();
        messages.addProperty("id", code);
        messages.addProperty("display_message", message);
        body.getAsJsonObject("system").add("messages", messages);
        return body;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject userApi(StandInServer.Request r) {
        String action = str(r.dataObject(), "action");
        if ("logout_user".equals(action)) {
            // The app drops its token before the request goes; vd is the md5 of "LoremIpsum" + that token.
            String vd = str(r.dataObject(), "vd");
            tokens.keySet().removeIf(t -> t.equals(r.token) || md5("LoremIpsum" + t).equals(vd));
            return ok(r, new JsonObject());
        }
        if ("login_stage".equals(action) || "check_crypto_user_active".equals(action)) {
            // The mandatory sign-up stage is for guests; a signed-in user has none.
            JsonObject userData = new JsonObject();
            if ("login_stage".equals(action) && (r.token == null || !tokens.containsKey(r.token))) {
                userData.add("login_stage", data.loginStage);
            }
            JsonObject out = new JsonObject();
            out.add("user_data", userData);
            return ok(r, out);
        }
        if ("get_android_product_ids_v2".equals(action)) {
            JsonObject out = new JsonObject();
            out.add("android_products", data.products);
            return ok(r, out);
        }
        if ("get_adfree_stats".equals(action)) {
            // No purchase ever reaches this server (the store answers unpaid), so no ad-free time.
            JsonObject userData = new JsonObject();
            userData.addProperty("adfree_expiration_timestamp", 0);
            userData.addProperty("purchase_adfree_expiration_timestamp", 0);
            JsonObject out = new JsonObject();
            out.add("user_data", userData);
            return ok(r, out);
        }
        if ("get_email_notif".equals(action) || "set_email_notif".equals(action)) {
            JsonObject out = new JsonObject();
            JsonObject userData = new JsonObject();
            String key = "alert_email_subscribed";
            JsonObject user = r.token == null ? null : users.get(tokens.get(r.token));
            if (user != null && "set_email_notif".equals(action)) {
                user.addProperty(key, str(r.dataObject(), key));
            }
            userData.addProperty(key, user == null || !user.has(key) ? "no" : user.get(key).getAsString());
            out.add("user_data", userData);
            return ok(r, out);
        }
        return ok(r, new JsonObject());
    }

    // ---- alerts_api.php -------------------------------------------------------------------

    private JsonObject alertsApi(StandInServer.Request r) {
        JsonObject c = r.dataObject();
        String action = str(c, "action");
        Account account = account(r);
        if (action == null) {
            return envelope(r, new JsonArray(), "error", "no action");
        }
        if (action.equals("get_instrument_alerts")) {
            JsonObject sd = new JsonObject();
            JsonArray list = new JsonArray();
            account.alerts.forEach(list::add);
            sd.addProperty("status", "ok");
            sd.add("data", list);
            return ok(r, screenList(0, sd));
        }
        if (action.equals("add") || action.startsWith("create_instrument_alert") || action.equals("update_instrument_alert")) {
            JsonObject alert = null;
            for (JsonObject a : account.alerts) {
                if (a.get("row_ID").getAsString().equals(str(c, "alert_ID"))) {
                    alert = a;
                }
            }
            if (alert == null) {
                alert = new JsonObject();
                alert.addProperty("row_ID", String.valueOf(ids.incrementAndGet()));
                alert.addProperty("active", "Yes");
                account.alerts.add(alert);
            }
            for (String key : new String[]{"pair_ID", "alert_trigger", "threshold", "value", "frequency", "email_alert"}) {
                if (c.has(key)) {
                    alert.add(key, c.get(key));
                }
            }
            if (!alert.has("email_alert")) {
                alert.addProperty("email_alert", "No");
            }
            JsonObject inst = alert.has("pair_ID") ? data.instruments.get(alert.get("pair_ID").getAsLong()) : null;
            if (inst != null) {
                alert.addProperty("name", inst.getAsJsonObject("attr").get("pair_name").getAsString());
            }
            JsonObject sd = new JsonObject();
            sd.addProperty("status", "ok");
            sd.addProperty("row_ID", alert.get("row_ID").getAsString());
            return ok(r, screenList(0, sd));
        }
        if (action.equals("delete_instrument_alert") || action.startsWith("activate_instrument") || action.startsWith("deactivate_instrument")) {
            boolean found = account.alerts.removeIf(a -> action.startsWith("delete") && a.get("row_ID").getAsString().equals(str(c, "alert_ID")));
            for (JsonObject a : account.alerts) {
                if (a.get("row_ID").getAsString().equals(str(c, "alert_ID"))) {
                    a.addProperty("active", action.startsWith("activate") ? "Yes" : "No");
                    found = true;
                }
            }
            JsonObject sd = new JsonObject();
            sd.addProperty("status", found ? "ok" : "error");
            return ok(r, screenList(0, sd));
        }
        if (action.endsWith("earnings_alert") || action.equals("get_earnings_alerts")) {
            JsonObject sd = earningsAlerts(account, tokens.containsKey(String.valueOf(r.token)), action, c);
            return sd == null ? envelope(r, screenList(0, new JsonObject()), "error", "sign in, and name a stock with earnings to come or an alert of yours")
                    : ok(r, screenList(0, sd));
        }
        if (action.equals("add_ec_alert")) {
            if (!tokens.containsKey(String.valueOf(r.token)) || eventsAttrData(str(c, "event_ID")).getAsJsonArray("events_attr").size() == 0) {
                return envelope(r, screenList(0, new JsonObject()), "error", "sign in and name an event");
            }
            account.eventAlerts.removeIf(a -> a.get("event_ID").getAsString().equals(str(c, "event_ID")));
            JsonObject alert = new JsonObject();
            alert.addProperty("row_ID", String.valueOf(ids.incrementAndGet()));
            alert.addProperty("active", "Yes");
            for (String key : new String[]{"event_ID", "frequency", "pre_reminder_time"}) {
                alert.add(key, c.get(key));
            }
            account.eventAlerts.add(alert);
            JsonObject sd = new JsonObject();
            sd.addProperty("status", "ok");
            sd.addProperty("data", alert.get("row_ID").getAsLong());
            return ok(r, screenList(0, sd));
        }
        if (action.equals("get_ec_alerts")) {
            JsonObject sd = new JsonObject();
            JsonArray list = new JsonArray();
            account.eventAlerts.forEach(list::add);
            sd.addProperty("status", "ok");
            sd.add("data", list);
            return ok(r, screenList(0, sd));
        }
        if (action.endsWith("content_alert") || action.equals("get_content_alerts")) {
            return ok(r, screenList(0, contentAlerts(account, action, str(c, "author_ID"), r.param("lang_ID"))));
        }
        if (action.equals("delete_ec_alert")) {
            JsonObject sd = new JsonObject();
            boolean removed = account.eventAlerts.removeIf(a -> a.get("event_ID").getAsString().equals(str(c, "event_ID")));
            sd.addProperty("status", removed ? "ok" : "failed");
            sd.addProperty("data", removed);
            return ok(r, screenList(0, sd));
        }
        if (action.equals("get_user_alerts_feed_cnt") || action.equals("get_user_alerts_feed")) {
            List<JsonObject> feed = alertsFeed(account, r.param("lang_ID"));
            JsonObject sd = new JsonObject();
            sd.addProperty("status", "ok");
            if (action.equals("get_user_alerts_feed_cnt")) {
                sd.addProperty("data", String.valueOf(feed.stream().filter(e -> e.get("ts").getAsLong() > account.feedSeen).count()));
                return ok(r, screenList(0, sd));
            }
            if ("true".equals(str(c, "clearFeedCounter"))) {
                account.feedSeen = System.currentTimeMillis() / 1000;
            }
            // a page: the entries older than the cursor (0 = the newest), newest first
            long before = c.has("lastTimestemp") && c.get("lastTimestemp").getAsLong() > 0 ? c.get("lastTimestemp").getAsLong() : Long.MAX_VALUE;
            JsonArray page = new JsonArray();
            feed.stream().filter(e -> e.get("ts").getAsLong() < before).limit(20).forEach(page::add);
            sd.add("data", page);
            JsonObject body = ok(r, screenList(0, sd));
            body.addProperty("last_timestamp", page.size() == 0 ? before : page.get(page.size() - 1).getAsJsonObject().get("ts").getAsLong());
            return body;
        }
        return ok(r, screenList(0, new JsonObject()));
    }

    /**
     * A user's earnings alerts: add_earnings_alert (pair_ID of a stock with earnings to come, frequency,
     * pre_reminder_time; one alert a stock), update_earnings_alert (alert_ID, frequency,
     * pre_reminder_time, active), activate_/deactivate_/delete_earnings_alert (alert_ID) and
     * get_earnings_alerts. Null when signed out, for another stock or for an alert_ID not the user's.
     */
    private JsonObject earningsAlerts(Account account, boolean signedIn, String action, JsonObject c) {
        JsonObject sd = new JsonObject();
        sd.addProperty("status", "ok");
        if (action.equals("get_earnings_alerts")) {
            JsonArray list = new JsonArray();
            account.earningsAlerts.forEach(list::add);
            sd.add("data", list);
            return sd;
        }
        if (!signedIn) {
            return null;
        }
        JsonObject alert = null;
        for (JsonObject a : account.earningsAlerts) {
            if (a.get("row_ID").getAsString().equals(str(c, "alert_ID")) || action.startsWith("add") && a.get("pair_ID").getAsString().equals(str(c, "pair_ID"))) {
                alert = a;
            }
        }
        if (action.startsWith("add")) {
            JsonObject inst = data.instruments.values().stream().filter(i -> i.get("pair_ID").getAsString().equals(str(c, "pair_ID"))).findFirst().orElse(null);
            if (inst == null || !hasUpcomingEarnings(inst)) {
                return null;
            }
            account.earningsAlerts.remove(alert);
            alert = new JsonObject();
            alert.addProperty("row_ID", String.valueOf(ids.incrementAndGet()));
            alert.addProperty("pair_ID", inst.get("pair_ID").getAsString());
            alert.addProperty("active", "Yes");
            alert.addProperty("company", inst.getAsJsonObject("attr").get("pair_name").getAsString());
            alert.addProperty("country_ID", inst.getAsJsonObject("attr").get("exchange_flag_ci").getAsString());
            alert.addProperty("currency", inst.getAsJsonObject("attr").get("currency_in").getAsString());
            account.earningsAlerts.add(alert);
        } else if (alert == null) {
            return null;
        } else if (action.startsWith("delete")) {
            account.earningsAlerts.remove(alert);
        } else if (!action.startsWith("update")) {
            alert.addProperty("active", action.startsWith("activate") ? "Yes" : "No");
        }
        for (String key : new String[]{"frequency", "pre_reminder_time", "active"}) {
            if (c.has(key) && !action.startsWith("delete")) {
                alert.add(key, c.get(key));
            }
        }
        sd.addProperty("row_ID", alert.get("row_ID").getAsString());
        return sd;
    }

    /** The stand-in starts its quotes at this time (seconds): an instrument alert they meet is triggered then. */
    private final long startedAt = System.currentTimeMillis() / 1000;

    /**
     * The triggered alerts of an account, newest first: its active instrument alerts whose price or
     * change condition the data set's quote meets, and the released events it set alerts on. An
     * entry's oid is the item the app opens for it (the instrument, the event).
     */
    private List<JsonObject> alertsFeed(Account account, String langId) {
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject a : account.alerts) {
            JsonObject inst = data.instruments.get(a.get("pair_ID").getAsLong());
            JsonObject q = inst == null ? null : inst.getAsJsonObject("quote");
            String trigger = str(a, "alert_trigger");
            if (q == null || !"Yes".equals(str(a, "active")) || !("price".equals(trigger) || "change_percent".equals(trigger))) {
                continue;
            }
            double last = q.get("last").getAsDouble();
            double close = q.get("last_close_value").getAsDouble();
            boolean price = "price".equals(trigger);
            double now = price ? last : (last - close) / close * 100;
            // a change alert's value is a size of move: over a gain, under a loss, both either way
            double value = price ? Double.parseDouble(str(a, "value")) : Math.abs(Double.parseDouble(str(a, "value")));
            String threshold = str(a, "threshold");
            boolean met = "over".equals(threshold) ? now >= value : "under".equals(threshold) ? now <= (price ? value : -value) : Math.abs(now) >= value;
            if (met) {
                String name = inst.getAsJsonObject("attr").get("pair_name").getAsString();
                String text = price ? name + " moved " + ("over".equals(threshold) ? "above " : "below ") + str(a, "value") + ", now at " + fmt(now, precision(inst))
                        : name + ("over".equals(threshold) ? " gained " : "under".equals(threshold) ? " lost " : " moved ") + fmt(value, 2) + "% or more today, now "
                        + signed(now, 2) + "%";
                feed.add(feedEntry(a.get("pair_ID").getAsLong(), name, text, "quotes", 1, 22, startedAt, langId));
            }
        }
        for (JsonObject a : account.eventAlerts) {
            for (JsonElement e : data.events) {
                JsonObject ev = e.getAsJsonObject();
                if ("Yes".equals(str(a, "active")) && ev.get("event_attr_ID").getAsString().equals(str(a, "event_ID"))
                        && timestampOf(ev) <= System.currentTimeMillis() / 1000) {
                    JsonObject attr = eventsAttrData(str(a, "event_ID")).getAsJsonArray("events_attr").get(0).getAsJsonObject();
                    feed.add(feedEntry(ev.get("event_attr_ID").getAsLong(), attr.get("event_name").getAsString(),
                            "Actual " + str(ev, "event_actual") + ", forecast " + str(ev, "event_forecast"), "ec", 3, 0, timestampOf(ev), langId));
                }
            }
        }
        feed.sort(Comparator.comparingLong(e -> -e.get("ts").getAsLong()));
        return feed;
    }

    private static JsonObject feedEntry(long oid, String title, String text, String type, int mmt, int screenId, long ts, String langId) {
        JsonObject e = new JsonObject();
        e.addProperty("oid", oid);
        e.addProperty("title", title);
        e.addProperty("txt", text);
        e.addProperty("type", type);
        e.addProperty("mmt", mmt);
        e.addProperty("screen_id", screenId);
        e.addProperty("ts", String.valueOf(ts));
        e.addProperty("lang_id", langId);
        return e;
    }

    /**
     * Author follows: add (the row id of the follow; refused without a known author or language),
     * delete (true when the author was followed) or the list of followed authors.
     */
    private JsonObject contentAlerts(Account account, String action, String authorId, String langId) {
        JsonObject sd = new JsonObject();
        JsonObject author = null;
        for (JsonElement a : data.authors) {
            if (a.getAsJsonObject().get("author_ID").getAsString().equals(authorId)) {
                author = a.getAsJsonObject();
            }
        }
        boolean knownLang = false;
        for (JsonElement l : data.metadata.getAsJsonArray("all_langs")) {
            knownLang |= l.getAsJsonObject().get("lang_ID").getAsString().equals(langId);
        }
        if (action.equals("add_content_alert")) {
            sd.addProperty("status", author != null && knownLang ? "ok" : "error");
            if (author != null && knownLang) {
                account.authors.put(authorId, langId);
                sd.addProperty("data", ids.incrementAndGet());
            }
        } else if (action.equals("delete_content_alert")) {
            sd.addProperty("status", "ok");
            sd.addProperty("data", account.authors.remove(authorId) != null);
        } else {
            JsonArray list = new JsonArray();
            for (JsonElement a : data.authors) {
                JsonObject au = a.getAsJsonObject();
                if (account.authors.containsKey(au.get("author_ID").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("row_ID", au.get("author_ID"));
                    row.add("author_ID", au.get("author_ID"));
                    row.add("Name", au.get("Name"));
                    row.add("Img", au.get("Img"));
                    row.addProperty("domain_ID", account.authors.get(au.get("author_ID").getAsString()));
                    row.addProperty("active", "Yes");
                    list.add(row);
                }
            }
            sd.addProperty("status", "ok");
            sd.add("data", list);
        }
        return sd;
    }

    // ---- comments_api.php -----------------------------------------------------------------

    /**
     * Comments of an instrument or article (contentID, newest first, each with its last three replies) and replies of
     * a comment (parentCommentId): get, add (signed in; answers the stored comment), setUserVotes (the same vote again takes it
     * back; answers the vote sent), getUserVotes, getCommentData (a saved comment), flagComment (a
     * known comment is marked reported by the user).
     */
    private JsonObject commentsApi(StandInServer.Request r) {
        JsonObject c = r.dataObject();
        String action = str(c, "action");
        String content = str(c, "contentID") != null ? str(c, "contentID") : str(c, "pair_ID");
        String parent = str(c, "parentCommentId") == null ? "0" : str(c, "parentCommentId");
        Account account = account(r);
        if ("add".equals(action)) {
            JsonObject user = r.token == null ? null : users.get(tokens.get(r.token));
            if (user == null) {
                return envelope(r, new JsonArray(), "error", "sign in to comment");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("CommentId", String.valueOf(ids.incrementAndGet()));
            comment.addProperty("ContentId", content);
            comment.addProperty("ParentCommentId", parent);
            comment.add("UserId", user.get("user_ID"));
            comment.addProperty("UserName", user.get("user_firstname").getAsString() + " " + user.get("user_lastname").getAsString());
            comment.addProperty("CommentText", str(c, "commentTxt"));
            comment.addProperty("CommentDate", System.currentTimeMillis() / 1000);
            comment.addProperty("num_likes", "0");
            comment.addProperty("num_dislikes", "0");
            comments.add(withUserImage(comment));
            return ok(r, commentScreen(content, comment::equals, account));
        }
        if ("setUserVotes".equals(action) || "getUserVotes".equals(action)) {
            // The voted comment comes as contentID, the vote as like.
            JsonObject comment = comment(content);
            String vote = str(c, "like");
            JsonArray votes = new JsonArray();
            if (comment != null && vote != null) {
                String previous = vote.equals(account.votes.get(content)) ? account.votes.remove(content) : account.votes.put(content, vote);
                if (previous != null) {
                    bump(comment, "like".equals(previous) ? "num_likes" : "num_dislikes", -1);
                }
                if (!vote.equals(previous)) {
                    bump(comment, "like".equals(vote) ? "num_likes" : "num_dislikes", 1);
                }
                votes.add(vote(content, vote));
            }
            if ("getUserVotes".equals(action)) {
                account.votes.forEach((id, v) -> votes.add(vote(id, v)));
            }
            JsonObject sd = new JsonObject();
            sd.add("votes", votes);
            return ok(r, screenList(0, sd));
        }
        if ("getCommentData".equals(action)) {
            // A saved comment: the comment, its parent when it is a reply, and what it is about.
            JsonObject comment = comment(content);
            if (comment == null) {
                return envelope(r, new JsonArray(), "error", "unknown comment");
            }
            JsonObject container = new JsonObject();
            container.add("requested_comment", savedComment(comment));
            JsonObject parentComment = comment(comment.get("ParentCommentId").getAsString());
            if (parentComment != null) {
                container.add("parent_comment", savedComment(parentComment));
            }
            JsonObject sd = new JsonObject();
            sd.add("comments", container);
            return ok(r, screenList(60, sd));
        }
        if ("flagComment".equals(action)) {
            if (comment(content) == null) {
                return envelope(r, new JsonArray(), "error", "unknown comment");
            }
            account.reportedComments.add(content);
            return ok(r, new JsonArray());
        }
        // Comments are stored oldest first. Top-level comments are listed newest first: a next page (fromId, navigation next)
        // holds those older than fromId, a prev page the newer ones. Replies are listed oldest first: a next page holds those
        // after fromId, a prev page those before it.
        int from = comments.indexOf(comment(str(c, "fromId")));
        boolean after = "next".equals(str(c, "navigation")) != "0".equals(parent);
        return ok(r, commentScreen(content, comment -> comment.get("ParentCommentId").getAsString().equals(parent)
                && (from < 0 || (after ? comments.indexOf(comment) > from : comments.indexOf(comment) < from)), account));
    }

    private JsonObject comment(String id) {
        for (JsonObject comment : comments) {
            if (comment.get("CommentId").getAsString().equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /** A comment with its reply count and the title and type (5 an instrument, else 2 a news article) of what it is about. */
    private JsonObject savedComment(JsonObject comment) {
        JsonObject out = comment.deepCopy();
        String target = comment.get("ContentId").getAsString();
        out.addProperty("TotalReplies", String.valueOf(replies(comment).size()));
        out.addProperty("comment_target_ID", target);
        JsonObject inst = data.instruments.get(Long.parseLong(target));
        out.addProperty("comment_type", inst != null ? "5" : "2");
        if (inst != null) {
            out.add("title", inst.getAsJsonObject("attr").get("pair_name"));
        }
        for (JsonElement e : inst != null ? new JsonArray() : data.news) {
            if (e.getAsJsonObject().get("news_ID").getAsString().equals(target)) {
                out.add("title", e.getAsJsonObject().get("HEADLINE"));
            }
        }
        return out;
    }

    private List<JsonObject> replies(JsonObject comment) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject other : comments) {
            if (other.get("ParentCommentId").getAsString().equals(comment.get("CommentId").getAsString())) {
                replies.add(other);
            }
        }
        return replies;
    }

    private static JsonObject vote(String commentId, String vote) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", commentId);
        o.addProperty("vote", vote);
        return o;
    }

    private static void bump(JsonObject comment, String key, int by) {
        comment.addProperty(key, String.valueOf(Integer.parseInt(comment.get(key).getAsString()) + by));
    }

    /** A comment with its reply count and the user's vote on it. */
    private JsonObject shownComment(JsonObject comment, Account account) {
        JsonObject out = comment.deepCopy();
        out.addProperty("TotalReplies", replies(comment).size());
        String vote = account.votes.get(comment.get("CommentId").getAsString());
        out.addProperty("userVotedLike", "like".equals(vote));
        out.addProperty("userVotedDislike", "dislike".equals(vote));
        return out;
    }

    private JsonArray commentScreen(String contentId, java.util.function.Predicate<JsonObject> which, Account account) {
        JsonArray list = new JsonArray();
        // Top-level comments come newest first, replies oldest first.
        List<JsonObject> order = new ArrayList<>();
        for (JsonObject comment : comments) {
            order.add("0".equals(comment.get("ParentCommentId").getAsString()) ? 0 : order.size(), comment);
        }
        for (JsonObject comment : order) {
            if (comment.get("ContentId").getAsString().equals(contentId) && which.test(comment)) {
                JsonObject out = shownComment(comment, account);
                // A comment comes with its last three replies, oldest first.
                List<JsonObject> replies = replies(comment);
                JsonArray replied = new JsonArray();
                replies.subList(Math.max(0, replies.size() - 3), replies.size()).forEach(reply -> replied.add(shownComment(reply, account)));
                if ("0".equals(comment.get("ParentCommentId").getAsString())) {
                    out.add("replied", replied);
                }
                list.add(out);
            }
        }
        JsonObject container = new JsonObject();
        container.addProperty("contentID", contentId);
        container.addProperty("totalComments", String.valueOf(list.size()));
        container.add("data", list);
        JsonObject sd = new JsonObject();
        sd.add("comments", container);
        return screenList(60, sd);
    }
}
