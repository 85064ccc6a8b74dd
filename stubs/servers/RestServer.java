/*
 * Stand-in for the maker's REST services (the SDP/UC cloud services the app calls: accounts,
 * forum, address, invitation, live, album, ...), which cannot be reached. A small loopback HTTP
 * server that keeps what it is sent, with no canned answers:
 *   POST   /a/b         stores the JSON object under a new numeric id ("id") in collection /a/b
 *                       and answers 201 with the stored item;
 *   GET    /a/b/{id}    answers the item; GET /a/b answers {"items":[...],"count":n}, paged by
 *                       $offset/$limit (or offset/limit). A path that is no collection answers 404
 *                       when its parent is a collection or its last segment holds a digit (an id),
 *                       else an empty list;
 *   PUT    /a/b/{id}    stores (creates or replaces) the item under that id;
 *   PATCH  /a/b/{id}    merges the fields sent into the item;
 *   DELETE /a/b/{id}    removes the item and answers it.
 * Errors answer the services' error body {"code":"...","message":"..."} (404 for a missing item,
 * 400 for a body that is not a JSON object). Other helpers and parts add the few special actions
 * their jobs need with addAction(method, pathPattern, action); actions are tried first.
 * It binds to 127.0.0.1 on a free port: tests and tries point the app's hosts at getBaseUrl()
 * through settings (GlobalHttpConfig arguments, the generated config hosts).
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class RestServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final int MAX_LOGGED_REQUESTS = 500;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Store mStore = new Store();
    private final List<Route> mRoutes = new CopyOnWriteArrayList<Route>();
    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<Request>());

    /**
     * A special action: answers a request that the collection rules do not cover.
     */
    public interface Action {
        Response handle(Request request, RestServer server) throws Exception;
    }

    private RestServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "rest-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
    }

    /**
     * Starts a server on 127.0.0.1 and a free port.
     */
    public static RestServer start() throws IOException {
        RestServer server = new RestServer();
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * "http://127.0.0.1:port", without a trailing slash.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * The base URL followed by path ("/v0.93" gives "http://127.0.0.1:port/v0.93").
     */
    public String url(String path) {
        return getBaseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * Adds a special action, tried before the collection rules and before actions added later.
     *
     * @param method      HTTP method, or "*" for any
     * @param pathPattern path with literal segments, "{name}" segments (read back with
     *                    Request.pathParam), "*" for any one segment, and a final "**" for any rest
     */
    public RestServer addAction(String method, String pathPattern, Action action) {
        mRoutes.add(new Route(method.toUpperCase(Locale.ROOT), split(normalize(pathPattern)), action));
        return this;
    }

    /**
     * The list answer {"items":[...],"count":n} of those items, paged by the request's
     * $offset/$limit (or offset/limit); count is the number of all.
     */
    public static ObjectNode page(Request request, List<ObjectNode> items) {
        int offset = intParam(request, "$offset", intParam(request, "offset", 0));
        int limit = intParam(request, "$limit", intParam(request, "limit", Integer.MAX_VALUE));
        ObjectNode page = MAPPER.createObjectNode();
        ArrayNode array = page.putArray("items");
        for (int i = Math.max(0, offset); i < items.size() && i - offset < limit; i++) {
            array.add(items.get(i));
        }
        page.put("count", items.size());
        return page;
    }

    /**
     * What the server keeps, for actions and tests to read and write.
     */
    public Store store() {
        return mStore;
    }

    /**
     * The requests received so far, oldest first (the last 500).
     */
    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<Request>(mRequests);
        }
    }

    /**
     * The last request received, or null.
     */
    public Request lastRequest() {
        synchronized (mRequests) {
            return mRequests.isEmpty() ? null : mRequests.get(mRequests.size() - 1);
        }
    }

    // ------------------------------------------------------------------ serving

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = readRequest(exchange);
            synchronized (mRequests) {
                mRequests.add(request);
                if (mRequests.size() > MAX_LOGGED_REQUESTS) {
                    mRequests.remove(0);
                }
            }
            response = dispatch(request);
        } catch (ServerError e) {
            response = Response.error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            response = Response.error(500, "REST_SERVER/INTERNAL_ERROR", String.valueOf(e));
        }
        byte[] bytes = response.bytes != null ? response.bytes
                : response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (response.body != null && !response.headers.containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Response dispatch(Request request) throws Exception {
        List<String> segments = split(request.path);
        for (Route route : mRoutes) {
            Map<String, String> params = route.match(request.method, segments);
            if (params != null) {
                request.pathParams.putAll(params);
                return route.action.handle(request, this);
            }
        }
        return collectionRules(request, segments);
    }

    /**
     * Answers the request by the collection rules as if it were sent to path (e.g. the signed-in
     * user's own collection).
     */
    public Response storeAt(String path, Request request) {
        return collectionRules(request, split(path));
    }

    private Response collectionRules(Request request, List<String> segments) {
        String path = join(segments);
        String parent = segments.isEmpty() ? "/" : join(segments.subList(0, segments.size() - 1));
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        switch (request.method) {
            case "POST":
                return Response.json(201, mStore.create(path, requireObject(request)));
            case "GET": {
                ObjectNode item = mStore.get(parent, last);
                if (item != null) {
                    return Response.json(200, item);
                }
                if (!mStore.hasCollection(path) && (mStore.hasCollection(parent) || last.matches(".*\\d.*"))) {
                    throw notFound(path);
                }
                return Response.json(200, page(request, mStore.list(path)));
            }
            case "PUT":
                if (segments.isEmpty()) {
                    throw new ServerError(400, "REST_SERVER/BAD_PATH", "PUT needs an item path");
                }
                return Response.json(200, mStore.put(parent, last, requireObject(request)));
            case "PATCH": {
                ObjectNode item = mStore.get(parent, last);
                if (item == null) {
                    throw notFound(path);
                }
                ObjectNode changes = requireObject(request);
                changes.remove("id");
                item.setAll(changes);
                return Response.json(200, mStore.put(parent, last, item));
            }
            case "DELETE": {
                ObjectNode item = mStore.remove(parent, last);
                if (item == null) {
                    throw notFound(path);
                }
                return Response.json(200, item);
            }
            default:
                throw new ServerError(405, "REST_SERVER/METHOD_NOT_ALLOWED", request.method + " is not supported");
        }
    }

    private static ServerError notFound(String path) {
        return new ServerError(404, "REST_SERVER/NOT_FOUND", "No item at " + path);
    }

    private static ObjectNode requireObject(Request request) {
        JsonNode json = request.json();
        if (json == null || !json.isObject()) {
            throw new ServerError(400, "REST_SERVER/INVALID_ARGUMENT", "The body must be a JSON object");
        }
        return ((ObjectNode) json).deepCopy();
    }

    private static int intParam(Request request, String name, int defaultValue) {
        String value = request.query(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ServerError(400, "REST_SERVER/INVALID_ARGUMENT", name + " is not a number: " + value);
        }
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        request.path = normalize(exchange.getRequestURI().getRawPath());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        request.rawUri = exchange.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decodeQuery(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decodeQuery(pair.substring(eq + 1));
                request.query.put(name, value);
            }
        }
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(Locale.ROOT), new ArrayList<String>(header.getValue()));
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            request.bodyBytes = out.toByteArray();
            request.body = new String(request.bodyBytes, StandardCharsets.UTF_8);
        }
        request.host = request.header("Host");
        return request;
    }

    private static String decodeQuery(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String decodePath(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /**
     * Decoded path with repeated and trailing slashes removed ("/a//b/" gives "/a/b").
     */
    static String normalize(String path) {
        return join(split(path));
    }

    private static List<String> split(String path) {
        List<String> segments = new ArrayList<String>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment.contains("%") ? decodePath(segment) : segment);
                }
            }
        }
        return segments;
    }

    private static String join(List<String> segments) {
        if (segments.isEmpty()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        for (String segment : segments) {
            sb.append('/').append(segment);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ types

    private static final class Route {
        final String method;
        final List<String> pattern;
        final Action action;

        Route(String method, List<String> pattern, Action action) {
            this.method = method;
            this.pattern = pattern;
            this.action = action;
        }

        Map<String, String> match(String requestMethod, List<String> segments) {
            if (!"*".equals(method) && !method.equals(requestMethod)) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (int i = 0; i < pattern.size(); i++) {
                String part = pattern.get(i);
                if ("**".equals(part) && i == pattern.size() - 1) {
                    return params;
                }
                if (i >= segments.size()) {
                    return null;
                }
                String segment = segments.get(i);
                if (part.startsWith("{") && part.endsWith("}")) {
                    params.put(part.substring(1, part.length() - 1), segment);
                } else if (!"*".equals(part) && !part.equals(segment)) {
                    return null;
                }
            }
            return pattern.size() == segments.size() ? params : null;
        }
    }

    /**
     * A received request.
     */
    public static final class Request {
        String method;
        String path;
        String rawUri;
        String host;
        String body;
        byte[] bodyBytes;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        final Map<String, String> pathParams = new LinkedHashMap<String, String>();

        public String method() {
            return method;
        }

        /**
         * The decoded, normalized path ("/v0.93/users/5").
         */
        public String path() {
            return path;
        }

        /**
         * The path and query as sent, still percent-encoded ("/qa/search?content=TIG%20welding").
         */
        public String rawUri() {
            return rawUri;
        }

        /**
         * The value of a "{name}" segment of the matched action pattern.
         */
        public String pathParam(String name) {
            return pathParams.get(name);
        }

        /**
         * A decoded query parameter, or null.
         */
        public String query(String name) {
            return query.get(name);
        }


        public Map<String, String> queryParams() {
            return Collections.unmodifiableMap(query);
        }

        /**
         * The last value of a header (any case), or null.
         */
        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
            return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
        }

        /**
         * All values of a header (any case).
         */
        public List<String> headers(String name) {
            List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
            return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
        }

        /**
         * The Host header ("127.0.0.1:port").
         */
        public String host() {
            return host;
        }

        public String body() {
            return body;
        }

        /**
         * The body as sent (binary bodies such as multipart uploads).
         */
        public byte[] bodyBytes() {
            return bodyBytes;
        }

        /**
         * The body as JSON, or null when it is empty or not JSON.
         */
        public JsonNode json() {
            if (body == null || body.trim().isEmpty()) {
                return null;
            }
            try {
                return MAPPER.readTree(body);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    /**
     * An answer.
     */
    public static final class Response {
        final int status;
        final String body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] bytes;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /**
         * A binary answer (a downloaded file) with its Content-Type.
         */
        public static Response bytes(int status, byte[] data, String contentType) {
            Response response = new Response(status, null);
            response.bytes = data;
            return response.header("Content-Type", contentType);
        }

        /**
         * A JSON answer: a JsonNode, a String holding JSON, or any object Jackson can write.
         */
        public static Response json(int status, Object body) {
            try {
                String text = body instanceof String ? (String) body : MAPPER.writeValueAsString(body);
                return new Response(status, text);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * An error answer in the services' format {"code":...,"message":...}.
         */
        public static Response error(int status, String code, String message) {
            ObjectNode node = MAPPER.createObjectNode();
            node.put("code", code);
            node.put("message", message);
            return json(status, node);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public int status() {
            return status;
        }

        public String body() {
            return body;
        }
    }

    /**
     * Thrown by actions (or the rules) to answer an error in the services' format.
     */
    public static final class ServerError extends RuntimeException {
        final int status;
        final String code;

        public ServerError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * The kept items: collections by path, each an ordered map from id to JSON object.
     */
    public static final class Store {
        private final Map<String, LinkedHashMap<String, ObjectNode>> mCollections =
                new LinkedHashMap<String, LinkedHashMap<String, ObjectNode>>();
        private final AtomicLong mNextId = new AtomicLong(1);

        /**
         * Stores a copy of item under a new numeric id (written into its "id") and returns it.
         */
        public synchronized ObjectNode create(String collection, ObjectNode item) {
            long id = mNextId.getAndIncrement();
            ObjectNode copy = item.deepCopy();
            copy.put("id", id);
            collection(collection).put(String.valueOf(id), copy);
            return copy.deepCopy();
        }

        /**
         * Stores a copy of item under id (written into its "id", as a number when it is one).
         */
        public synchronized ObjectNode put(String collection, String id, ObjectNode item) {
            ObjectNode copy = item.deepCopy();
            if (id.matches("\\d{1,18}")) {
                copy.put("id", Long.parseLong(id));
            } else {
                copy.put("id", id);
            }
            collection(collection).put(id, copy);
            return copy.deepCopy();
        }

        /**
         * A copy of the item, or null.
         */
        public synchronized ObjectNode get(String collection, String id) {
            LinkedHashMap<String, ObjectNode> items = mCollections.get(normalize(collection));
            ObjectNode item = items == null ? null : items.get(id);
            return item == null ? null : item.deepCopy();
        }

        /**
         * Removes the item and returns it, or null.
         */
        public synchronized ObjectNode remove(String collection, String id) {
            LinkedHashMap<String, ObjectNode> items = mCollections.get(normalize(collection));
            return items == null ? null : items.remove(id);
        }

        /**
         * Copies of the items of a collection, in the order they were stored.
         */
        public synchronized List<ObjectNode> list(String collection) {
            List<ObjectNode> list = new ArrayList<ObjectNode>();
            LinkedHashMap<String, ObjectNode> items = mCollections.get(normalize(collection));
            if (items != null) {
                for (ObjectNode item : items.values()) {
                    list.add(item.deepCopy());
                }
            }
            return list;
        }

        /**
         * True once something was stored in the collection (even if since removed).
         */
        public synchronized boolean hasCollection(String collection) {
            return mCollections.containsKey(normalize(collection));
        }

        /**
         * Removes every collection.
         */
        public synchronized void clear() {
            mCollections.clear();
        }

        private LinkedHashMap<String, ObjectNode> collection(String collection) {
            String key = normalize(collection);
            LinkedHashMap<String, ObjectNode> items = mCollections.get(key);
            if (items == null) {
                items = new LinkedHashMap<String, ObjectNode>();
                mCollections.put(key, items);
            }
            return items;
        }
    }
}
