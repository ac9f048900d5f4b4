/*
 * Replacement for the app's backend, which can't be had here. A small HTTP server on 127.0.0.1 that
 * serves the API methods the built code calls, with accounts kept in memory. App sends every API
 * host here when the system property App.API_BASE_PROPERTY holds baseUrl(). Methods are told apart
 * by the last path segment (".../method/account.authorize332.inc.php" is "account.authorize332").
 * Form bodies, query strings and multipart/form-data bodies are all read as parameters; uploaded
 * photos are kept in memory and served back under PHOTO_PATH.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /** error_code for a wrong or outdated account id and access token (App.ERROR_ACCESS_TOKEN). */
    public static final int ERROR_ACCESS_TOKEN = 1;
    /** error_code for signing in to a deactivated account (read as "account disabled" by the Google sign-in). */
    public static final int ERROR_ACCOUNT_DISABLED = 2;
    /** error_code for an e-mail that no account has (read as "email not found" by the sign-up screen). */
    public static final int ERROR_EMAIL_NOT_FOUND = 101;
    /** error_code for a username another account has (the sign-up listeners mark the username field). */
    public static final int ERROR_USERNAME_TAKEN = 300;
    /** error_code for an e-mail another account has (the sign-up listeners mark the e-mail field). */
    public static final int ERROR_EMAIL_TAKEN = 301;
    /** error_code for a missing or malformed parameter. */
    public static final int ERROR_INVALID_VALUE = 400;
    /** error_code for a login or password that does not match. */
    public static final int ERROR_WRONG_PASSWORD = 401;
    /** error_code for a method this replacement does not serve. */
    public static final int ERROR_UNKNOWN_METHOD = 404;

    /** Account state the app reads as deactivated (LoginResponseListener2); such an account can't sign in. */
    public static final int STATE_DEACTIVATED = 3;

    /** Path under which uploaded photos are served back. */
    public static final String PHOTO_PATH = "/photos/";

    public static final class Account {
        public final long id;
        public String username;
        public String email;
        public String password;
        public String fullname;
        public String accessToken;
        public int state;
        public int balance;
        /** Paid modes and marks (1 on): pro, ghost mode, VIP, the verified badge; admob 1 shows ads. */
        public int pro, ghost, vip, verify, admob;
        /** Messages to new chats that the account may still send: bought or earned, and what is left of today's. */
        public int freeMessages, dailyFreeRemaining = DAILY_FREE_MESSAGES;
        public String photoUrl = "";
        public String facebookId = "";
        /** The device's push token from the last sign-up, sign-in or authorize (Push). */
        public String gcmRegId = "";
        /** A password that account.recovery mailed; signing in with it makes it the password. */
        public String recoveryPassword;
        /** The other sign-up fields (sex, age, dob, sex_orientation, language, referrer...). */
        public final Map<String, String> details = new ConcurrentHashMap<>();
        /** Photo posts (photos.new): imgUrl, comment, itemType, itemShowInStream. */
        public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
        /** Gifts this account received (gifts.send), oldest first: id, giftFromUserId, imgUrl, message ... as gifts.get lists them. */
        public final List<Map<String, String>> gifts = new CopyOnWriteArrayList<>();
        /** The account's allow* settings (1 on, 0 off), all on for a new account; sign-in replies carry them. */
        public final Map<String, Integer> settings = new ConcurrentHashMap<>();
        /** Ids of the accounts this one liked (profile.like); two that like each other are a match. */
        public final Set<Long> liked = ConcurrentHashMap.newKeySet();
        /** Ids of the accounts this one asked to be friends with (profile.follow), not answered yet. */
        public final Set<Long> requested = ConcurrentHashMap.newKeySet();
        /** Ids of this account's friends, both ways. */
        public final Set<Long> friends = ConcurrentHashMap.newKeySet();
        /** Ids of the accounts this one blocked (blacklist.add). */
        public final Set<Long> blocked = ConcurrentHashMap.newKeySet();
        /** Who looked at this profile (profile.get by another account): id to the last time, in seconds. */
        public final Map<Long, Long> guests = new ConcurrentHashMap<>();
        /** What happened to this account for its notifications list, newest last. */
        public final List<Notice> notices = new CopyOnWriteArrayList<>();

        Account(long id, String username, String email, String password, String fullname) {
            this.id = id;
            this.username = username;
            this.email = email;
            this.password = password;
            this.fullname = fullname;
            for (String key : SETTINGS) settings.put(key, 1);
        }
    }

    /** Free messages to new chats a day. */
    static final int DAILY_FREE_MESSAGES = 5;

    /** The allow* settings that an account keeps. */
    static final String[] SETTINGS = {"allowCalls", "allowMessages", "allowPhotosComments", "allowMessagesGCM",
            "allowMatchesGCM", "allowLikesGCM", "allowGuestsGCM", "allowGiftsGCM", "allowFollowersGCM",
            "allowShowMyBirthday", "allowShowMyFriends", "allowShowMyGallery", "allowShowMyGifts",
            "allowShowMyInfo", "allowShowMyLikes"};

    /** One entry of an account's notifications: its type, who caused it, the item it is about and when. */
    public static final class Notice {
        public final long id;
        public final int type;
        public final long fromId;
        public final long itemId;
        public final long createAt;

        Notice(long id, int type, long fromId, long itemId) {
            this.id = id;
            this.type = type;
            this.fromId = fromId;
            this.itemId = itemId;
            this.createAt = System.currentTimeMillis() / 1000;
        }
    }

    /** A posted photo or video (photos.new, video.upload): the item that the images.* methods like and comment on. */
    public static final class Item {
        public final long id;
        public final long ownerId;
        /** What was posted: imgUrl, videoUrl, comment, itemType (0 photo, 1 video), itemShowInStream ... */
        public final Map<String, String> fields = new ConcurrentHashMap<>();
        /** Ids of the accounts that like it. */
        public final Set<Long> likes = ConcurrentHashMap.newKeySet();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        public boolean removed;

        Item(long id, long ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    /** A comment on an item. */
    public static final class Comment {
        public final long id;
        public final long fromId;
        public final String text;
        public final long createAt = System.currentTimeMillis() / 1000;

        Comment(long id, long fromId, String text) {
            this.id = id;
            this.fromId = fromId;
            this.text = text;
        }
    }

    /** Every item posted, by id. */
    public final Map<Long, Item> items = new ConcurrentHashMap<>();

    /** Stores a new item of owner with these fields. */
    public Item newItem(Account owner, Map<String, String> fields) {
        Item item = new Item(nextId.incrementAndGet(), owner.id);
        item.fields.putAll(fields);
        items.put(item.id, item);
        return item;
    }

    /** A new id for what the areas keep beside accounts and items (comments ...). */
    long nextId() {
        return nextId.incrementAndGet();
    }

    /** Every method call received, in order: the method's name under "method", then its parameters. */
    public final List<Map<String, String>> calls = new CopyOnWriteArrayList<>();

    /** The parameters of the last call of method, or null when none came. */
    public Map<String, String> lastCall(String method) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (method.equals(calls.get(i).get("method"))) return calls.get(i);
        }
        return null;
    }

    /** Adds a notice of type from one account to another's notifications list. */
    public void notice(Account to, int type, Account from, long itemId) {
        to.notices.add(new Notice(nextId.incrementAndGet(), type, from.id, itemId));
    }

    /** An uploaded file: its content type and bytes. */
    public static final class Upload {
        public final String type;
        public final byte[] data;

        Upload(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A mail the backend sent (account.recovery); tests read them from outbox. */
    public static final class Mail {
        public final String to;
        public final String text;

        Mail(String to, String text) {
            this.to = to;
            this.text = text;
        }
    }

    /** The oldest app_version that may sign in without updating first. */
    public String minAppVersion = "1.0";

    public final List<Mail> outbox = new CopyOnWriteArrayList<>();

    /** Reports sent through the feedback form (feedback.send): their fields, and uploaded_file's URL when one came. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z0-9_]{5,25}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** A method that an area's file (People, Profiles, Chats ...) serves beside the account methods. */
    interface Method {
        JSONObject answer(Map<String, String> params, Map<String, Upload> files) throws JSONException;
    }

    private final Map<String, Method> methods = new HashMap<>();
    final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Upload> photos = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts a replacement on a free port of 127.0.0.1. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.server.createContext("/", backend::handle);
        People.register(backend);
        Profiles.register(backend);
        Chats.register(backend);
        Coins.register(backend);
        Settings.register(backend);
        Push.register(backend);
        Calls.register(backend);
        Videos.register(backend);
        Screens.register(backend);
        backend.server.start();
        return backend;
    }

    private final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();

    /** Serves every path that starts with prefix with handler, ahead of the API methods (files, socket.io). */
    void route(String prefix, HttpHandler handler) {
        routes.put(prefix, handler);
    }

    /** Serves name with method; answer() takes it like its own. */
    void serve(String name, Method method) {
        methods.put(name, method);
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

    /** Creates the administrator's account under id 1, the one account that the app offers the admin.* methods to. */
    public Account createAdmin(String username, String email, String password, String fullname) {
        Account account = new Account(1, username, email, password, fullname);
        account.accessToken = newToken();
        accounts.put(account.id, account);
        return account;
    }

    public Account account(long id) {
        return accounts.get(id);
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(PHOTO_PATH)) {
            serveUpload(exchange, photos.get(path.substring(PHOTO_PATH.length())));
            return;
        }
        for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
            if (path.startsWith(route.getKey())) {
                route.getValue().handle(exchange);
                return;
            }
        }
        String method = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.inc\\.php$|\\.php$", "");
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        String boundary = boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Upload> files = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = boundary != null ? multipart(bytes, boundary, files)
                : contentType != null && contentType.contains("json") ? json(new String(bytes, StandardCharsets.UTF_8))
                : form(new String(bytes, StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) params.putAll(form(query));
        Map<String, String> call = new HashMap<>(params);
        call.put("method", method);
        calls.add(call);
        JSONObject reply;
        try {
            reply = answer(method, params, files);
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

    /** Sends a stored photo or video back with its content type, or 404 when there is none under that name. */
    static void serveUpload(HttpExchange exchange, Upload file) throws IOException {
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", file.type);
        exchange.sendResponseHeaders(200, file.data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.data);
        }
    }

    /** Mutating methods check and change accounts together, so one request is answered at a time. */
    private synchronized JSONObject answer(String method, Map<String, String> params, Map<String, Upload> files) throws JSONException {
        switch (method) {
            case "account.authorize332": {
                // The session of the account that accountId and accessToken name.
                Account account = signedIn(params);
                if (account != null) Push.keepToken(account, params);
                return account == null ? error(ERROR_ACCESS_TOKEN) : session(account).put("checkupdate", upToDate(params));
            }
            case "app.checkUsername":
                // {"error": true} when an account has the username (any case), else {"error": false}.
                return byUsername(params.getOrDefault("username", "")) != null ? error(ERROR_USERNAME_TAKEN) : ok();
            case "app.checkEmail":
                // {"error": true} when an account has the e-mail (any case), else {"error": false}.
                return byEmail(params.getOrDefault("email", "")) != null ? error(ERROR_EMAIL_TAKEN) : ok();
            case "account.signUpV332":
                // Creates the account and answers its session, as a sign-in would.
                return signUp(params);
            case "account.uploadPhoto": {
                // Stores uploaded_file and answers its URL as lowPhotoUrl. Sign-up sends accountId 0
                // and no token; a signed-in account also gets the photo as its own.
                Account account = signedIn(params);
                if (account == null && !params.getOrDefault("accountId", "0").equals("0")) return error(ERROR_ACCESS_TOKEN);
                Upload file = files.get("uploaded_file");
                if (file == null || file.data.length == 0) return error(ERROR_INVALID_VALUE);
                String url = storePhoto(file);
                if (account != null) account.photoUrl = url;
                return ok().put("lowPhotoUrl", url);
            }
            case "photos.new": {
                // Posts a photo or video that is already uploaded: the account's new item, answered with its id.
                Account account = signedIn(params);
                if (account == null) return error(ERROR_ACCESS_TOKEN);
                if (params.getOrDefault("imgUrl", "").isEmpty()) return error(ERROR_INVALID_VALUE);
                Map<String, String> post = new HashMap<>();
                for (String key : new String[] {"imgUrl", "videoUrl", "comment", "itemType", "itemShowInStream"}) post.put(key, params.getOrDefault(key, ""));
                account.posts.add(post);
                return ok().put("itemId", newItem(account, post).id);
            }
            case "account.signIn332":
                // "username" holds a username or an e-mail; a new access token comes with the session.
                return signIn(params.getOrDefault("username", ""), params.getOrDefault("password", ""), params);
            case "account.recovery": {
                // Mails a new password for the account with this e-mail; the old one keeps working
                // until the new one is used.
                Account account = byEmail(params.getOrDefault("email", ""));
                if (account == null || account.state == STATE_DEACTIVATED) return error(ERROR_EMAIL_NOT_FOUND);
                account.recoveryPassword = newToken().substring(0, 12);
                outbox.add(new Mail(account.email, "Your new password for " + account.username + ": " + account.recoveryPassword));
                return ok();
            }
            case "account.setPassword": {
                // Replaces the password when currentPassword matches; the session stays signed in.
                Account account = signedIn(params);
                if (account == null) return error(ERROR_ACCESS_TOKEN);
                String newPassword = params.getOrDefault("newPassword", "");
                if (newPassword.isEmpty()) return error(ERROR_INVALID_VALUE);
                if (!passwordMatches(account, params.getOrDefault("currentPassword", ""))) return error(ERROR_WRONG_PASSWORD);
                account.password = newPassword;
                account.recoveryPassword = null;
                return ok();
            }
            case "account.logOut": {
                // Ends the session: the access token is refused from now on.
                Account account = signedIn(params);
                if (account == null) return error(ERROR_ACCESS_TOKEN);
                account.accessToken = null;
                return ok();
            }
            case "account.getQuota": {
                // What the account may still send, and its balance.
                Account account = signedIn(params);
                return account == null ? error(ERROR_ACCESS_TOKEN) : ok().put("quota", quota(account));
            }
            case "account.deactivate": {
                // Marks the account deactivated: it can't sign in again. The token stays valid for
                // the logOut the app sends next.
                Account account = signedIn(params);
                if (account == null) return error(ERROR_ACCESS_TOKEN);
                account.state = STATE_DEACTIVATED;
                return ok();
            }
            default:
                Method served = methods.get(method);
                return served != null ? served.answer(params, files) : error(ERROR_UNKNOWN_METHOD);
        }
    }

    /** account.signUpV332: checks the username, e-mail and password, then creates the account. */
    private JSONObject signUp(Map<String, String> params) throws JSONException {
        String username = params.getOrDefault("username", "").trim();
        String email = params.getOrDefault("email", "").trim();
        String password = params.getOrDefault("password", "");
        if (!USERNAME.matcher(username).matches() || password.isEmpty()
                || (!email.isEmpty() && !EMAIL.matcher(email).matches())) return error(ERROR_INVALID_VALUE);
        if (byUsername(username) != null) return error(ERROR_USERNAME_TAKEN);
        if (byEmail(email) != null) return error(ERROR_EMAIL_TAKEN);
        Account account = createAccount(username, email, password, params.getOrDefault("fullname", "").trim());
        account.photoUrl = params.getOrDefault("photo", "");
        account.facebookId = params.getOrDefault("facebookId", "");
        Push.keepToken(account, params);
        for (String key : new String[] {"sex", "age", "dob", "sex_orientation", "language", "referrer"}) {
            if (params.containsKey(key)) account.details.put(key, params.get(key));
        }
        return session(account).put("checkupdate", upToDate(params));
    }

    /** account.signIn332: login is a username or an e-mail. */
    private JSONObject signIn(String login, String password, Map<String, String> params) throws JSONException {
        Account account = login.contains("@") ? byEmail(login) : byUsername(login);
        if (account == null || !passwordMatches(account, password)) return error(ERROR_WRONG_PASSWORD);
        if (account.state == STATE_DEACTIVATED) return error(ERROR_ACCOUNT_DISABLED);
        if (password.equals(account.recoveryPassword)) {
            account.password = password;
            account.recoveryPassword = null;
        }
        account.accessToken = newToken();
        Push.keepToken(account, params);
        return session(account).put("checkupdate", upToDate(params));
    }

    /** Whether password is the account's password or the one account.recovery mailed. */
    private static boolean passwordMatches(Account account, String password) {
        return !password.isEmpty() && (password.equals(account.password) || password.equals(account.recoveryPassword));
    }

    Account byUsername(String username) {
        for (Account account : accounts.values()) {
            if (!username.isEmpty() && username.trim().equalsIgnoreCase(account.username)) return account;
        }
        return null;
    }

    Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (!email.isEmpty() && email.trim().equalsIgnoreCase(account.email)) return account;
        }
        return null;
    }

    /** Keeps an uploaded photo under a new name and returns the URL it is served at. */
    String storePhoto(Upload file) {
        String name = newToken() + (file.type.contains("png") ? ".png" : ".jpg");
        photos.put(name, file);
        return baseUrl() + PHOTO_PATH + name;
    }

    /** Video files by name, served by Videos under Videos.PATH. */
    final Map<String, Upload> videoFiles = new ConcurrentHashMap<>();

    /** Keeps a video file of this content type and returns the URL it is served at. */
    public String storeVideo(String type, byte[] data) {
        String name = newToken() + ".mp4";
        videoFiles.put(name, new Upload(type, data));
        return baseUrl() + Videos.PATH + name;
    }

    /** A new id for a comment or another record. */
    long newId() {
        return nextId.incrementAndGet();
    }

    /** Whether the request's app_version may run without updating; a request without one is not judged. */
    private boolean upToDate(Map<String, String> params) {
        String version = params.get("app_version");
        return version == null || !older(version, minAppVersion);
    }

    /** Whether dotted version a is older than b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    /** The account whose accountId and accessToken the request carries, or null. */
    Account signedIn(Map<String, String> params) {
        Account account;
        try {
            account = accounts.get(Long.parseLong(params.getOrDefault("accountId", "0")));
        } catch (NumberFormatException e) {
            return null;
        }
        return account != null && account.accessToken != null && account.accessToken.equals(params.get("accessToken")) ? account : null;
    }

    /** The reply that App.authorize reads. */
    static JSONObject session(Account account) throws JSONException {
        JSONObject profile = new JSONObject()
                .put("state", account.state)
                .put("username", account.username)
                .put("fullname", account.fullname)
                .put("email", account.email)
                .put("photoUrl", account.photoUrl)
                .put("facebookId", account.facebookId)
                .put("balance", account.balance)
                .put("pro", account.pro)
                .put("ghost", account.ghost)
                .put("vip", account.vip)
                .put("verify", account.verify)
                .put("admob", account.admob)
                .put("quota", quota(account));
        for (Map.Entry<String, Integer> setting : account.settings.entrySet()) profile.put(setting.getKey(), setting.getValue());
        People.counters(account, profile);
        return new JSONObject()
                .put("error", false)
                .put("accountId", account.id)
                .put("accessToken", account.accessToken)
                .put("account", profile);
    }

    /** The quota object that App.applyQuota reads. */
    static JSONObject quota(Account account) throws JSONException {
        return new JSONObject()
                .put("free_messages_count", account.freeMessages)
                .put("daily_free_remaining", account.dailyFreeRemaining)
                .put("balance", account.balance);
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false);
    }

    static JSONObject error(int code) throws JSONException {
        return new JSONObject().put("error", true).put("error_code", code);
    }

    /** A JSON object body's members as parameters, each as its text. */
    private static Map<String, String> json(String body) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(body);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, String.valueOf(object.get(key)));
            }
        } catch (JSONException e) {
            // Not an object: no parameters.
        }
        return params;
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

    /** The boundary of a multipart/form-data Content-Type, or null for any other body. */
    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) return null;
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : null;
    }

    /** Reads a multipart body: parts with a filename go to files, the others are returned as fields. */
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, Upload> files) {
        Map<String, String> params = new HashMap<>();
        // ISO-8859-1 maps each byte to one char, so string positions are byte positions.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int headersStart = start + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) break;
            String headers = text.substring(headersStart, headersEnd);
            String name = header(headers, "[;\\s]name=\"([^\"]*)\"");
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
            if (name != null && header(headers, "filename=\"([^\"]*)\"") != null) {
                String type = header(headers, "(?im)^content-type:\\s*(\\S+)");
                files.put(name, new Upload(type != null ? type : "application/octet-stream", data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        return params;
    }

    private static String header(String headers, String regex) {
        Matcher m = Pattern.compile(regex).matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
