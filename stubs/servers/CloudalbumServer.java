/*
 * Stand-in for the maker's cloud album service: the special actions of its lists on the loopback
 * RestServer. Albums, photos, pilot albums and portraits are plain items kept under
 * {base}/owners/{owner}/... (owner "u:7", "g:3", "o:9"): POST stores, GET lists, PUT/PATCH/DELETE
 * change one. The actions:
 *   GET {base}/owners/{owner}/albums/{album_id}/photos  the album's photos, ordered by id as
 *       "order" asks (asc, the default, or desc), paged by $offset/$limit;
 *   GET {base}/owners/{owner}/timeline  the photos of all the owner's albums, newest first, from
 *       the photo after "offset_id" on, at most $limit: {"items":[...],"total":all}.
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CloudalbumServer {

    /** The path the album service answers under by default ("CloudalbumBaseUrl" = server.url(BASE_PATH)). */
    public static final String BASE_PATH = "/cloudalbum/v0.1";

    private CloudalbumServer() {
    }

    /**
     * Adds the album actions under base.
     */
    public static void install(RestServer server, final String base) {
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
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
