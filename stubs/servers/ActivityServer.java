/*
 * Stand-in for the maker's activity service, as one action on the loopback RestServer (the SDK's
 * host argument ActivityHost = server.url(base)). Activities are the plain store's items under
 * {base}/v0.1/activities ({"name", "address", "begin_time", "type_id", "area0_id", ...}); the
 * plain store also answers DELETE {base}/v0.1/activities/{id} (404 once gone). The action:
 *   GET {base}/v0.1/activities  {"items":[...],"count":n}: the activities, each with its id as
 *       "activity_id", that match every term of $filter ("FIELD eq value", "FIELD ge value",
 *       "FIELD le value" joined by " and "; a field is the item's field of that name in lower
 *       case, a missing one reads as ""), paged by $offset/$limit.
 */
package servers;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ActivityServer {

    private ActivityServer() {
    }

    /** The collection that keeps the activities (tests put theirs there). */
    public static String activities(String base) {
        return base + "/v0.1/activities";
    }

    public static void install(RestServer server, final String base) {
        server.addAction("GET", activities(base), (request, srv) -> {
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode item : srv.store().list(activities(base))) {
                if (matches(item, request.query("$filter"))) {
                    item.put("activity_id", item.path("id").asText());
                    found.add(item);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
    }

    private static boolean matches(ObjectNode item, String filter) {
        if (filter == null || filter.trim().isEmpty()) {
            return true;
        }
        for (String term : filter.split(" and ")) {
            String[] parts = term.trim().split(" ", 3);
            if (parts.length < 2) {
                throw new RestServer.ServerError(400, "ACTIVITY/INVALID_FILTER", "Bad filter term: " + term);
            }
            String value = item.path(parts[0].toLowerCase(Locale.ROOT)).asText("");
            String wanted = parts.length == 3 ? parts[2] : "";
            int compared = value.compareTo(wanted);
            boolean kept = "eq".equals(parts[1]) ? compared == 0
                    : "ge".equals(parts[1]) ? compared >= 0
                    : "le".equals(parts[1]) ? compared <= 0 : false;
            if (!kept) {
                return false;
            }
        }
        return true;
    }
}
