/*
 * Stand-in for the maker's comment and interaction service, as actions on the loopback RestServer
 * (the SDK's host argument CmtIrtHost = server.url(base)). An object's counters are the plain
 * store's items under {base}/v0.1/counters/object/{biz}/{type} (id = object id); comments are
 * under {base}/v0.1/comments (POST stores one, DELETE removes it), reports under
 * {base}/v0.1/reports, quick comments under {base}/v0.1/quick_comments/{biz}. The actions:
 *   POST {base}/v0.1/counters/object/{biz}/{type} {"object_ids":[...]}  {"items":[...],"count":n}:
 *        a counter for each object asked, in the order asked (all 0 for one nobody touched);
 *   GET  {base}/v0.1/counters/object/{biz}/{type}/{id}: the object's counter, all 0 when it has none;
 *        both carry "comment_switch", as saved by PUT {base}/v0.1/comment_switches/{biz}/{id}
 *        (a plain store item; on when none was saved), and, for a signed request, is_praised;
 *   POST {base}/v0.1/comments: stores the comment with its op_time (now, in ms), and as the signed-in
 *        user's (uid) when the request is signed;
 *   GET  {base}/v0.1/comments  {"items":[...],"count":n}: the comments whose biz_type, object_id,
 *        object_uid match the query (those given), or whose id is in ids (comma separated);
 *        ids above min_id and below max_id; by id ("asc", else newest first) or by $orderby
 *        ("field desc"); paged by $offset/$limit; count is the number of all that match; uid
 *        filters by the commenter too.
 * Interactions are kept under {base}/v0.1/interactions, made by the signed-in user of the request
 * (UcSignIn.userOf on UcSignIn.BASE_PATH, 401 without one):
 *   POST   {base}/v0.1/interactions (and .../actions/privilege) {irt_type, biz_type, object_type,
 *          object_id, object_uid}: stores it with uid and op_time; the same user's same
 *          interaction with the object again is refused (409 CMTIRT/INTERACTION_EXISTS), but for
 *          SHARE and AT; a PRAISE adds one to the object's counter "praise";
 *   DELETE {base}/v0.1/interactions?irt_type&biz_type&object_type&object_id: removes the user's
 *          (404 CMTIRT/INTERACTION_NOT_FOUND when none); a PRAISE takes one off the counter;
 *   GET    {base}/v0.1/interactions  {"items":[...],"count":n}: those matching irt_type, biz_type,
 *          object_type, object_id, uid, object_uid, object_types (comma separated), below max_id,
 *          made after updated_after (ms); newest first ("$orderby=id asc" oldest first); paged;
 *   GET    {base}/v0.1/interactions/recent_users  {"items":[uid...]}: the object owners of the
 *          user's (uid) interactions of irt_type in biz_type, most recent first, each once;
 *   GET    {base}/v0.1/filters/hot?biz_type&object_type&min_score, .../filters/handpicked?
 *          biz_type&all  {"items":[{id, object_type, heat}],"count":n}: the objects of the
 *          business (of that type) by heat = praises + comments, hottest first, those at
 *          min_score or more (hand-picked: above 0, or all with all=true); paged. A top category
 *          is not kept by this stand-in, so top_category filters nothing.
 * A business's settings are the plain store's items {base}/v0.1/configs/{biz} (id = kind);
 *   GET    {base}/v0.1/configs/{biz}/{type} answers one (404 CMTIRT/CONFIG_NOT_FOUND when none).
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CmtIrtServer {

    private static final String[] INTERACTION_KEYS = {"irt_type", "biz_type", "object_type", "object_id"};

    private CmtIrtServer() {
    }

    public static void install(RestServer server, final String base) {
        server.addAction("POST", base + "/v0.1/counters/object/{biz}/{type}", (request, srv) -> {
            String collection = base + "/v0.1/counters/object/" + request.pathParam("biz") + "/" + request.pathParam("type");
            ArrayNode items = JsonNodeFactory.instance.arrayNode();
            for (JsonNode id : request.json().path("object_ids")) {
                items.add(counter(srv, base, request, id.asText()));
            }
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.set("items", items);
            answer.put("count", items.size());
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", base + "/v0.1/counters/object/{biz}/{type}/{id}", (request, srv) -> {
            return RestServer.Response.json(200, counter(srv, base, request, request.pathParam("id")));
        });
        final String comments = base + "/v0.1/comments";
        server.addAction("POST", comments, (request, srv) -> {
            ObjectNode comment = (ObjectNode) request.json();
            comment.put("op_time", System.currentTimeMillis());
            if (request.header("Authorization") != null) {
                comment.put("uid", UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request));
            }
            return RestServer.Response.json(201, srv.store().create(comments, comment));
        });
        server.addAction("GET", comments, (request, srv) -> {
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            String ids = request.query("ids");
            List<String> idList = ids == null ? null : Arrays.asList(ids.split(","));
            long minId = Long.parseLong(valueOr(request.query("min_id"), "0"));
            long maxId = Long.parseLong(valueOr(request.query("max_id"), String.valueOf(Long.MAX_VALUE)));
            for (ObjectNode comment : srv.store().list(comments)) {
                long id = comment.path("id").asLong();
                if (matches(request, comment, "biz_type") && matches(request, comment, "object_id")
                        && matches(request, comment, "object_uid") && matches(request, comment, "uid")
                        && (idList == null || idList.contains(String.valueOf(id))) && id > minId && id < maxId) {
                    found.add(comment);
                }
            }
            String orderBy = request.query("$orderby");
            final String field = orderBy == null ? "id" : orderBy.split(" ")[0];
            Comparator<ObjectNode> order = Comparator.comparingLong(comment -> comment.path(field).asLong());
            if (orderBy != null || !"asc".equalsIgnoreCase(request.query("order"))) {
                order = Collections.reverseOrder(order);
            }
            found.sort(order);
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        installInteractions(server, base);
    }

    private static void installInteractions(RestServer server, final String base) {
        final String interactions = base + "/v0.1/interactions";
        final String[] keys = INTERACTION_KEYS;
        RestServer.Action create = (request, srv) -> {
            ObjectNode action = (ObjectNode) request.json();
            action.put("uid", UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request));
            String type = action.path("irt_type").asText();
            if (!"SHARE".equals(type) && !"AT".equals(type) && find(srv, interactions, action, keys) != null) {
                throw new RestServer.ServerError(409, "CMTIRT/INTERACTION_EXISTS", "Already done: " + type);
            }
            action.put("op_time", System.currentTimeMillis());
            countPraise(srv, base, action, 1);
            return RestServer.Response.json(201, srv.store().create(interactions, action));
        };
        server.addAction("POST", interactions, create);
        server.addAction("POST", interactions + "/actions/privilege", create);
        server.addAction("DELETE", interactions, (request, srv) -> {
            ObjectNode wanted = JsonNodeFactory.instance.objectNode()
                    .put("uid", UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request));
            for (String key : keys) {
                wanted.put(key, valueOr(request.query(key), ""));
            }
            ObjectNode found = find(srv, interactions, wanted, keys);
            if (found == null) {
                throw new RestServer.ServerError(404, "CMTIRT/INTERACTION_NOT_FOUND", "Nothing to take back");
            }
            countPraise(srv, base, found, -1);
            return RestServer.Response.json(200, srv.store().remove(interactions, found.path("id").asText()));
        });
        server.addAction("GET", interactions, (request, srv) -> {
            String types = request.query("object_types");
            List<String> typeList = types == null ? null : Arrays.asList(types.split(","));
            long maxId = Long.parseLong(valueOr(request.query("max_id"), String.valueOf(Long.MAX_VALUE)));
            long after = Long.parseLong(valueOr(request.query("updated_after"), "-1"));
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode action : srv.store().list(interactions)) {
                boolean match = action.path("id").asLong() < maxId && action.path("op_time").asLong() > after
                        && (typeList == null || typeList.contains(action.path("object_type").asText()));
                for (String field : new String[]{"irt_type", "biz_type", "object_type", "object_id", "uid", "object_uid"}) {
                    match &= matches(request, action, field);
                }
                if (match) {
                    found.add(action);
                }
            }
            if (!"id asc".equalsIgnoreCase(request.query("$orderby"))) {
                Collections.reverse(found);
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", interactions + "/recent_users", (request, srv) -> {
            List<ObjectNode> mine = new ArrayList<ObjectNode>();
            for (ObjectNode action : srv.store().list(interactions)) {
                if (matches(request, action, "irt_type") && matches(request, action, "biz_type") && matches(request, action, "uid")) {
                    mine.add(action);
                }
            }
            Collections.reverse(mine);
            List<ObjectNode> users = new ArrayList<ObjectNode>();
            List<Long> seen = new ArrayList<Long>();
            for (ObjectNode action : mine) {
                long user = action.path("object_uid").asLong();
                if (!seen.contains(user)) {
                    seen.add(user);
                    users.add(JsonNodeFactory.instance.objectNode().put("uid", user));
                }
            }
            ObjectNode answer = RestServer.page(request, users);
            ArrayNode uids = JsonNodeFactory.instance.arrayNode();
            for (JsonNode user : answer.path("items")) {
                uids.add(user.path("uid").asLong());
            }
            answer.set("items", uids);
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", base + "/v0.1/configs/{biz}/{type}", (request, srv) -> {
            ObjectNode config = srv.store().get(base + "/v0.1/configs/" + request.pathParam("biz"), request.pathParam("type"));
            if (config == null) {
                throw new RestServer.ServerError(404, "CMTIRT/CONFIG_NOT_FOUND", "No settings " + request.pathParam("type"));
            }
            return RestServer.Response.json(200, config);
        });
        server.addAction("GET", base + "/v0.1/filters/hot", (request, srv) -> RestServer.Response.json(200,
                RestServer.page(request, byHeat(srv, base, request, Long.parseLong(valueOr(request.query("min_score"), "0"))))));
        server.addAction("GET", base + "/v0.1/filters/handpicked", (request, srv) -> RestServer.Response.json(200,
                RestServer.page(request, byHeat(srv, base, request, "true".equals(request.query("all")) ? 0 : 1))));
    }

    /**
     * The object's counter ({biz}/{type} of the request), all 0 when nobody touched it, with the
     * comment switch its owner saved (PUT {base}/v0.1/comment_switches/{biz}/{id}; else the
     * counter's own, on when none) and, for a signed request, whether its user praised the object (is_praised).
     */
    private static ObjectNode counter(RestServer server, String base, RestServer.Request request, String id) {
        String biz = request.pathParam("biz");
        ObjectNode counter = server.store().get(base + "/v0.1/counters/object/" + biz + "/" + request.pathParam("type"), id);
        if (counter == null) {
            counter = JsonNodeFactory.instance.objectNode().put("id", id).put("praise", 0).put("comment", 0);
        }
        ObjectNode saved = server.store().get(base + "/v0.1/comment_switches/" + biz, id);
        counter.put("comment_switch", (saved != null ? saved : counter).path("comment_switch").asBoolean(true));
        if (request.header("Authorization") != null) {
            ObjectNode praise = JsonNodeFactory.instance.objectNode().put("irt_type", "PRAISE").put("biz_type", biz)
                    .put("object_type", request.pathParam("type")).put("object_id", id)
                    .put("uid", UcSignIn.userOf(server, UcSignIn.BASE_PATH, request));
            counter.put("is_praised", find(server, base + "/v0.1/interactions", praise, INTERACTION_KEYS) != null);
        }
        return counter;
    }

    private static ObjectNode find(RestServer server, String interactions, ObjectNode wanted, String[] keys) {
        for (ObjectNode action : server.store().list(interactions)) {
            boolean same = action.path("uid").asLong() == wanted.path("uid").asLong();
            for (String key : keys) {
                same &= action.path(key).asText().equals(wanted.path(key).asText());
            }
            if (same) {
                return action;
            }
        }
        return null;
    }

    private static void countPraise(RestServer server, String base, ObjectNode action, int change) {
        if (!"PRAISE".equals(action.path("irt_type").asText())) {
            return;
        }
        String collection = base + "/v0.1/counters/object/" + action.path("biz_type").asText() + "/"
                + action.path("object_type").asText();
        String id = action.path("object_id").asText();
        ObjectNode counter = server.store().get(collection, id);
        if (counter == null) {
            counter = JsonNodeFactory.instance.objectNode();
        }
        server.store().put(collection, id, counter.put("praise", Math.max(0, counter.path("praise").asInt() + change)));
    }

    /** The business's objects (of the asked type) with praises or comments, hottest first. */
    private static List<ObjectNode> byHeat(RestServer server, String base, RestServer.Request request, long minHeat) {
        String biz = request.query("biz_type");
        String type = request.query("object_type");
        java.util.Map<String, ObjectNode> objects = new java.util.LinkedHashMap<String, ObjectNode>();
        for (ObjectNode action : server.store().list(base + "/v0.1/interactions")) {
            if (biz != null && biz.equals(action.path("biz_type").asText())
                    && (type == null || type.equals(action.path("object_type").asText()))) {
                String id = action.path("object_id").asText();
                ObjectNode object = objects.computeIfAbsent(id, key -> JsonNodeFactory.instance.objectNode()
                        .put("id", key).put("object_type", action.path("object_type").asText()).put("heat", 0L));
                if ("PRAISE".equals(action.path("irt_type").asText())) {
                    object.put("heat", object.path("heat").asLong() + 1);
                }
            }
        }
        for (ObjectNode comment : server.store().list(base + "/v0.1/comments")) {
            ObjectNode object = objects.get(comment.path("object_id").asText());
            if (object != null && biz.equals(comment.path("biz_type").asText())) {
                object.put("heat", object.path("heat").asLong() + 1);
            }
        }
        List<ObjectNode> hot = new ArrayList<ObjectNode>();
        for (ObjectNode object : objects.values()) {
            if (object.path("heat").asLong() >= minHeat) {
                hot.add(object);
            }
        }
        hot.sort(Collections.reverseOrder(Comparator.comparingLong(object -> object.path("heat").asLong())));
        return hot;
    }


    private static boolean matches(RestServer.Request request, ObjectNode comment, String field) {
        String wanted = request.query(field);
        return wanted == null || wanted.equals(comment.path(field).asText());
    }

    private static String valueOr(String value, String otherwise) {
        return value == null ? otherwise : value;
    }
}
