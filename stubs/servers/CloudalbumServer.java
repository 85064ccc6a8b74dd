/*
 * Stand-in for the maker's cloud album service: the special actions of its lists on the loopback
 * RestServer. Albums, photos, pilot albums and portraits are plain items kept under
 * {base}/owners/{owner}/... (owner "u:7", "g:3", "o:9"): POST stores, GET lists, PUT/PATCH/DELETE
 * change one. The actions:
 *   POST/PUT/DELETE {base}/owners/{owner}/albums/{album_id}/photos[/{photo_id}]  store (with its
 *       "album_id", and "create_time" now when it has none), replace or remove a photo as usual, and log the change in the album's bulks {"album_id","photo_id",
 *       "crud":INSERT|UPDATE|DELETE,"photo","ver"} (ver: the log entry's id, growing);
 *   POST {base}/owners/{owner}/photos/actions/delete {"photo_ids":[..]}  removes those photos from
 *       the owner's albums, each logged as above; 404 IMALBUM/PHOTO_NOT_FOUND when none is found;
 *   GET {base}/owners/{owner}/albums/{album_id}/versions  {"exist","min":0,"max":last ver};
 *   GET {base}/owners/{owner}/albums/{album_id}/capacity  what syncing the album takes
 *       {"count": its photos, "size": the sum of their images' "size"};
 *   GET {base}/owners/{owner}/albums/{album_id}/bulks?ver=n  the changes after version n; a
 *       version past the last answers 404 IMALBUM/VER_NOT_FOUND;
 *   GET {base}/owners/{owner}/albums/{album_id}/photos  the album's photos, ordered by id as
 *       "order" asks (asc, the default, or desc), paged by $offset/$limit;
 *   GET {base}/owners/{owner}/timeline  the photos of all the owner's albums, newest first, from
 *       the photo after "offset_id" on, at most $limit: {"items":[...],"total":all};
 *   GET {base}/cs_path  {"cs_path"}: the signed-in user's upload folder in the content service;
 *   GET {base}/session  a new content-service session for that folder {"session","path","expire_at"};
 *   POST {base}/upload_token, {base}/download_token  a token for it {"token","policy","expire_at"}
 *       (the content-service stand-in takes its sessions as tokens).
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CloudalbumServer {

    /** The path the album service answers under by default ("CloudalbumBaseUrl" = server.url(BASE_PATH)). */
    public static final String BASE_PATH = "/cloudalbum/v0.1";

    private CloudalbumServer() {
    }

    /**
     * Adds the album actions under base.
     */
    public static void install(RestServer server, final String base) {
        final String albumPhotos = base + "/owners/{owner}/albums/{album_id}/photos";
        server.addAction("POST", albumPhotos, (request, srv) -> {
            ObjectNode sent = body(request).put("album_id", request.pathParam("album_id"));
            if (!sent.hasNonNull("create_time")) {
                sent.put("create_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            }
            ObjectNode photo = srv.store().create(request.path(), sent);
            logBulk(srv, request.path(), request.pathParam("album_id"), photo.path("id").asText(), "INSERT", photo);
            return RestServer.Response.json(201, photo);
        });
        server.addAction("PUT", albumPhotos + "/{photo_id}", (request, srv) -> {
            String collection = request.path().substring(0, request.path().lastIndexOf('/'));
            ObjectNode photo = srv.store().put(collection, request.pathParam("photo_id"),
                    body(request).put("album_id", request.pathParam("album_id")));
            logBulk(srv, collection, request.pathParam("album_id"), request.pathParam("photo_id"), "UPDATE", photo);
            return RestServer.Response.json(200, photo);
        });
        server.addAction("DELETE", albumPhotos + "/{photo_id}", (request, srv) -> {
            String collection = request.path().substring(0, request.path().lastIndexOf('/'));
            ObjectNode photo = srv.store().remove(collection, request.pathParam("photo_id"));
            if (photo == null) {
                throw new RestServer.ServerError(404, "IMALBUM/PHOTO_NOT_FOUND", "No photo " + request.pathParam("photo_id"));
            }
            logBulk(srv, collection, request.pathParam("album_id"), request.pathParam("photo_id"), "DELETE", null);
            return RestServer.Response.json(200, photo);
        });
        server.addAction("POST", base + "/owners/{owner}/photos/actions/delete", (request, srv) -> {
            String owner = base + "/owners/" + request.pathParam("owner");
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            ArrayNode removed = body.putArray("items");
            for (JsonNode photoId : body(request).path("photo_ids")) {
                for (ObjectNode album : srv.store().list(owner + "/albums")) {
                    String photos = owner + "/albums/" + album.path("id").asText() + "/photos";
                    ObjectNode photo = srv.store().remove(photos, photoId.asText());
                    if (photo != null) {
                        logBulk(srv, photos, album.path("id").asText(), photoId.asText(), "DELETE", null);
                        removed.add(photo);
                    }
                }
            }
            if (removed.size() == 0) {
                throw new RestServer.ServerError(404, "IMALBUM/PHOTO_NOT_FOUND", "No such photos");
            }
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/owners/{owner}/albums/{album_id}/versions", (request, srv) -> {
            String album = albumPath(base, request);
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            body.put("exist", srv.store().get(album.substring(0, album.lastIndexOf('/')), request.pathParam("album_id")) != null);
            body.put("min", 0);
            body.put("max", lastVersion(srv, album));
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/owners/{owner}/albums/{album_id}/capacity", (request, srv) -> {
            List<ObjectNode> photos = srv.store().list(albumPath(base, request) + "/photos");
            long size = 0;
            for (ObjectNode photo : photos) {
                size += photo.path("image").path("size").asLong();
            }
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            body.put("count", photos.size());
            body.put("size", size);
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/owners/{owner}/albums/{album_id}/bulks", (request, srv) -> {
            String album = albumPath(base, request);
            long ver = number(request.query("ver"), 0);
            if (ver > lastVersion(srv, album)) {
                throw new RestServer.ServerError(404, "IMALBUM/VER_NOT_FOUND", "No version " + ver);
            }
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            ArrayNode items = body.putArray("items");
            for (ObjectNode bulk : srv.store().list(album + "/bulks")) {
                if (bulk.path("ver").asLong() > ver) {
                    items.add(bulk);
                }
            }
            body.put("count", items.size());
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/owners/{owner}/albums/{album_id}/photos", (request, srv) -> {
            List<ObjectNode> photos = srv.store().list(request.path());
            photos.sort(Comparator.comparingLong(photo -> photo.path("id").asLong()));
            if ("desc".equals(request.query("order"))) {
                Collections.reverse(photos);
            }
            int offset = number(request.query("$offset"), 0);
            int limit = number(request.query("$limit"), photos.size());
            List<ObjectNode> page = photos.subList(Math.min(offset, photos.size()),
                    Math.min(offset + Math.max(limit, 0), photos.size()));
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            body.putArray("items").addAll(page);
            body.put("count", photos.size());
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/owners/{owner}/timeline", (request, srv) -> {
            String owner = base + "/owners/" + request.pathParam("owner");
            List<ObjectNode> photos = new ArrayList<ObjectNode>();
            for (ObjectNode album : srv.store().list(owner + "/albums")) {
                photos.addAll(srv.store().list(owner + "/albums/" + album.path("id").asText() + "/photos"));
            }
            photos.sort(Comparator.comparingLong((ObjectNode photo) -> photo.path("id").asLong()).reversed());
            String offsetId = request.query("offset_id");
            int start = 0;
            for (int i = 0; offsetId != null && i < photos.size(); i++) {
                if (offsetId.equals(photos.get(i).path("id").asText())) {
                    start = i + 1;
                    break;
                }
            }
            int limit = number(request.query("$limit"), photos.size());
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            ArrayNode items = body.putArray("items");
            items.addAll(photos.subList(start, Math.min(start + Math.max(limit, 0), photos.size())));
            body.put("total", photos.size());
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/cs_path", (request, srv) -> {
            ObjectNode body = JsonNodeFactory.instance.objectNode();
            body.put("cs_path", csFolder(UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request)));
            return RestServer.Response.json(200, body);
        });
        server.addAction("GET", base + "/session", (request, srv) ->
                RestServer.Response.json(200, csSession(srv, UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request))));
        server.addAction("POST", base + "/upload_token", (request, srv) -> token(srv, request));
        server.addAction("POST", base + "/download_token", (request, srv) -> token(srv, request));
    }

    /** The content-service folder of a user's uploads. */
    private static String csFolder(long userId) {
        return "/albums/" + userId;
    }

    /**
     * A new session of the content service (under ContentService.BASE_PATH) for the user's folder
     * in the "cloudalbum" service, valid one hour: {"session","path","expire_at"}.
     */
    private static ObjectNode csSession(RestServer server, long userId) {
        String id = java.util.UUID.randomUUID().toString();
        ObjectNode session = JsonNodeFactory.instance.objectNode();
        session.put("session", id);
        session.put("user_id", userId);
        session.put("service_name", "cloudalbum");
        session.put("path", csFolder(userId));
        session.put("expire_at", System.currentTimeMillis() + 3600 * 1000L);
        server.store().put(ContentService.BASE_PATH + "/sessions", id, session);
        ObjectNode answer = session.deepCopy();
        answer.remove("id");
        return answer;
    }

    /** A content-service token for the user's folder: the content service stand-in's tokens are its sessions. */
    private static RestServer.Response token(RestServer server, RestServer.Request request) {
        ObjectNode session = csSession(server, UcSignIn.userOf(server, UcSignIn.BASE_PATH, request));
        ObjectNode token = JsonNodeFactory.instance.objectNode();
        token.put("token", session.path("session").asText());
        token.put("policy", "");
        token.put("expire_at", String.valueOf(session.path("expire_at").asLong()));
        return RestServer.Response.json(200, token);
    }

    private static String albumPath(String base, RestServer.Request request) {
        return base + "/owners/" + request.pathParam("owner") + "/albums/" + request.pathParam("album_id");
    }

    private static ObjectNode body(RestServer.Request request) {
        if (!(request.json() instanceof ObjectNode)) {
            throw new RestServer.ServerError(400, "IMALBUM/INVALID_ARGUMENT", "The photo is not a JSON object");
        }
        return (ObjectNode) request.json();
    }

    private static void logBulk(RestServer server, String albumPhotos, String albumId, String photoId, String crud,
                                ObjectNode photo) {
        ObjectNode bulk = JsonNodeFactory.instance.objectNode();
        bulk.put("album_id", albumId);
        bulk.put("photo_id", photoId);
        bulk.put("crud", crud);
        if (photo != null) {
            bulk.set("photo", photo);
        }
        String bulks = albumPhotos.substring(0, albumPhotos.lastIndexOf("/photos")) + "/bulks";
        ObjectNode kept = server.store().create(bulks, bulk);
        kept.put("ver", kept.path("id").asLong());
        server.store().put(bulks, kept.path("id").asText(), kept);
    }

    private static long lastVersion(RestServer server, String album) {
        long last = 0;
        for (ObjectNode bulk : server.store().list(album + "/bulks")) {
            last = Math.max(last, bulk.path("ver").asLong());
        }
        return last;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
