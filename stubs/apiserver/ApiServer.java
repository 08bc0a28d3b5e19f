// Stand-in for the app's own web API, which can't be had here: a small HTTP server on 127.0.0.1
// with the endpoints that support/RetroFitApi names, answering from its data file and from what it
// is sent. Every answer is the GenericAPIReturn envelope; it prints a line for each thing it
// records. Start: ApiServer PORT [DATA_FILE] (the data file defaults to stubs/api-data.json).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    /**
     * One device's account, made on its first login.
     */
    static class Account {
        final int id;
        String message;
        final boolean displayAds;
        Boolean displayPersonalizedAds;
        final Map<Integer, Boolean> gdprAnswers = new HashMap<>();

        Account(int id, String message, boolean displayAds) {
            this.id = id;
            this.message = message;
            this.displayAds = displayAds;
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /**
     * What the server recorded, a line each: the endpoint's name and what it was sent.
     */
    public final List<String> records = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(int port, String dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/api-data.json");
        System.out.println("API stand-in on http://127.0.0.1:" + api.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject body = new JsonObject();
        if (exchange.getRequestMethod().equals("POST")) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = new JsonParser().parse(reader).getAsJsonObject();
            }
        }
        if (path.equals("account/authenticate")) {
            JsonObject login = login(body);
            reply(exchange, login == null ? 401 : 200, login);
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (account == null) {
            reply(exchange, 401, JsonNull.INSTANCE);
            return;
        }
        JsonObject completed = new JsonObject();
        completed.addProperty("completed", true);
        switch (path) {
            case "device/MarkDeviceMessageAsRead":
                account.message = "None";
                break;
            case "device/SetGDPRStatus":
                account.gdprAnswers.put(body.get("MessageId").getAsInt(), body.get("Status").getAsBoolean());
                break;
            case "device/SetDisplayPersonalizedAds":
                account.displayPersonalizedAds = body.get("DisplayPersonalizedAds").getAsBoolean();
                break;
            case "device/AdNetworkImpression":
            case "device/AdNetworkClick":
            case "device/DeviceErrorReporting":
                break;
            case "RepeaterMapUK":
                reply(exchange, 200, data.get("repeaters"));
                return;
            case "Links":
                reply(exchange, 200, link(body.get("Id").getAsInt()));
                return;
            default:
                if (path.startsWith("device/GetCurrentDeviceGDPRMessage/")) {
                    JsonObject application = application("id", path.substring(path.lastIndexOf('/') + 1));
                    reply(exchange, 200, application == null ? JsonNull.INSTANCE : application.get("gdprMessage"));
                } else {
                    reply(exchange, 404, JsonNull.INSTANCE);
                }
                return;
        }
        record(path.substring(path.indexOf('/') + 1) + " " + body);
        reply(exchange, 200, completed);
    }

    /**
     * Logs a device in to the application named in its credentials: null for an unknown one.
     */
    private JsonObject login(JsonObject credentials) {
        JsonObject application = application("name", credentials.get("Application").getAsString());
        if (application == null) {
            return null;
        }
        String deviceId = credentials.has("Username") ? credentials.get("Username").getAsString() : "";
        Account account = accounts.computeIfAbsent(deviceId, id -> new Account(accounts.size() + 1,
                data.get("newAccountMessage").getAsString(), data.get("newAccountsSeeAds").getAsBoolean()));
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonElement gdpr = application.get("gdprMessage");
        boolean gdprRequired = gdpr != null && gdpr.isJsonObject()
                && !account.gdprAnswers.containsKey(gdpr.getAsJsonObject().get("messageId").getAsInt());

        JsonObject payload = new JsonObject();
        payload.addProperty("accountId", account.id);
        payload.addProperty("accountActive", true);
        payload.addProperty("currentVersionNo", application.get("currentVersionNo").getAsInt());
        payload.addProperty("displayPersonalizedAds", account.displayPersonalizedAds == null || account.displayPersonalizedAds);
        payload.addProperty("accountMessage", account.message);
        payload.addProperty("gdprRequired", gdprRequired);
        payload.addProperty("displayAds", account.displayAds);
        payload.addProperty("applicationActive", application.get("active").getAsBoolean());
        payload.addProperty("applicationId", application.get("id").getAsInt());
        payload.addProperty("token", token);
        record("login account " + account.id + " device " + deviceId);
        return payload;
    }

    private JsonObject application(String key, String value) {
        for (JsonElement application : data.getAsJsonArray("applications")) {
            if (application.getAsJsonObject().get(key).getAsString().equals(value)) {
                return application.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement link(int linkId) {
        for (JsonElement repeater : data.getAsJsonArray("repeaters")) {
            JsonObject row = repeater.getAsJsonObject();
            if (row.get("linkId").getAsInt() == linkId) {
                JsonObject link = new JsonObject();
                link.addProperty("id", linkId);
                link.add("linkURL", row.get("webURL"));
                return link;
            }
        }
        return JsonNull.INSTANCE;
    }

    private void record(String line) {
        records.add(line);
        System.out.println(line);
    }

    private void reply(HttpExchange exchange, int status, JsonElement payload) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("isSuccessful", status == 200);
        envelope.addProperty("statusMessage", status == 200 ? "OK" : status == 401 ? "Unauthorized" : "Not Found");
        envelope.add("payload", payload);
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
