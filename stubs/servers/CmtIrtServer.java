/*
 * Stand-in for the maker's comment and interaction service, as actions on the loopback RestServer
 * (the SDK's host argument CmtIrtHost = server.url(base)). An object's counters are the plain
 * store's items under {base}/v0.1/counters/object/{biz}/{type} (id = object id); comments are
 * under {base}/v0.1/comments (POST stores one, DELETE removes it), reports under
 * {base}/v0.1/reports, quick comments under {base}/v0.1/quick_comments/{biz}. The actions:
 *   POST {base}/v0.1/counters/object/{biz}/{type} {"object_ids":[...]}  {"items":[...],"count":n}:
 *        the counters of those of the objects that have any, in the order asked;
 *   POST {base}/v0.1/comments: stores the comment with its op_time (now, in ms);
 *   GET  {base}/v0.1/comments  {"items":[...],"count":n}: the comments whose biz_type, object_id,
 *        object_uid match the query (those given), or whose id is in ids (comma separated);
 *        ids above min_id and below max_id; by id ("asc", else newest first) or by $orderby
 *        ("field desc"); paged by $offset/$limit; count is the number of all that match.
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

    private CmtIrtServer() {
    }

    public static void install(RestServer server, final String base) {
        server.addAction("POST", base + "/v0.1/counters/object/{biz}/{type}", (request, srv) -> {
            String collection = base + "/v0.1/counters/object/" + request.pathParam("biz") + "/" + request.pathParam("type");
            ArrayNode items = JsonNodeFactory.instance.arrayNode();
            for (JsonNode id : request.json().path("object_ids")) {
                ObjectNode counter = srv.store().get(collection, id.asText());
                if (counter != null) {
                    items.add(counter);
                }
            }
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.set("items", items);
            answer.put("count", items.size());
            return RestServer.Response.json(200, answer);
        });
        final String comments = base + "/v0.1/comments";
        server.addAction("POST", comments, (request, srv) -> {
            ObjectNode comment = (ObjectNode) request.json();
            comment.put("op_time", System.currentTimeMillis());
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
                        && matches(request, comment, "object_uid")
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
            int offset = Integer.parseInt(valueOr(request.query("$offset"), "0"));
            int limit = Integer.parseInt(valueOr(request.query("$limit"), String.valueOf(Integer.MAX_VALUE)));
            ArrayNode items = JsonNodeFactory.instance.arrayNode();
            for (int i = offset; i < found.size() && i - offset < limit; i++) {
                items.add(found.get(i));
            }
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.set("items", items);
            answer.put("count", found.size());
            return RestServer.Response.json(200, answer);
        });
    }

    private static boolean matches(RestServer.Request request, ObjectNode comment, String field) {
        String wanted = request.query(field);
        return wanted == null || wanted.equals(comment.path(field).asText());
    }

    private static String valueOr(String value, String otherwise) {
        return value == null ? otherwise : value;
    }
}
