/*
 * Stand-in for the maker's content service (CS: file upload and download), as actions on the
 * loopback RestServer. It keeps the bytes it is sent. Sessions, files ("dentries") and their
 * bytes are items in the server's store ({base}/sessions, {base}/dentries, {base}/inodes with the
 * bytes in Base64), so tests can read what was kept. The actions:
 *   POST {base}/sessions        {"service_name","path","expires"}, signed by a UC user (see
 *                               UcSignIn.userOf): answers {"session","expire_at"}; the session may
 *                               write files under path in that service.
 *   POST {base}/upload?serviceName=..&session=..   multipart form: "path" (the file's full path,
 *                               or its folder when a "name" part names the file), "scope" (1 public,
 *                               0 private), "file" (the bytes): stores the file, replacing the bytes
 *                               of a file already at that path (a "chunk" part above 0 appends them
 *                               instead); without serviceName, the session's service; answers
 *                               its dentry {"dentry_id","parent_id","inode_id","path","name","type",
 *                               "scope","info":{"size","md5","service_name"},"create_at","update_at"}.
 *   GET  {base}/download?dentryId=.. (or ?path=..&serviceName=..)   the bytes (private files need a
 *                               valid session parameter, or a token: this stand-in's tokens are its
 *                               sessions); a "Range: bytes=a-b" header answers those bytes (206);
 *   GET  {base}/static/{service}/{path..}   the bytes of a public file by its path;
 *   GET  {base}/hosts            its hosts {"data":{"hosts":{"api","upload","download":{"public","private"},
 *                               "protection_api","protection_download"}}}: the host the request was sent to;
 *   GET  {base}/services/{name}  a service's settings {"service_name","download_direct":1} (every service
 *                               is served from the API host);
 *   GET  {base}/dentries?path=..&serviceName=..   the files in a folder {"items":[dentries],"count"};
 *   GET  {base}/dentries/{dentry_id}   the dentry; GET {base}/dentries/actions/get?path=..&serviceName=..
 *                               the dentry at a path.
 * Errors answer {"code":"CS/...","message":..}: 401 for a missing or expired session, 403 for a
 * path outside the session's, 404 for a missing file.
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ContentService {

    /** The path the content service answers under by default ("ContentBaseUrl" = server.url(BASE_PATH) + "/"). */
    public static final String BASE_PATH = "/v0.1";

    private ContentService() {
    }

    /**
     * Adds the content-service actions under base (e.g. "/v0.1"); sessions are signed by users of
     * the UC stand-in under ucBase (e.g. "/v0.93").
     */
    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("POST", base + "/sessions", (request, srv) -> {
            long userId = UcSignIn.userOf(srv, ucBase, request);
            ObjectNode body = request.json() instanceof ObjectNode ? (ObjectNode) request.json() : null;
            String serviceName = body == null ? null : body.path("service_name").asText(null);
            if (serviceName == null || serviceName.isEmpty()) {
                throw new RestServer.ServerError(400, "CS/INVALID_ARGUMENT", "service_name is required");
            }
            ObjectNode session = newSession(srv, base, userId, serviceName, body.path("path").asText("/"),
                    body.path("expires").asLong(3600));
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.put("session", session.get("session").asText());
            answer.put("expire_at", session.get("expire_at").asLong());
            return RestServer.Response.json(201, answer);
        });
        server.addAction("POST", base + "/upload", (request, srv) -> upload(srv, base, request));
        server.addAction("GET", base + "/download", (request, srv) -> {
            ObjectNode dentry = request.query("dentryId") == null
                    ? dentryAt(srv, base, request.query("serviceName"), request.query("path"))
                    : dentry(srv, base, request.query("dentryId"));
            if (dentry == null) {
                throw notFound(request.query("path"));
            }
            if (dentry.path("scope").asInt() != 1) {
                session(srv, base, sessionOf(request));
            }
            return range(bytesOf(srv, base, dentry), request.header("Range"));
        });
        server.addAction("GET", base + "/hosts", (request, srv) -> {
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            ObjectNode hosts = answer.putObject("data").putObject("hosts");
            String host = request.header("Host");
            hosts.putArray("api").add(host);
            hosts.putArray("upload").add(host);
            hosts.putArray("protection_api").add(host);
            hosts.putArray("protection_download").add(host);
            ObjectNode download = hosts.putObject("download");
            download.putArray("public").add(host);
            download.putArray("private").add(host);
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", base + "/services/{service_name}", (request, srv) -> {
            ObjectNode config = JsonNodeFactory.instance.objectNode();
            config.put("service_name", request.pathParam("service_name"));
            config.put("download_direct", 1);
            return RestServer.Response.json(200, config);
        });
        server.addAction("GET", base + "/dentries", (request, srv) -> {
            String folder = normalizePath(request.query("path"));
            ObjectNode page = JsonNodeFactory.instance.objectNode();
            ArrayNode items = page.putArray("items");
            for (ObjectNode dentry : srv.store().list(base + "/dentries")) {
                if (folder.equals(parentOf(dentry.path("path").asText()))
                        && dentry.path("info").path("service_name").asText().equals(request.query("serviceName"))) {
                    dentry.remove("id");
                    items.add(dentry);
                }
            }
            page.put("count", items.size());
            return RestServer.Response.json(200, page);
        });
        server.addAction("GET", base + "/static/{service}/**", (request, srv) -> {
            String prefix = base + "/static/" + request.pathParam("service");
            ObjectNode dentry = dentryAt(srv, base, request.pathParam("service"), request.path().substring(prefix.length()));
            if (dentry == null || dentry.path("scope").asInt() != 1) {
                throw notFound(request.path());
            }
            return bytesOf(srv, base, dentry);
        });
        server.addAction("GET", base + "/dentries/actions/get", (request, srv) -> {
            ObjectNode dentry = dentryAt(srv, base, request.query("serviceName"), request.query("path"));
            if (dentry == null) {
                throw notFound(request.query("path"));
            }
            return RestServer.Response.json(200, dentry);
        });
        server.addAction("GET", base + "/dentries/{dentry_id}", (request, srv) ->
                RestServer.Response.json(200, dentry(srv, base, request.pathParam("dentry_id"))));
    }

    /**
     * Keeps a new session of the user for the service's folder path, valid for expires seconds (as
     * POST {base}/sessions does; other stand-ins hand sessions out with it); answers it.
     */
    public static ObjectNode newSession(RestServer server, String base, long userId, String serviceName,
                                        String path, long expires) {
        ObjectNode session = JsonNodeFactory.instance.objectNode();
        String id = UUID.randomUUID().toString();
        session.put("session", id);
        session.put("user_id", userId);
        session.put("service_name", serviceName);
        session.put("path", normalizePath(path));
        session.put("expire_at", System.currentTimeMillis() + expires * 1000);
        server.store().put(base + "/sessions", id, session);
        return session;
    }

    private static RestServer.Response upload(RestServer server, String base, RestServer.Request request) {
        ObjectNode session = session(server, base, sessionOf(request));
        String serviceName = request.query("serviceName") != null
                ? request.query("serviceName") : session.path("service_name").asText();
        if (serviceName == null || !serviceName.equals(session.path("service_name").asText())) {
            throw new RestServer.ServerError(403, "CS/SERVICE_NOT_ALLOWED", "The session is not for service " + serviceName);
        }
        Map<String, Part> parts = parseMultipart(request.header("Content-Type"), request.bodyBytes());
        Part file = parts.get("file");
        Part pathPart = parts.get("path");
        if (file == null || pathPart == null) {
            throw new RestServer.ServerError(400, "CS/INVALID_ARGUMENT", "The form needs path and file");
        }
        Part namePart = parts.get("name");
        String path = normalizePath(namePart == null ? pathPart.text() : pathPart.text() + "/" + namePart.text());
        String sessionPath = session.path("path").asText("/");
        if (!"/".equals(sessionPath) && !path.startsWith(sessionPath + "/")) {
            throw new RestServer.ServerError(403, "CS/PATH_NOT_ALLOWED", path + " is outside " + sessionPath);
        }
        Part scopePart = parts.get("scope");
        int scope = scopePart == null ? 0 : Integer.parseInt(scopePart.text().trim());

        long now = System.currentTimeMillis();
        ObjectNode dentry = dentryAt(server, base, serviceName, path);
        Part chunkPart = parts.get("chunk");
        byte[] data = file.data;
        if (chunkPart != null && Integer.parseInt(chunkPart.text().trim()) > 0 && dentry != null) {
            data = concat(Base64.getDecoder().decode(
                    server.store().get(base + "/inodes", dentry.path("inode_id").asText()).get("data").asText()), file.data);
        }
        if (dentry == null) {
            dentry = JsonNodeFactory.instance.objectNode();
            dentry.put("dentry_id", UUID.randomUUID().toString());
            dentry.put("parent_id", UUID.nameUUIDFromBytes((serviceName + ":" + parentOf(path)).getBytes(StandardCharsets.UTF_8)).toString());
            dentry.put("inode_id", UUID.randomUUID().toString());
            dentry.put("create_at", now);
        }
        dentry.put("path", path);
        dentry.put("name", path.substring(path.lastIndexOf('/') + 1));
        dentry.put("type", 1);
        dentry.put("scope", scope);
        dentry.put("update_at", now);
        ObjectNode info = dentry.putObject("info");
        info.put("size", data.length);
        info.put("md5", md5(data));
        info.put("service_name", serviceName);
        info.put("user_id", session.path("user_id").asLong());

        ObjectNode inode = JsonNodeFactory.instance.objectNode();
        inode.put("data", Base64.getEncoder().encodeToString(data));
        server.store().put(base + "/inodes", dentry.get("inode_id").asText(), inode);
        String dentryId = dentry.get("dentry_id").asText();
        ObjectNode stored = server.store().put(base + "/dentries", dentryId, dentry);
        stored.remove("id");
        return RestServer.Response.json(200, stored);
    }

    private static byte[] concat(byte[] head, byte[] tail) {
        byte[] whole = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, whole, head.length, tail.length);
        return whole;
    }

    /** The session of a request: its session parameter, else its token (this stand-in's tokens are its sessions). */
    private static String sessionOf(RestServer.Request request) {
        return request.query("session") != null ? request.query("session") : request.query("token");
    }

    /** The bytes [a, b] of an answer when the request's Range header ("bytes=a-b") asks for them. */
    private static RestServer.Response range(RestServer.Response whole, String range) {
        if (range == null || !range.startsWith("bytes=")) {
            return whole;
        }
        String[] bounds = range.substring("bytes=".length()).split("-");
        byte[] data = whole.bytes;
        int begin = Integer.parseInt(bounds[0].trim());
        int end = bounds.length > 1 && !bounds[1].trim().isEmpty() ? Integer.parseInt(bounds[1].trim()) : data.length - 1;
        return RestServer.Response.bytes(206, java.util.Arrays.copyOfRange(data, Math.min(begin, data.length),
                Math.min(end + 1, data.length)), whole.headers.get("Content-Type"));
    }

    private static ObjectNode session(RestServer server, String base, String id) {
        ObjectNode session = id == null ? null : server.store().get(base + "/sessions", id);
        if (session == null || session.path("expire_at").asLong() < System.currentTimeMillis()) {
            throw new RestServer.ServerError(401, "CS/INVALID_SESSION", "The session is missing or expired");
        }
        return session;
    }

    private static ObjectNode dentry(RestServer server, String base, String dentryId) {
        ObjectNode dentry = dentryId == null ? null : server.store().get(base + "/dentries", dentryId);
        if (dentry == null) {
            throw notFound("dentry " + dentryId);
        }
        dentry.remove("id");
        return dentry;
    }

    private static ObjectNode dentryAt(RestServer server, String base, String serviceName, String path) {
        if (serviceName == null || path == null) {
            return null;
        }
        String normalized = normalizePath(path);
        for (ObjectNode dentry : server.store().list(base + "/dentries")) {
            if (normalized.equals(dentry.path("path").asText())
                    && serviceName.equals(dentry.path("info").path("service_name").asText())) {
                dentry.remove("id");
                return dentry;
            }
        }
        return null;
    }

    private static RestServer.Response bytesOf(RestServer server, String base, ObjectNode dentry) {
        ObjectNode inode = server.store().get(base + "/inodes", dentry.path("inode_id").asText());
        if (inode == null) {
            throw notFound(dentry.path("path").asText());
        }
        byte[] data = Base64.getDecoder().decode(inode.get("data").asText());
        return RestServer.Response.bytes(200, data, contentType(dentry.path("name").asText()));
    }

    private static RestServer.ServerError notFound(String what) {
        return new RestServer.ServerError(404, "CS/DENTRY_NOT_FOUND", "No file " + what);
    }

    private static String normalizePath(String path) {
        String normalized = RestServer.normalize(path == null ? "/" : path);
        return normalized.isEmpty() ? "/" : normalized;
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".txt")) {
            return "text/plain";
        }
        return "application/octet-stream";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ multipart

    private static final class Part {
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * The parts of a multipart/form-data body by field name.
     */
    private static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.startsWith("boundary=")) {
                    boundary = p.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        if (boundary == null || body == null) {
            throw new RestServer.ServerError(400, "CS/INVALID_ARGUMENT", "The body must be multipart/form-data");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<String, Part>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                }
            }
            if (name != null) {
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        for (String item : header.split(";")) {
            String p = item.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
