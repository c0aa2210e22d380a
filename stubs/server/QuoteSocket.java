// Stand-in for the app's server: its live-quotes socket. A WebSocket endpoint (RFC 6455,
// text frames) on 127.0.0.1 that takes the app's subscribe messages and sends quote ticks for the
// subscribed pairs, computed from the data set's last quotes, and the values of subscribed calendar
// events when the data set releases them.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A client subscribes with {"_event":"subscribe","message":"pid-8830:"} (pidExt- for extended hours)
 * and clears its subscriptions with "clearsubscribes", which is answered {"_event":"clearsubscribes"}.
 * Every second each subscribed pair gets a tick
 * {"message":"pid-8830::{...}"}: its n-th tick moves the data set's last price by (n mod 5 - 2)
 * steps of 0.05%, with the change from the last close, its colour and the direction of the move.
 * An event row is subscribed with {"_event":"subscribe","message":"event-400002:"}; when the data
 * set's release time of a subscribed row comes, it gets {"message":"event-400002::{...}"} with its
 * actual value and colour, forecast and previous value. Rows released before they were subscribed
 * get nothing (their values came with the calendar).
 */
final class QuoteSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final DataSet data;
    private final ServerSocket server;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
    private volatile boolean held;

    QuoteSocket(DataSet data) throws IOException {
        this.data = data;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "quote-socket");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    /** Holds the ticks or lets them go again; once this returns, no held tick is being sent. */
    void hold(boolean held) throws Exception {
        ticker.submit(() -> this.held = held).get();
    }

    void stop() {
        ticker.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "quote-socket-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        // message prefix ("pid-" or "pidExt-") of each subscribed pair, and its ticks so far
        Map<Long, String> prefixes = new ConcurrentHashMap<>();
        Map<Long, Integer> ticks = new ConcurrentHashMap<>();
        // the pending release of each subscribed event row
        Map<String, ScheduledFuture<?>> releases = new ConcurrentHashMap<>();
        ScheduledFuture<?> ticking = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            handshake(in, out);
            ticking = ticker.scheduleAtFixedRate(() -> prefixes.forEach((pid, prefix) -> {
                if (held) {
                    return;
                }
                JsonObject frame = new JsonObject();
                frame.addProperty("message", prefix + pid + "::" + tick(pid, ticks.merge(pid, 1, Integer::sum)));
                try {
                    send(out, frame.toString());
                } catch (IOException e) {
                    prefixes.clear();
                }
            }), 1, 1, TimeUnit.SECONDS);
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    frame(out, 0x88, new byte[0]);
                    return;
                } else if (opcode == 9) {
                    frame(out, 0x8a, payload);
                } else if (opcode == 1) {
                    JsonObject request = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                    String event = request.has("_event") ? request.get("_event").getAsString() : "";
                    String message = request.has("message") && !request.get("message").isJsonNull() ? request.get("message").getAsString() : "";
                    int dash = message.indexOf('-');
                    if ("subscribe".equals(event) && dash > 0 && message.startsWith("pid")) {
                        long pid = Long.parseLong(message.substring(dash + 1).replace(":", ""));
                        if (data.instruments.containsKey(pid)) {
                            prefixes.put(pid, message.substring(0, dash + 1));
                        }
                    } else if ("subscribe".equals(event) && message.startsWith("event-")) {
                        subscribeEvent(message.substring(dash + 1).replace(":", ""), releases, out);
                    } else if ("clearsubscribes".equals(event)) {
                        prefixes.clear();
                        releases.values().forEach(f -> f.cancel(false));
                        releases.clear();
                        send(out, "{\"_event\":\"clearsubscribes\"}");
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (ticking != null) {
                ticking.cancel(false);
            }
            releases.values().forEach(f -> f.cancel(false));
        }
    }

    /** Schedules the release message of the data set's event row, unless it is released already. */
    private void subscribeEvent(String rowId, Map<String, ScheduledFuture<?>> releases, OutputStream out) {
        for (JsonElement e : data.events) {
            JsonObject ev = e.getAsJsonObject();
            long delay = Answers.timestampOf(ev) * 1000 - System.currentTimeMillis();
            if (ev.get("row_ID").getAsString().equals(rowId) && delay > 0 && !releases.containsKey(rowId)) {
                releases.put(rowId, ticker.schedule(() -> {
                    JsonObject frame = new JsonObject();
                    frame.addProperty("message", "event-" + rowId + "::" + released(ev));
                    try {
                        send(out, frame.toString());
                    } catch (IOException ignored) {
                        // the client went away
                    }
                }, delay, TimeUnit.MILLISECONDS));
            }
        }
    }

    /** A released event row in the fields of the app's SocketEvent. */
    private JsonObject released(JsonObject ev) {
        JsonObject m = new JsonObject();
        m.addProperty("event_ID", ev.get("row_ID").getAsString());
        m.add("actual", ev.get("event_actual"));
        m.add("actual_color", ev.get("event_actual_color"));
        m.add("forecast", ev.get("event_forecast"));
        m.add("previous", ev.get("event_previous"));
        m.addProperty("rev_from", "");
        for (JsonElement a : data.eventAttrs) {
            if (a.getAsJsonObject().get("event_ID").getAsInt() == ev.get("event_attr_ID").getAsInt()) {
                m.add("rev_from_col", a.getAsJsonObject().get("event_revised_color"));
            }
        }
        return m;
    }

    /** The n-th tick of a pair, in the fields of the app's SocketQuote. */
    private JsonObject tick(long pid, int n) {
        JsonObject inst = data.instruments.get(pid);
        JsonObject quote = inst.getAsJsonObject("quote");
        int dp = Answers.precision(inst);
        double base = Answers.num(quote, "last");
        double close = Answers.num(quote, "last_close_value");
        double step = base * 0.0005;
        double last = base + step * (n % 5 - 2);
        double previous = base + step * ((n - 1) % 5 - 2);
        double change = last - close;
        JsonObject t = new JsonObject();
        t.addProperty("pid", String.valueOf(pid));
        t.addProperty("last", Answers.fmt(last, dp));
        t.addProperty("last_numeric", String.valueOf(last));
        t.addProperty("pc", Answers.signed(change, dp));
        t.addProperty("pcp", Answers.signed(close == 0 ? 0 : change * 100 / close, 2) + "%");
        t.addProperty("pc_col", change >= 0 ? "greenFont" : "redFont");
        t.addProperty("last_dir", last > previous ? "greenBg" : last < previous ? "redBg" : "");
        t.addProperty("high", Answers.fmt(Math.max(last, Answers.num(quote, "high")), dp));
        t.addProperty("low", Answers.fmt(Math.min(last, Answers.num(quote, "low")), dp));
        t.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return t;
    }

    private static void handshake(DataInputStream in, OutputStream out) throws Exception {
        String key = null;
        StringBuilder line = new StringBuilder();
        while (true) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("closed during the handshake");
            }
            if (c != '\n') {
                line.append((char) c);
                continue;
            }
            String header = line.toString().trim();
            line.setLength(0);
            if (header.isEmpty()) {
                break;
            }
            if (header.toLowerCase().startsWith("sec-websocket-key:")) {
                key = header.substring(header.indexOf(':') + 1).trim();
            }
        }
        String accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static void send(OutputStream out, String text) throws IOException {
        frame(out, 0x81, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void frame(OutputStream out, int first, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(first);
            if (payload.length < 126) {
                out.write(payload.length);
            } else {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            }
            out.write(payload);
            out.flush();
        }
    }
}
