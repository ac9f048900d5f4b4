/*
 * Replacement for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1 that
 * serves the API methods the built code calls, with accounts kept in memory. App sends every API
 * host here when the system property App.API_BASE_PROPERTY holds baseUrl(). Methods are told apart
 * by the last path segment (".../method/account.authorize332.inc.php" is "account.authorize332").
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Backend {

    /** error_code for a wrong or outdated account id and access token. */
    public static final int ERROR_ACCESS_TOKEN = 1;
    /** error_code for a method this replacement does not serve. */
    public static final int ERROR_UNKNOWN_METHOD = 404;

    public static final class Account {
        public final long id;
        public String username;
        public String email;
        public String password;
        public String fullname;
        public String accessToken;
        public int state;
        public int balance;

        Account(long id, String username, String email, String password, String fullname) {
            this.id = id;
            this.username = username;
            this.email = email;
            this.password = password;
            this.fullname = fullname;
        }
    }

    private final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts a replacement on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Creates an account with a new access token, as sign-up does. */
    public Account createAccount(String username, String email, String password, String fullname) {
        Account account = new Account(nextId.incrementAndGet(), username, email, password, fullname);
        account.accessToken = newToken();
        accounts.put(account.id, account);
        return account;
    }

    public Account account(long id) {
        return accounts.get(id);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.inc\\.php$|\\.php$", "");
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) params.putAll(form(query));
        JSONObject reply;
        try {
            reply = answer(method, params);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String method, Map<String, String> params) throws JSONException {
        switch (method) {
            case "account.authorize332": {
                Account account = signedIn(params);
                return account == null ? error(ERROR_ACCESS_TOKEN) : session(account);
            }
            default:
                return error(ERROR_UNKNOWN_METHOD);
        }
    }

    /** The account whose accountId and accessToken the request carries, or null. */
    private Account signedIn(Map<String, String> params) {
        Account account;
        try {
            account = accounts.get(Long.parseLong(params.getOrDefault("accountId", "0")));
        } catch (NumberFormatException e) {
            return null;
        }
        return account != null && account.accessToken.equals(params.get("accessToken")) ? account : null;
    }

    /** The reply that App.authorize reads. */
    private static JSONObject session(Account account) throws JSONException {
        JSONObject profile = new JSONObject()
                .put("state", account.state)
                .put("username", account.username)
                .put("fullname", account.fullname)
                .put("email", account.email)
                .put("balance", account.balance);
        return new JSONObject()
                .put("error", false)
                .put("accountId", account.id)
                .put("accessToken", account.accessToken)
                .put("account", profile);
    }

    private static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("error", true).put("error_code", code);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
