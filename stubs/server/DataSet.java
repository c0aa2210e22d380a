// Stand-in for the app's server: the data set the stand-in server answers from, read
// from the JSON files under stubs/server/data (run from the project root).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shipped data: instruments (attributes + last quote), news, analysis, authors, calendar
 * events and their attributes, earnings, dividends, IPOs, holidays, brokers, webinars, metadata and
 * the users that can sign in. Dated items carry a day_offset from today so the calendars are never
 * stale (or seconds_after_start, from the server's start).
 */
final class DataSet {

    static final Path DIR = Paths.get("stubs", "server", "data");

    final JsonObject metadata;
    final Map<Long, JsonObject> instruments = new LinkedHashMap<>();
    final JsonArray news;
    final JsonArray analysis;
    final JsonArray authors;
    final JsonArray events;
    final JsonArray eventAttrs;
    final JsonArray earnings;
    final JsonArray dividends;
    final JsonArray ipos;
    final JsonArray holidays;
    final JsonObject icos;
    final JsonArray brokers;
    final JsonArray brokerTypes;
    final JsonArray webinars;
    final JsonArray houseAds;
    final JsonArray users;
    final JsonObject products;
    final JsonObject loginStage;
    final JsonArray comments;
    final JsonObject tools;

    private DataSet() throws IOException {
        metadata = read("metadata.json").getAsJsonObject();
        for (JsonElement e : read("instruments.json").getAsJsonArray()) {
            instruments.put(e.getAsJsonObject().get("pair_ID").getAsLong(), e.getAsJsonObject());
        }
        JsonObject content = read("content.json").getAsJsonObject();
        news = content.getAsJsonArray("news");
        analysis = content.getAsJsonArray("analysis");
        authors = content.getAsJsonArray("authors");
        comments = content.getAsJsonArray("comments");
        JsonObject calendars = read("calendars.json").getAsJsonObject();
        events = calendars.getAsJsonArray("events");
        // An event with seconds_after_start is released that long after the server starts: its
        // day and time are set from the start, so a live release can be watched.
        for (JsonElement e : events) {
            JsonObject ev = e.getAsJsonObject();
            if (ev.has("seconds_after_start")) {
                LocalDateTime at = LocalDateTime.now(ZoneOffset.UTC).plusSeconds(ev.get("seconds_after_start").getAsLong()).withNano(0);
                ev.addProperty("day_offset", ChronoUnit.DAYS.between(LocalDate.now(ZoneOffset.UTC), at.toLocalDate()));
                ev.addProperty("time", at.toLocalTime().toString());
            }
        }
        eventAttrs = calendars.getAsJsonArray("events_attr");
        earnings = calendars.getAsJsonArray("earnings");
        dividends = calendars.getAsJsonArray("dividends");
        ipos = calendars.getAsJsonArray("ipos");
        holidays = calendars.getAsJsonArray("holidays");
        icos = calendars.getAsJsonObject("icos");
        JsonObject services = read("services.json").getAsJsonObject();
        brokers = services.getAsJsonArray("brokers");
        brokerTypes = services.getAsJsonArray("broker_types");
        webinars = services.getAsJsonArray("webinars");
        houseAds = services.getAsJsonArray("house_ads");
        users = services.getAsJsonArray("users");
        tools = read("tools.json").getAsJsonObject();
        products = services.getAsJsonObject("android_products");
        loginStage = services.getAsJsonObject("login_stage");
    }

    static DataSet load() throws IOException {
        return new DataSet();
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8));
    }
}
