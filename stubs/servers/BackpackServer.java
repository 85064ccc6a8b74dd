/*
 * Stand-in for the maker's backpack service, as actions on the loopback RestServer (the SDK's
 * host argument BackpackHost = server.url(base)). Each action answers for the signed-in user of
 * the request (UcSignIn.userOf, 401 without one); a user's items are kept in the collection
 * {base}/users/{uid}/items ({"id", "item_type_id", "amount", and for a gift bag "contents":
 * [{"item_type_id", "amount"}]}), the gifts given in {base}/v0.1/item_logs. Item types are the
 * plain store's items under {base}/v0.1/item_types. The actions:
 *   GET  {base}/v0.1/items  {"items":[...]}: the user's items, paged by $offset/$limit;
 *   POST {base}/v0.1/items/actions/give {item_type_id, amount, receiver, voice, type}: takes the
 *        amount off the user's item of that type (400 BACKPACK/ITEM_NOT_ENOUGH when short), adds
 *        it to the receiver's items, and keeps a log {from_uid, to_uid, item_type_id, amount,
 *        type, voice};
 *   GET  {base}/v0.1/item_logs?type=a,b  {"items":[...]}: the logs of gifts the user received,
 *        of those types (all when none given), newest first, paged by $offset/$limit;
 *   POST {base}/v0.1/gift_bags/{id}/actions/open  {"items":[...]}: uses one of the user's bag
 *        item id (404 BACKPACK/ITEM_NOT_FOUND when the user has none) and adds its contents to
 *        the user's items; answers the contents as held items (with the user's item ids).
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BackpackServer {

    private BackpackServer() {
    }

    /** The collection that keeps a user's items (tests put a user's starting items there). */
    public static String items(String base, long user) {
        return base + "/users/" + user + "/items";
    }

    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/v0.1/items", (request, srv) ->
                RestServer.Response.json(200, RestServer.page(request, srv.store().list(items(base, UcSignIn.userOf(srv, ucBase, request))))));
        server.addAction("POST", base + "/v0.1/items/actions/give", (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            JsonNode gift = request.json();
            long typeId = gift.path("item_type_id").asLong();
            int amount = gift.path("amount").asInt();
            ObjectNode held = ofType(srv, items(base, user), typeId);
            if (amount <= 0 || held == null || held.path("amount").asInt() < amount) {
                throw new RestServer.ServerError(400, "BACKPACK/ITEM_NOT_ENOUGH", "Not enough items of type " + typeId);
            }
            take(srv, items(base, user), held, amount);
            add(srv, items(base, gift.path("receiver").asLong()), typeId, amount);
            ObjectNode log = JsonNodeFactory.instance.objectNode().put("from_uid", String.valueOf(user))
                    .put("to_uid", gift.path("receiver").asText()).put("item_type_id", typeId).put("amount", amount)
                    .put("type", gift.path("type").asText()).put("voice", gift.path("voice").asText());
            return RestServer.Response.json(201, srv.store().create(base + "/v0.1/item_logs", log));
        });
        server.addAction("GET", base + "/v0.1/item_logs", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            String types = request.query("type");
            List<String> wanted = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
            List<ObjectNode> logs = new ArrayList<ObjectNode>();
            for (ObjectNode log : srv.store().list(base + "/v0.1/item_logs")) {
                if (user.equals(log.path("to_uid").asText())
                        && (wanted == null || wanted.contains(log.path("type").asText()))) {
                    logs.add(log);
                }
            }
            Collections.reverse(logs);
            return RestServer.Response.json(200, RestServer.page(request, logs));
        });
        server.addAction("POST", base + "/v0.1/gift_bags/{id}/actions/open", (request, srv) -> {
            String collection = items(base, UcSignIn.userOf(srv, ucBase, request));
            ObjectNode bag = srv.store().get(collection, request.pathParam("id"));
            if (bag == null || bag.path("amount").asInt() <= 0) {
                throw new RestServer.ServerError(404, "BACKPACK/ITEM_NOT_FOUND", "No gift bag " + request.pathParam("id"));
            }
            take(srv, collection, bag, 1);
            ArrayNode opened = JsonNodeFactory.instance.arrayNode();
            for (JsonNode content : bag.path("contents")) {
                ObjectNode item = add(srv, collection, content.path("item_type_id").asLong(), content.path("amount").asInt());
                opened.add(item.put("amount", content.path("amount").asInt()));
            }
            return RestServer.Response.json(200, JsonNodeFactory.instance.objectNode().set("items", opened));
        });
    }


    private static ObjectNode ofType(RestServer server, String collection, long typeId) {
        for (ObjectNode item : server.store().list(collection)) {
            if (item.path("item_type_id").asLong() == typeId && !item.has("contents")) {
                return item;
            }
        }
        return null;
    }

    private static void take(RestServer server, String collection, ObjectNode item, int amount) {
        String id = item.path("id").asText();
        if (item.path("amount").asInt() == amount) {
            server.store().remove(collection, id);
        } else {
            server.store().put(collection, id, item.put("amount", item.path("amount").asInt() - amount));
        }
    }

    private static ObjectNode add(RestServer server, String collection, long typeId, int amount) {
        ObjectNode held = ofType(server, collection, typeId);
        if (held == null) {
            return server.store().create(collection, JsonNodeFactory.instance.objectNode()
                    .put("item_type_id", typeId).put("amount", amount));
        }
        return server.store().put(collection, held.path("id").asText(),
                held.put("amount", held.path("amount").asInt() + amount));
    }
}
