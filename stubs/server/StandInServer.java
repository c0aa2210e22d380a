// Stand-in for the app's server: the real server can't be had, so this small HTTPS
// server answers the requests the program's jobs send, in the JSON shape of the program's response
// classes, computed from the data set under stubs/server/data and from what clients sent before.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * HTTPS on 127.0.0.1 with a self-signed certificate made at first start in
 * target/standin/keystore.p12, plus a plain-HTTP port whose "/" answers the caller's address
 * (the "what IP do you see" host of NetworkTools.reportNoConnection).
 */
public final class StandInServer {

    static final Path KEYSTORE = Paths.get("target", "standin", "keystore.p12");
    static final String STORE_PASSWORD = "standin";

    private final HttpsServer https;
    private final HttpServer http;
    private final QuoteSocket quotes;
    private final Answers answers;

    private StandInServer(HttpsServer https, HttpServer http, QuoteSocket quotes, Answers answers) {
        this.https = https;
        this.http = http;
        this.quotes = quotes;
        this.answers = answers;
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. The plain-HTTP port is free-chosen. */
    public static StandInServer start(int port) throws Exception {
        return start(port, 0);
    }

    private static StandInServer start(int httpsPort, int httpPort) throws Exception {
        ensureKeystore();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        DataSet data = DataSet.load();
        Answers answers = new Answers(data);
        QuoteSocket quotes = new QuoteSocket(data);
        InetAddress local = InetAddress.getLoopbackAddress();

        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> serve(exchange, answers, quotes.port()));
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", StandInServer::serveCallerAddress);
        http.start();
        return new StandInServer(https, http, quotes, answers);
    }

    public int port() {
        return https.getAddress().getPort();
    }

    /** The last confirmation code this server sent to the e-mail (what its owner reads in the mail). */
    public String sentCode(String email) {
        return answers.sentCode(email);
    }

    /** The views of a news or analysis article the clients reported (tp.php), as the site counts them. */
    public int views(String type, long id) {
        return answers.views(type, id);
    }

    /** The get_screen.php requests the clients sent for the screen. */
    public int screenAsks(int screenId) {
        return answers.screenAsks(screenId);
    }

    /** Holds the get_screen.php answers of the screen (they come once let go), or with 0 lets them go. */
    public void holdScreen(int screenId) {
        answers.holdScreen(screenId);
    }

    /** The stocks (pair IDs) of the earnings alerts the user of the e-mail holds. */
    public List<String> earningsAlerts(String email) {
        return answers.earningsAlerts(email);
    }

    /** Holds the live-quote ticks (each redraws the screens showing the pair), or lets them go again. */
    public void holdTicks(boolean held) throws Exception {
        quotes.hold(held);
    }

    /** Holds the chart answers of the interval (as chart_init.php names it: 900, week) until called with null. */
    public void holdCharts(String interval) {
        answers.holdCharts(interval);
    }

    /** Port of the plain-HTTP "what IP do you see" answer. */
    public int ipPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        quotes.stop();
        ((java.util.concurrent.ExecutorService) https.getExecutor()).shutdownNow();
    }

    /**
     * Makes this JVM trust the stand-in's certificate: for clients that build their trust from the
     * system properties, and for HttpsURLConnection, whose default socket factory is kept from the
     * first HTTPS connection of the JVM (so it is replaced here).
     */
    public static void trustStandIn() throws Exception {
        ensureKeystore();
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static synchronized void ensureKeystore() throws Exception {
        if (Files.exists(KEYSTORE)) {
            return;
        }
        Files.createDirectories(KEYSTORE.getParent());
        // made under a name of this process's own, then linked in place: test processes running side by side
        // all use the first one's keystore
        Path made = KEYSTORE.resolveSibling(KEYSTORE.getFileName() + "." + ProcessHandle.current().pid());
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", made.toString(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed making " + made);
        }
        try {
            Files.createLink(KEYSTORE, made);
        } catch (FileAlreadyExistsException e) {
            // another process linked its keystore first
        }
        Files.delete(made);
    }

    /** Answers a request; an answer object also carries zmq, the address of the quotes socket under the host the client reached, and its links name that host. */
    private static void serve(HttpExchange exchange, Answers answers, int socketPort) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String api = path.substring(path.lastIndexOf('/') + 1);
            Path image = DataSet.DIR.resolve("img").resolve(picture(path, api));
            if ((path.startsWith("/img/") || path.startsWith("/flags/")) && Files.isRegularFile(image)) {
                // the data set's pictures (the house banner, flags, news, article, author, broker and webinar pictures)
                send(exchange, 200, Files.readAllBytes(image), "image/png");
                return;
            }
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Request request = new Request(api, params,
                    exchange.getRequestHeaders().getFirst("x-token"),
                    exchange.getRequestHeaders().getFirst("x-udid"),
                    exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRemoteAddress().getAddress().getHostAddress());
            JsonElement body = answers.answer(request);
            if (body == null) {
                send(exchange, 404, "{\"error\":{\"debug\":\"no such api: " + api + "\"}}");
            } else if (body.isJsonPrimitive()) {
                send(exchange, 200, body.getAsString(), "text/html; charset=utf-8");
            } else {
                if (body.isJsonObject() && request.host != null) {
                    JsonArray zmq = new JsonArray();
                    zmq.add("ws://" + request.host.replaceFirst(":\\d+$", "") + ":" + socketPort + "/");
                    body.getAsJsonObject().add("zmq", zmq);
                }
                // the data set's links name this machine; they reach the host and port the client used
                send(exchange, 200, request.host == null ? body.toString()
                        : body.toString().replace("https://127.0.0.1/", "https://" + request.host + "/"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"error\":{\"debug\":\"" + e.getClass().getSimpleName() + "\"}}");
        }
    }

    /**
     * The file under data/img of a picture the data set names: one placeholder a kind for the flags
     * (/flags/us.png), the authors' and users' pictures (a301.jpg, an0.jpg, u12.jpg) and the news and article pictures
     * (news0.jpg, news0_big.jpg, news12_chart.png), the brokers' logos (broker501.png) and the webinars' pictures
     * (webinar801.png); other pictures (the house banner) by their name.
     */
    private static String picture(String path, String file) {
        if (path.startsWith("/flags/")) {
            return "flag.png";
        } else if (file.matches("(an?|u)\\d+\\.jpg")) {
            return "author.png";
        } else if (file.startsWith("news")) {
            return "news.png";
        } else if (file.matches("(broker|webinar)\\d+\\.png")) {
            return file.replaceAll("\\d+", "");
        }
        return file;
    }

    private static void serveCallerAddress(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        byte[] bytes = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, json, "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int code, String text, String type) throws IOException {
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** One request: api file name, query and form parameters, the caller's token and address. */
    static final class Request {
        final String api;
        final Map<String, String> params;
        final String token;
        final String udid;
        final String host;
        final String callerIp;

        Request(String api, Map<String, String> params, String token, String udid, String host, String callerIp) {
            this.api = api;
            this.params = params;
            this.token = token;
            this.udid = udid;
            this.host = host;
            this.callerIp = callerIp;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The JSON command of the "data" parameter: an object, an array of objects, or null. */
        JsonElement data() {
            String data = params.get("data");
            if (data == null || data.isEmpty()) {
                return null;
            }
            return JsonParser.parseString(data);
        }

        JsonObject dataObject() {
            JsonElement data = data();
            if (data == null) {
                return new JsonObject();
            }
            return data.isJsonArray() ? data.getAsJsonArray().get(0).getAsJsonObject() : data.getAsJsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : (httpsPort == 0 ? 0 : httpsPort + 1);
        StandInServer server = start(httpsPort, httpPort);
        System.out.println("Stand-in server: https://127.0.0.1:" + server.port() + "/  (caller address: http://127.0.0.1:" + server.ipPort() + "/)");
        System.out.println("Client JVM settings: -Djavax.net.ssl.trustStore=" + KEYSTORE.toAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
    }
}
