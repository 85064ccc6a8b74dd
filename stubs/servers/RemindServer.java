/*
 * Stand-in for the maker's remind service, as actions on the loopback RestServer (the app's
 * "IMRemindBaseUrl" = server.url(base)). The reminders of a business are kept in
 * {base}/bizs/{biz}/reminds; requests are signed by the UC token (UcSignIn.userOf). The actions:
 *   POST {base}/bizs/{biz}/reminds  makes a reminder from what it is sent (sender, title,
 *        receivers, modalities, contents, strategies): status "created", remindTime the start
 *        time of its time strategy; 400 REMIND/INVALID_ARGUMENT without receivers;
 *   GET  {base}/bizs/{biz}/reminds/created   the reminders the signed-in user sent,
 *   GET  {base}/bizs/{biz}/reminds/received  the reminders sent to the signed-in user;
 *        newest first, paged by $offset/$limit, {"items", "count"}, each with its nextFireTime:
 *        the start time while it is ahead (a cyclic one: while its end time, 0 for none, is
 *        ahead), else 0.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RemindServer {

    public static final String BASE_PATH = "/remind/v1";

    private RemindServer() {
    }

    /**
     * Adds the remind actions under base, signed by the UC service under ucBase.
     */
    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("POST", base + "/bizs/{biz}/reminds", (request, srv) -> {
            UcSignIn.userOf(srv, ucBase, request);
            JsonNode sent = request.json();
            if (sent == null || !sent.isObject() || sent.path("receivers").size() == 0) {
                return RestServer.Response.error(400, "REMIND/INVALID_ARGUMENT", "A reminder needs receivers");
            }
            ObjectNode remind = ((ObjectNode) sent).deepCopy();
            remind.put("bizCode", request.pathParam("biz"));
            remind.put("status", "created");
            remind.put("remindTime", timeStrategy(remind).path("startTime").asLong());
            return RestServer.Response.json(201, srv.store().create(collection(base, request), remind));
        });
        for (final String list : new String[]{"created", "received"}) {
            server.addAction("GET", base + "/bizs/{biz}/reminds/" + list, (request, srv) -> {
                String uid = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
                List<ObjectNode> reminds = new ArrayList<>();
                for (ObjectNode remind : srv.store().list(collection(base, request))) {
                    boolean mine = "created".equals(list) ? uid.equals(remind.path("sender").asText())
                            : contains(remind.path("receivers"), uid);
                    if (mine) {
                        ObjectNode answered = remind.deepCopy();
                        answered.put("nextFireTime", nextFireTime(remind));
                        reminds.add(answered);
                    }
                }
                Collections.reverse(reminds);
                return RestServer.Response.json(200, RestServer.page(request, reminds));
            });
        }
    }

    private static String collection(String base, RestServer.Request request) {
        return base + "/bizs/" + request.pathParam("biz") + "/reminds";
    }

    private static JsonNode timeStrategy(JsonNode remind) {
        for (JsonNode strategy : remind.path("strategies")) {
            if ("time".equals(strategy.path("type").asText())) {
                return strategy;
            }
        }
        return remind.path("strategies").path(0);
    }

    private static long nextFireTime(JsonNode remind) {
        JsonNode strategy = timeStrategy(remind);
        long now = System.currentTimeMillis();
        long start = strategy.path("startTime").asLong();
        if (strategy.path("isCyclic").asInt() == 1) {
            long end = strategy.path("endTime").asLong();
            return end == 0 || end > now ? Math.max(start, now) : 0;
        }
        return start > now ? start : 0;
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode item : array) {
            if (value.equals(item.asText())) {
                return true;
            }
        }
        return false;
    }
}
