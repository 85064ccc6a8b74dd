/*
 * Stand-in for the maker's comment and interaction service, as actions on the loopback RestServer
 * (the SDK's host argument CmtIrtHost = server.url(base)). An object's counters are the plain
 * store's items under {base}/v0.1/counters/object/{biz}/{type} (id = object id). The action:
 *   POST {base}/v0.1/counters/object/{biz}/{type} {"object_ids":[...]}  {"items":[...],"count":n}:
 *        the counters of those of the objects that have any, in the order asked.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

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
    }
}
