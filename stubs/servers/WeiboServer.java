/*
 * Stand-in for the maker's microblog service, as an action on the loopback RestServer (the
 * microblog's host argument WeiboHost = server.url(base)). Clock-ins are the plain store's items
 * under {base}/v0.1/clockin/microblogs ({uid, content, scope_type, scope_id, created_at}); the action:
 *   GET {base}/v0.1/clockin/microblogs  {"items":[...],"count":n}: the clock-ins of the user "uid",
 *       of the scope "scope_type"/"scope_id", made from "start_time" to "end_time" (milliseconds),
 *       each filter only when given; the newest first; paged by $offset/$limit.
 */
package servers;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class WeiboServer {

    private WeiboServer() {
    }

    public static void install(RestServer server, final String base) {
        final String clockIns = base + "/v0.1/clockin/microblogs";
        server.addAction("GET", clockIns, (request, srv) -> {
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode clockIn : srv.store().list(clockIns)) {
                long time = clockIn.path("created_at").asLong();
                if (matches(request.query("uid"), clockIn.path("uid").asText())
                        && matches(request.query("scope_type"), clockIn.path("scope_type").asText())
                        && matches(request.query("scope_id"), clockIn.path("scope_id").asText())
                        && (request.query("start_time") == null || time >= Long.parseLong(request.query("start_time")))
                        && (request.query("end_time") == null || time <= Long.parseLong(request.query("end_time")))) {
                    found.add(clockIn);
                }
            }
            found.sort(Comparator.comparingLong((ObjectNode clockIn) -> clockIn.path("created_at").asLong()).reversed());
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }
}
