/*
 * Stand-in for the maker's shipping address service, as actions on the loopback RestServer (the
 * address SDK's host = server.url(base) + "/"). Each user's addresses are their own: the requests
 * are signed by the UC token (UcSignIn.userOf), and {base}/v0.1/{biz}/address[/{id}] is the plain
 * store's collection {base}/v0.1/{biz}/users/{user id}/address of the signed-in user (list, add,
 * read, replace, delete). Areas are the plain store's items under {base}/v0.1/{biz}/areas. The
 * actions:
 *   GET   {base}/v0.1/{biz}/address/default  {"items":[...]}: the user's addresses marked is_default;
 *   PATCH {base}/v0.1/{biz}/address/{id} {"is_default":true}: marks it the one default address
 *         (the user's others lose the mark); other fields are merged as the store does;
 *   GET   {base}/v0.1/{biz}/areas?$filter=parent_id eq {code}  {"items":[...]}: the areas whose
 *         parent_id is code.
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

public final class AddressServer {

    private static final String FILTER_PREFIX = "parent_id eq ";

    private AddressServer() {
    }

    /** Adds the address actions under base (e.g. "/trade"), signed by the UC service under ucBase. */
    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/v0.1/{biz}/address/default", (request, srv) -> {
            ArrayNode items = JsonNodeFactory.instance.arrayNode();
            for (ObjectNode item : srv.store().list(addresses(srv, base, ucBase, request))) {
                if (item.path("is_default").asBoolean(false)) {
                    items.add(item);
                }
            }
            return RestServer.Response.json(200, list(items));
        });
        server.addAction("PATCH", base + "/v0.1/{biz}/address/{id}", (request, srv) -> {
            String collection = addresses(srv, base, ucBase, request);
            ObjectNode item = srv.store().get(collection, request.pathParam("id"));
            if (item == null) {
                throw new RestServer.ServerError(404, "ADDRESS/NOT_FOUND", "No address " + request.pathParam("id"));
            }
            ObjectNode changes = (ObjectNode) request.json();
            if (changes.path("is_default").asBoolean(false)) {
                for (ObjectNode other : srv.store().list(collection)) {
                    if (other.path("is_default").asBoolean(false)) {
                        other.put("is_default", false);
                        srv.store().put(collection, other.path("id").asText(), other);
                    }
                }
            }
            for (Iterator<Map.Entry<String, com.fasterxml.jackson.databind.JsonNode>> it = changes.fields(); it.hasNext(); ) {
                Map.Entry<String, com.fasterxml.jackson.databind.JsonNode> field = it.next();
                item.set(field.getKey(), field.getValue());
            }
            return RestServer.Response.json(200, srv.store().put(collection, request.pathParam("id"), item));
        });
        server.addAction("*", base + "/v0.1/{biz}/address", (request, srv) ->
                srv.storeAt(addresses(srv, base, ucBase, request), request));
        server.addAction("*", base + "/v0.1/{biz}/address/{id}", (request, srv) ->
                srv.storeAt(addresses(srv, base, ucBase, request) + "/" + request.pathParam("id"), request));
        server.addAction("GET", base + "/v0.1/{biz}/areas", (request, srv) -> {
            String filter = request.query("$filter");
            if (filter == null || !filter.startsWith(FILTER_PREFIX)) {
                throw new RestServer.ServerError(400, "ADDRESS/INVALID_FILTER", "Unsupported filter " + filter);
            }
            String parent = filter.substring(FILTER_PREFIX.length()).trim();
            ArrayNode items = JsonNodeFactory.instance.arrayNode();
            for (ObjectNode area : srv.store().list(base + "/v0.1/" + request.pathParam("biz") + "/areas")) {
                if (parent.equals(area.path("parent_id").asText())) {
                    items.add(area);
                }
            }
            return RestServer.Response.json(200, list(items));
        });
    }

    private static String addresses(RestServer server, String base, String ucBase, RestServer.Request request) {
        return base + "/v0.1/" + request.pathParam("biz") + "/users/" + UcSignIn.userOf(server, ucBase, request) + "/address";
    }

    private static ObjectNode list(ArrayNode items) {
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set("items", items);
        answer.put("count", items.size());
        return answer;
    }
}
