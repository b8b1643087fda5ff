/*
 * Stand-in for the app's own backend and for TMDB's search, which can't be had here: a small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves every method of
 * zero.film.lite.api.apiRest at the path the interface declares, below /api/. It works on the
 * catalogue, users and settings in stubs/server/data/ and on what requests send (users, comments,
 * ratings, my list and counters live in memory). Media for playback and a hoster page are served
 * below /media/ and /embed/. "{base}" in the data stands for this server's own address.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class ApiServer {

    /** Posters per page of the filter calls. */
    public static final int PAGE_SIZE = 6;

    private final Path dataDir;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private HttpServer http;
    private String base;

    private JsonObject catalogue;
    private JsonObject config;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Map<Integer, Map<Integer, Float>> rates = new HashMap<>();
    private final Map<Integer, Set<Integer>> myLists = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, Integer> resetCodes = new HashMap<>();
    private final List<JsonObject> supportMessages = new ArrayList<>();
    private int nextCommentId = 1;
    private volatile boolean offline;

    public ApiServer() {
        this(Paths.get(System.getProperty("apistub.data", "stubs/server/data")));
    }

    public ApiServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL of the API ("http://127.0.0.1:port/api/"). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalogue = read("catalogue.json").getAsJsonObject();
        config = read("config.json").getAsJsonObject();
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            users.add(user.getAsJsonObject());
        }
        http.createContext("/api/", this::api);
        http.createContext("/media/", this::media);
        http.createContext("/embed/", this::embed);
        http.start();
        return apiUrl();
    }

    public String apiUrl() {
        return base + "api/";
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** The reset code sent by sendEmail to an address (what the user would read in the mail). */
    public Integer resetCodeFor(String email) {
        return resetCodes.get(email);
    }

    /** The push token the app last sent for a user (editToken), or null. */
    public synchronized String fcmTokenFor(String username) {
        JsonObject user = userByName(username);
        return user == null || !user.has("fcm_token") ? null : user.get("fcm_token").getAsString();
    }

    public List<JsonObject> supportMessages() {
        return supportMessages;
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    // ---- HTTP plumbing

    /** While offline, API requests get no reply (the connection closes), as with no network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    private void api(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        try {
            Map<String, String> params = params(exchange);
            String method = exchange.getRequestURI().getPath().substring("/api/".length());
            Object reply = route(method, params);
            if (reply == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
            } else {
                send(exchange, 200, "application/json", gson.toJson(reply));
            }
        } catch (NumberFormatException | NullPointerException e) {
            send(exchange, 400, "application/json", "{\"error\":\"bad request\"}");
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", "{\"error\":\"" + e + "\"}");
        }
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        Path file = dataDir.resolve("media").resolve(name);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".vtt") ? "text/vtt" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A hoster page: its player script names the poster's media files with their labels. */
    private void embed(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><div id=\"player\"></div><script>\nplayer.setup({sources: [");
        JsonArray files = config.getAsJsonArray("embed_files");
        for (int i = 0; i < files.size(); i++) {
            JsonObject file = files.get(i).getAsJsonObject();
            html.append(i == 0 ? "" : ", ").append("{file: \"").append(file.get("file").getAsString())
                    .append("\", label: \"").append(file.get("label").getAsString()).append("\"}");
        }
        html.append("]});\n</script></body></html>");
        send(exchange, 200, "text/html", html.toString());
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the API

    private synchronized Object route(String method, Map<String, String> p) {
        switch (method) {
            case "check": return check(p);
            case "getPosterById": return poster(integer(p, "id"));
            case "homeData": return homeData();
            case "searchData": return searchData(p.get("query"));
            case "getMoviesByFiltres": return filter("movie", p);
            case "getSeriesByFiltres": return filter("serie", p);
            case "getPostersByFiltres": return filter(null, p);
            case "getRandomMovies": return randomMovies(p.get("genres"));
            case "getRolesByPoster": return roles(integer(p, "poster"));
            case "getSeasonsBySerie": return seasons(integer(p, "serie"));
            case "getCommentsByPoster": return poster(integer(p, "poster")) == null ? null : commentsOf(integer(p, "poster"));
            case "addPosterComment": return addComment(p);
            case "addPosterRate": return addRate(p);
            case "CheckMyList": return checkMyList(p);
            case "AddMyList": return addMyList(p);
            case "myList": return myList(p);
            case "addPosterShare": return count("share", integer(p, "id"));
            case "addMovieView": return count("view", integer(p, "id"));
            case "addMovieDownload": return count("download", integer(p, "id"));
            case "addEpisodeView": return count("episode_view", integer(p, "id"));
            case "addEpisodeDownload": return count("episode_download", integer(p, "id"));
            case "login": return login(p);
            case "register": return register(p);
            case "editToken": return editToken(p);
            case "changePassword": return changePassword(p);
            case "sendEmail": return sendEmail(p);
            case "request": return request(p);
            case "addSupport": return addSupport(p);
            case "search": return items(searchTitles(p.get("query")), integer(p, "page"));
            case "getMovie": return details(integer(p, "id"), "movie");
            case "getExtras": return details(integer(p, "id"), "serie");
            case "getSeasons": return seasons(integer(p, "id"));
            case "getStreams": return streams(poster(integer(p, "id")), "play", p.getOrDefault("server", ""));
            case "getTrailers": return trailers(poster(integer(p, "id")));
            case "getPlayers": return streams(episode(integer(p, "episode")), "", "");
            case "getEpisodeSources": return episodeOf(integer(p, "id"), integer(p, "episode")) == null ? null
                    : streams(episode(integer(p, "episode")), "play", "");
            case "getActorItems": return items(actorPosters(p.get("actor")), integer(p, "page"));
            case "search/movie": return tmdbSearch("movie", p);
            case "search/tv": return tmdbSearch("serie", p);
            default: return null;
        }
    }

    private static Integer integer(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? null : Integer.valueOf(value);
    }

    private static JsonObject response(int code, String message, Object... values) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        JsonArray list = new JsonArray();
        for (int i = 0; i + 1 < values.length; i += 2) {
            JsonObject value = new JsonObject();
            value.addProperty("name", String.valueOf(values[i]));
            value.addProperty("value", String.valueOf(values[i + 1]));
            list.add(value);
        }
        reply.add("values", list);
        return reply;
    }

    private JsonObject check(Map<String, String> p) {
        integer(p, "code");
        JsonArray values = new JsonArray();
        for (Map.Entry<String, JsonElement> e : config.getAsJsonObject("check_values").entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("name", e.getKey());
            value.addProperty("value", e.getValue().getAsString());
            values.add(value);
        }
        JsonObject reply = response(200, "");
        reply.add("values", values);
        return reply;
    }

    private List<JsonObject> posters() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("posters")) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    private JsonObject genre(int id) {
        for (JsonElement e : catalogue.getAsJsonArray("genres")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Integer> genreIds(JsonObject poster) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : poster.getAsJsonArray("genre_ids")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    /** A poster as the app reads it: its genres, sources, trailer, current rating and counters. */
    private JsonObject view(JsonObject stored) {
        JsonObject poster = stored.deepCopy();
        poster.remove("genre_ids");
        poster.remove("roles");
        poster.remove("seasons");
        JsonArray genres = new JsonArray();
        for (int id : genreIds(stored)) {
            JsonObject genre = genre(id);
            if (genre != null) {
                genres.add(genre);
            }
        }
        poster.add("genres", genres);
        int id = stored.get("id").getAsInt();
        Map<Integer, Float> votes = rates.get(id);
        if (votes != null && !votes.isEmpty()) {
            poster.addProperty("rating", average(votes));
        }
        poster.addProperty("views", counters.getOrDefault("view:" + id, 0) + stored.get("views").getAsInt());
        return poster;
    }

    private JsonObject poster(Integer id) {
        for (JsonObject poster : posters()) {
            if (poster.get("id").getAsInt() == id) {
                return view(poster);
            }
        }
        return null;
    }

    private JsonObject homeData() {
        JsonObject data = new JsonObject();
        JsonArray slides = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("slides")) {
            JsonObject slide = e.getAsJsonObject().deepCopy();
            if (slide.has("poster_id")) {
                slide.add("poster", poster(slide.remove("poster_id").getAsInt()));
            }
            slides.add(slide);
        }
        data.add("slides", slides);
        data.add("actors", catalogue.getAsJsonArray("actors"));
        JsonArray genres = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("genres")) {
            JsonObject genre = e.getAsJsonObject().deepCopy();
            JsonArray posters = new JsonArray();
            for (JsonObject poster : posters()) {
                if (genreIds(poster).contains(genre.get("id").getAsInt())) {
                    posters.add(view(poster));
                }
            }
            if (posters.size() > 0) {
                genre.add("posters", posters);
                genres.add(genre);
            }
        }
        data.add("genres", genres);
        return data;
    }

    private JsonObject searchData(String query) {
        JsonObject data = new JsonObject();
        JsonArray posters = new JsonArray();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (JsonObject poster : posters()) {
            if (!needle.isEmpty() && poster.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                posters.add(view(poster));
            }
        }
        data.add("posters", posters);
        JsonArray actors = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("actors")) {
            if (!needle.isEmpty() && e.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                actors.add(e);
            }
        }
        data.add("actors", actors);
        return data;
    }

    /** Posters of a type (null: all) in a genre (0 or none: all), ordered, one page (from 0). */
    private JsonArray filter(String type, Map<String, String> p) {
        Integer genre = integer(p, "genre");
        String order = p.getOrDefault("order", "created");
        Integer page = integer(p, "page");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject poster : posters()) {
            if ((type == null || type.equals(poster.get("type").getAsString()))
                    && (genre == null || genre == 0 || genreIds(poster).contains(genre))) {
                list.add(view(poster));
            }
        }
        Comparator<JsonObject> by;
        switch (order) {
            case "rating": by = Comparator.comparing((JsonObject o) -> o.get("rating").getAsFloat()).reversed(); break;
            case "views": by = Comparator.comparing((JsonObject o) -> o.get("views").getAsInt()).reversed(); break;
            case "year": by = Comparator.comparing((JsonObject o) -> o.get("year").getAsString()).reversed(); break;
            case "title": by = Comparator.comparing((JsonObject o) -> o.get("title").getAsString()); break;
            default: by = Comparator.comparing((JsonObject o) -> o.get("id").getAsInt()).reversed(); break;
        }
        list.sort(by);
        int from = (page == null ? 0 : page) * PAGE_SIZE;
        JsonArray reply = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            reply.add(list.get(i));
        }
        return reply;
    }

    private JsonArray randomMovies(String genres) {
        Set<Integer> wanted = new TreeSet<>();
        for (String id : (genres == null ? "" : genres).split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(Integer.valueOf(id.trim()));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject poster : posters()) {
            if ("movie".equals(poster.get("type").getAsString()) && !Collections.disjoint(genreIds(poster), wanted)) {
                list.add(view(poster));
            }
        }
        Collections.shuffle(list, random);
        JsonArray reply = new JsonArray();
        list.stream().limit(PAGE_SIZE).forEach(reply::add);
        return reply;
    }

    private JsonArray roles(Integer posterId) {
        for (JsonObject poster : posters()) {
            if (poster.get("id").getAsInt() == posterId) {
                JsonArray reply = new JsonArray();
                for (JsonElement e : poster.getAsJsonArray("roles")) {
                    JsonObject role = e.getAsJsonObject();
                    for (JsonElement a : catalogue.getAsJsonArray("actors")) {
                        if (a.getAsJsonObject().get("id").getAsInt() == role.get("actor").getAsInt()) {
                            JsonObject actor = a.getAsJsonObject().deepCopy();
                            actor.addProperty("role", role.get("role").getAsString());
                            reply.add(actor);
                        }
                    }
                }
                return reply;
            }
        }
        return null;
    }

    private JsonArray seasons(Integer serieId) {
        for (JsonObject poster : posters()) {
            if (poster.get("id").getAsInt() == serieId && poster.has("seasons")) {
                return poster.getAsJsonArray("seasons");
            }
        }
        return null;
    }

    // ---- users

    private JsonObject user(Integer id) {
        for (JsonObject user : users) {
            if (id != null && user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByName(String username) {
        for (JsonObject user : users) {
            if (user.get("username").getAsString().equalsIgnoreCase(username == null ? "" : username.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user whose id and key (token) the request carries, or null. */
    private JsonObject authorized(Map<String, String> p) {
        JsonObject user = user(integer(p, "user"));
        return user != null && token(user).equals(p.get("key")) ? user : null;
    }

    private String token(JsonObject user) {
        if (!user.has("token")) {
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("salt", UUID.randomUUID().toString().substring(0, 8));
        }
        return user.get("token").getAsString();
    }

    private JsonObject session(JsonObject user) {
        return response(200, "", "id", user.get("id").getAsInt(), "name", user.get("name").getAsString(),
                "username", user.get("username").getAsString(), "type", user.get("type").getAsString(),
                "url", user.get("image").getAsString(), "token", token(user), "salt", user.get("salt").getAsString(),
                "enabled", user.get("enabled").getAsBoolean(), "subscribed", user.get("subscribed").getAsBoolean());
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = userByName(p.get("username"));
        if (user == null || !"email".equals(user.get("type").getAsString())) {
            return response(404, "no account for this email");
        }
        if (!user.get("password").getAsString().equals(p.get("password"))) {
            return response(401, "wrong password");
        }
        return session(user);
    }

    private JsonObject register(Map<String, String> p) {
        String username = p.get("username");
        String type = p.getOrDefault("type", "email");
        if (username == null || username.trim().isEmpty() || p.get("name") == null || p.get("name").trim().isEmpty()) {
            return response(400, "name and username are required");
        }
        JsonObject existing = userByName(username);
        if (existing != null) {
            // a social account signs in again; an email address can't be taken twice
            return "email".equals(type) ? response(500, "this email is already used") : session(existing);
        }
        if ("email".equals(type) && (p.get("password") == null || p.get("password").length() < 6)) {
            return response(400, "the password is too short");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", users.stream().mapToInt(u -> u.get("id").getAsInt()).max().orElse(0) + 1);
        user.addProperty("name", p.get("name").trim());
        user.addProperty("username", username.trim());
        user.addProperty("password", p.getOrDefault("password", ""));
        user.addProperty("type", type);
        user.addProperty("image", p.getOrDefault("image", ""));
        user.addProperty("enabled", true);
        user.addProperty("subscribed", false);
        users.add(user);
        return session(user);
    }

    private JsonObject editToken(Map<String, String> p) {
        JsonObject user = authorized(p);
        if (user == null) {
            return response(403, "unknown user or key");
        }
        user.addProperty("fcm_token", p.getOrDefault("fcm_token", ""));
        if (p.get("name") != null && !p.get("name").trim().isEmpty()) {
            user.addProperty("name", p.get("name").trim());
        }
        return response(200, "", "name", user.get("name").getAsString());
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject user = user(integer(p, "id"));
        if (user == null) {
            return response(404, "unknown user");
        }
        if (!user.get("password").getAsString().equals(p.get("password"))) {
            return response(500, "wrong password");
        }
        String password = p.get("new_password");
        if (password == null || password.length() < 6) {
            return response(400, "the password is too short");
        }
        user.addProperty("password", password);
        user.remove("token");
        return response(200, "", "token", token(user), "salt", user.get("salt").getAsString());
    }

    private JsonObject sendEmail(Map<String, String> p) {
        JsonObject user = userByName(p.get("email"));
        if (user == null) {
            return response(404, "no account for this email");
        }
        resetCodes.put(user.get("username").getAsString(), 100000 + random.nextInt(900000));
        return response(200, "");
    }

    private JsonObject request(Map<String, String> p) {
        String code = p.getOrDefault("code", "").trim();
        for (Map.Entry<String, Integer> e : resetCodes.entrySet()) {
            if (String.valueOf(e.getValue()).equals(code)) {
                JsonObject user = userByName(e.getKey());
                return response(200, "", "id", user.get("id").getAsInt(), "token", token(user));
            }
        }
        return response(404, "unknown code");
    }

    private JsonObject addSupport(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.contains("@") || p.getOrDefault("message", "").trim().isEmpty()) {
            return response(400, "email and message are required");
        }
        JsonObject message = new JsonObject();
        message.addProperty("email", email);
        message.addProperty("name", p.getOrDefault("name", ""));
        message.addProperty("message", p.get("message"));
        supportMessages.add(message);
        return response(200, "");
    }

    // ---- comments, rates, my list, counters

    private List<JsonObject> commentsOf(int posterId) {
        return comments.computeIfAbsent(posterId, k -> new ArrayList<>());
    }

    private JsonObject addComment(Map<String, String> p) {
        JsonObject user = authorized(p);
        Integer posterId = integer(p, "poster");
        if (user == null) {
            return response(403, "unknown user or key");
        }
        if (poster(posterId) == null || p.getOrDefault("comment", "").isEmpty()) {
            return response(400, "no such poster or empty comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("user", user.get("name").getAsString());
        comment.addProperty("image", user.get("image").getAsString());
        comment.addProperty("content", p.get("comment"));
        comment.addProperty("created", "now");
        comment.addProperty("enabled", true);
        commentsOf(posterId).add(comment);
        return response(200, "", "id", comment.get("id").getAsInt(), "content", p.get("comment"),
                "user", user.get("name").getAsString(), "image", user.get("image").getAsString());
    }

    private static float average(Map<Integer, Float> votes) {
        float sum = 0;
        for (float vote : votes.values()) {
            sum += vote;
        }
        return Math.round(sum / votes.size() * 10) / 10f;
    }

    private JsonObject addRate(Map<String, String> p) {
        JsonObject user = authorized(p);
        Integer posterId = integer(p, "poster");
        float value = Float.parseFloat(p.get("value"));
        if (user == null) {
            return response(403, "unknown user or key");
        }
        if (poster(posterId) == null || value < 0 || value > 5) {
            return response(400, "no such poster or rate out of 0..5");
        }
        Map<Integer, Float> votes = rates.computeIfAbsent(posterId, k -> new HashMap<>());
        votes.put(user.get("id").getAsInt(), value);
        return response(200, "", "rate", average(votes));
    }

    private Object checkMyList(Map<String, String> p) {
        JsonObject user = authorized(p);
        if (user == null) {
            return 403;
        }
        return myLists.getOrDefault(user.get("id").getAsInt(), Collections.emptySet()).contains(integer(p, "id")) ? 200 : 202;
    }

    private Object addMyList(Map<String, String> p) {
        JsonObject user = authorized(p);
        Integer id = integer(p, "id");
        if (user == null) {
            return 403;
        }
        if (poster(id) == null) {
            return null;
        }
        Set<Integer> list = myLists.computeIfAbsent(user.get("id").getAsInt(), k -> new TreeSet<>());
        return list.remove(id) ? 202 : list.add(id) ? 200 : 500;
    }

    private JsonObject myList(Map<String, String> p) {
        JsonObject user = authorized(p);
        if (user == null) {
            return null;
        }
        JsonObject data = new JsonObject();
        JsonArray posters = new JsonArray();
        for (int id : myLists.getOrDefault(user.get("id").getAsInt(), Collections.emptySet())) {
            posters.add(poster(id));
        }
        data.add("posters", posters);
        return data;
    }

    private Object count(String what, Integer id) {
        if (what.startsWith("episode") ? episode(id) == null : poster(id) == null) {
            return null;
        }
        return counters.merge(what + ":" + id, 1, Integer::sum);
    }

    private JsonObject episode(Integer id) {
        for (JsonObject poster : posters()) {
            if (poster.has("seasons")) {
                for (JsonElement season : poster.getAsJsonArray("seasons")) {
                    for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                        if (episode.getAsJsonObject().get("id").getAsInt() == id) {
                            return episode.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    public int counter(String what, int id) {
        return counters.getOrDefault(what + ":" + id, 0);
    }

    // ---- the other version's item API (pages from 1)

    private List<JsonObject> searchTitles(String query) {
        String needle = query == null ? "" : query.replace('-', ' ').trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject poster : posters()) {
            if (!needle.isEmpty() && poster.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(view(poster));
            }
        }
        return found;
    }

    private List<JsonObject> actorPosters(String slug) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement a : catalogue.getAsJsonArray("actors")) {
            JsonObject actor = a.getAsJsonObject();
            if (actor.get("name").getAsString().toLowerCase(Locale.ROOT).replace(' ', '-').equals(slug)) {
                for (JsonObject poster : posters()) {
                    for (JsonElement role : poster.getAsJsonArray("roles")) {
                        if (role.getAsJsonObject().get("actor").getAsInt() == actor.get("id").getAsInt()) {
                            found.add(view(poster));
                            break;
                        }
                    }
                }
            }
        }
        return found;
    }

    private static JsonArray items(List<JsonObject> list, Integer page) {
        int from = ((page == null ? 1 : page) - 1) * PAGE_SIZE;
        JsonArray reply = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + PAGE_SIZE); i++) {
            reply.add(list.get(i));
        }
        return reply;
    }

    /** An item with its genres, cast, similar titles and play sources. */
    private JsonObject details(Integer id, String type) {
        JsonObject item = poster(id);
        if (item == null || !type.equals(item.get("type").getAsString())) {
            return null;
        }
        item.addProperty("tmdb_id", id);
        item.add("actors", roles(id));
        JsonArray similar = new JsonArray();
        for (JsonObject other : posters()) {
            if (other.get("id").getAsInt() != id && type.equals(other.get("type").getAsString())
                    && !Collections.disjoint(genreIds(other), genreIds(stored(id)))) {
                similar.add(view(other));
            }
        }
        item.add("similar", similar);
        item.add("sources", streams(item, "play", ""));
        return item;
    }

    private JsonObject stored(int id) {
        for (JsonObject poster : posters()) {
            if (poster.get("id").getAsInt() == id) {
                return poster;
            }
        }
        return null;
    }

    /** The sources of a poster or an episode as streams; kind "play" keeps those that play, server one source. */
    private JsonArray streams(JsonObject owner, String kind, String server) {
        if (owner == null) {
            return null;
        }
        JsonArray reply = new JsonArray();
        for (JsonElement e : owner.getAsJsonArray("sources")) {
            JsonObject source = e.getAsJsonObject();
            String sourceKind = source.get("kind").getAsString();
            if ((kind.isEmpty() || sourceKind.equals("both") || sourceKind.equals(kind))
                    && (server.isEmpty() || server.equals(source.get("id").getAsString()))) {
                JsonObject stream = new JsonObject();
                stream.addProperty("server_id", source.get("id").getAsString());
                stream.addProperty("name", source.get("title").getAsString());
                stream.addProperty("embed_url", sourceKind.equals("download") ? "" : source.get("url").getAsString());
                stream.addProperty("download_url", sourceKind.equals("play") ? "" : source.get("url").getAsString());
                JsonArray subtitles = new JsonArray();
                JsonObject subtitle = new JsonObject();
                subtitle.addProperty("language", "fr");
                subtitle.addProperty("url", base + "media/subtitle.vtt");
                subtitles.add(subtitle);
                stream.add("subtitles", subtitles);
                stream.addProperty("quality", source.get("quality").getAsString());
                stream.addProperty("type", source.get("type").getAsString());
                reply.add(stream);
            }
        }
        return reply;
    }

    private JsonArray trailers(JsonObject poster) {
        if (poster == null) {
            return null;
        }
        JsonArray reply = new JsonArray();
        if (poster.has("trailer")) {
            JsonObject trailer = poster.getAsJsonObject("trailer");
            JsonObject stream = new JsonObject();
            stream.addProperty("server_id", trailer.get("id").getAsString());
            stream.addProperty("name", trailer.get("title").getAsString());
            stream.addProperty("embed_url", trailer.get("url").getAsString());
            stream.addProperty("type", trailer.get("type").getAsString());
            reply.add(stream);
        }
        return reply;
    }

    private JsonObject episodeOf(Integer serieId, Integer episodeId) {
        JsonArray seasons = seasons(serieId);
        if (seasons != null) {
            for (JsonElement season : seasons) {
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (episode.getAsJsonObject().get("id").getAsInt() == episodeId) {
                        return episode.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    // ---- TMDB search

    private JsonObject tmdbSearch(String type, Map<String, String> p) {
        // No API key or Authorization header is checked. TMDB answers a request without a valid
        // key with status 401 instead of results.
        String query = p.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        Integer year = integer(p, "movie".equals(type) ? "year" : "first_air_date_year");
        JsonArray results = new JsonArray();
        for (JsonObject poster : posters()) {
            if (type.equals(poster.get("type").getAsString()) && !query.isEmpty()
                    && poster.get("title").getAsString().toLowerCase(Locale.ROOT).contains(query)
                    && (year == null || poster.get("year").getAsString().equals(String.valueOf(year)))) {
                // Each result carries only these fields. TMDB's results also include fields such
                // as genre_ids, popularity, vote_count and original_language.
                JsonObject result = new JsonObject();
                result.addProperty("id", poster.get("id").getAsInt());
                result.addProperty("movie".equals(type) ? "title" : "name", poster.get("title").getAsString());
                result.addProperty("overview", poster.get("description").getAsString());
                result.addProperty("poster_path", poster.get("image").getAsString());
                result.addProperty("backdrop_path", poster.get("cover").getAsString());
                // TMDB gives the title's real release or first-air date. Here the date is always
                // the first of January of the poster's year.
                result.addProperty("movie".equals(type) ? "release_date" : "first_air_date", poster.get("year").getAsString() + "-01-01");
                result.addProperty("vote_average", poster.get("rating").getAsFloat() * 2);
                results.add(result);
            }
        }
        JsonObject reply = new JsonObject();
        // TMDB pages search results, 20 to a page, and also reports total_pages. This reply is
        // always page 1 with every match in it and has no total_pages.
        reply.addProperty("page", 1);
        reply.add("results", results);
        reply.addProperty("total_results", results.size());
        return reply;
    }

    /** Runs the server alone until killed: `java apistub.ApiServer`. */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        System.out.println(server.start());
        Thread.currentThread().join();
    }
}
