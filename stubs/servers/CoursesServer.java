/*
 * Stand-in for the maker's resource configuration service that the learning cards read (part P6,
 * courses and study), as an action on the loopback RestServer. Resource types are plain items
 * that tests and tries create through the server (POST {base}/v1/resource_types
 * {"resource_type":..,"title":..,"language":..,"templates":[..]}); there are none built in.
 *   GET {base}/v1/resource_types  answers the stored resource types as a JSON array (the service
 *                                 answers a bare list, not a page); an item with a "language"
 *                                 answers only requests whose Accept-Language is that language.
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class CoursesServer {

    /** The path the resource configuration service answers under by default. */
    public static final String RESOURCE_CONFIG_PATH = "/resource-config";

    private CoursesServer() {
    }

    /** Adds the resource configuration action under base (e.g. "/resource-config"). */
    public static void install(RestServer server, final String base) {
        final String collection = base + "/v1/resource_types";
        server.addAction("GET", collection, (request, srv) -> {
            String language = request.header("Accept-Language");
            ArrayNode answer = JsonNodeFactory.instance.arrayNode();
            for (ObjectNode item : srv.store().list(collection)) {
                String itemLanguage = item.path("language").asText(null);
                if (itemLanguage == null || itemLanguage.equals(language)) {
                    answer.add(item);
                }
            }
            return RestServer.Response.json(200, answer);
        });
    }
}
