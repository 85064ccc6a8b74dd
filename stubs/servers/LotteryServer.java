/*
 * Stand-in for the maker's lottery service, as actions on the loopback RestServer (the SDK's host
 * argument LotteryHost = server.url(base)). Records are the plain store's items under
 * {base}/v0.1/records ({turn_id, uid, rank: prize level, 0 for none, prize_id, cate_id,
 * prize_name, create_date in ms, status: 0 not claimed, 1 claimed}); a turn's prizes are the plain
 * store's items under {base}/v0.1/turns/{turn}/prizes. The actions:
 *   POST  {base}/v0.1/turns/{turn}/actions/lottery  the signed-in user's draw: one of the turn's
 *         prizes, each as likely, becomes a new record of the user (status 0), answered with the
 *         prize and the record id; a turn with no prizes is refused (404 LOTTERY/NO_PRIZE_LEFT);
 *   POST  {base}/v0.1/turns/{turn}/actions/pick {sid, cate_id, prize_id}  the signed-in user picks
 *         one of the optional prizes (optional_prizes) of the record sid: it becomes the record's
 *         prize, answered with the record id. Refused: no such record (404), another user's (403),
 *         one with nothing to pick (409 LOTTERY/PRIZE_PICKED), a prize not offered (400
 *         LOTTERY/NOT_AN_OPTION);
 *   GET   {base}/v0.1/records  {"items":[...],"count":n}: the records matching turn_id, uid, rank,
 *         cate_id and prize_id (0 or missing: any), of the last time days (time), the signed-in
 *         user's with mine=true; newest first; paged by $offset/$limit;
 *   GET   {base}/v0.1/records/recent?turn_id&rank&size  {"recent":{...},"mine":{...}}: the turn's
 *         newest size records (10 by default) of that level, and the signed-in user's;
 *   GET   {base}/v0.1/records/marquee?turn_id  {"items":[...]}: the turn's newest 10 winning ones;
 *   PATCH {base}/v0.1/records/{id} {"delivery_info":{...}}: the prize claim, by the signed-in
 *         user (UcSignIn.userOf): keeps the delivery details and sets status 1. Refused: no such
 *         record (404 LOTTERY/RECORD_NOT_FOUND), another user's (403 LOTTERY/NOT_YOUR_RECORD), one
 *         with no prize (400 LOTTERY/NO_PRIZE), one claimed already (409 LOTTERY/PRIZE_CLAIMED).
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class LotteryServer {

    private static final long DAY = 24L * 3600 * 1000;
    private static final Random RANDOM = new Random();

    private LotteryServer() {
    }

    public static void install(RestServer server, final String base, final String ucBase) {
        final String records = base + "/v0.1/records";
        server.addAction("POST", base + "/v0.1/turns/{turn}/actions/lottery", (request, srv) -> {
            List<ObjectNode> prizes = srv.store().list(base + "/v0.1/turns/" + request.pathParam("turn") + "/prizes");
            if (prizes.isEmpty()) {
                throw new RestServer.ServerError(404, "LOTTERY/NO_PRIZE_LEFT", "No prizes are left in this draw");
            }
            ObjectNode record = prizes.get(RANDOM.nextInt(prizes.size())).deepCopy();
            record.remove("id");
            record.put("turn_id", Long.parseLong(request.pathParam("turn")))
                    .put("uid", UcSignIn.userOf(srv, ucBase, request)).put("status", 0)
                    .put("create_date", System.currentTimeMillis());
            return RestServer.Response.json(200, srv.store().create(records, record));
        });
        server.addAction("POST", base + "/v0.1/turns/{turn}/actions/pick", (request, srv) -> {
            String sid = request.json().path("sid").asText();
            ObjectNode record = mineOrRefuse(srv, records, sid, UcSignIn.userOf(srv, ucBase, request));
            if (record.path("optional_prizes").size() == 0) {
                throw new RestServer.ServerError(409, "LOTTERY/PRIZE_PICKED", "This prize is picked already");
            }
            for (com.fasterxml.jackson.databind.JsonNode option : record.path("optional_prizes")) {
                if (option.path("prize_id").asText().equals(request.json().path("prize_id").asText())) {
                    record.setAll((ObjectNode) option);
                    record.remove("optional_prizes");
                    record.put("id", Long.parseLong(sid));
                    return RestServer.Response.json(200, srv.store().put(records, sid, record));
                }
            }
            throw new RestServer.ServerError(400, "LOTTERY/NOT_AN_OPTION", "This prize is not offered");
        });
        server.addAction("GET", records, (request, srv) -> {
            long since = request.query("time") == null ? 0 : System.currentTimeMillis() - Long.parseLong(request.query("time")) * DAY;
            String mine = "true".equals(request.query("mine")) ? String.valueOf(UcSignIn.userOf(srv, ucBase, request)) : null;
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode record : newestFirst(srv, records)) {
                boolean match = record.path("create_date").asLong() >= since
                        && (mine == null || mine.equals(record.path("uid").asText()));
                for (String field : new String[]{"turn_id", "uid", "rank", "cate_id", "prize_id"}) {
                    String wanted = request.query(field);
                    match &= wanted == null || "0".equals(wanted) || wanted.equals(record.path(field).asText());
                }
                if (match) {
                    found.add(record);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", records + "/recent", (request, srv) -> {
            int size = request.query("size") == null ? 10 : Integer.parseInt(request.query("size"));
            String rank = request.query("rank");
            List<ObjectNode> recent = new ArrayList<ObjectNode>();
            List<ObjectNode> mine = new ArrayList<ObjectNode>();
            String user = request.header("Authorization") == null ? null : String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            for (ObjectNode record : ofTurn(srv, records, request.query("turn_id"))) {
                if (rank == null || rank.equals(record.path("rank").asText())) {
                    recent.add(record);
                }
                if (record.path("uid").asText().equals(user)) {
                    mine.add(record);
                }
            }
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.set("recent", group(recent, 0, size));
            answer.set("mine", group(mine, 0, mine.size()));
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", records + "/marquee", (request, srv) -> {
            List<ObjectNode> winners = new ArrayList<ObjectNode>();
            for (ObjectNode record : ofTurn(srv, records, request.query("turn_id"))) {
                if (record.path("rank").asInt() > 0) {
                    winners.add(record);
                }
            }
            return RestServer.Response.json(200, group(winners, 0, 10));
        });
        server.addAction("PATCH", records + "/{id}", (request, srv) -> {
            ObjectNode record = mineOrRefuse(srv, records, request.pathParam("id"), UcSignIn.userOf(srv, ucBase, request));
            if (record.path("rank").asInt() <= 0) {
                throw new RestServer.ServerError(400, "LOTTERY/NO_PRIZE", "This draw won nothing");
            }
            if (record.path("status").asInt() == 1) {
                throw new RestServer.ServerError(409, "LOTTERY/PRIZE_CLAIMED", "This prize is claimed already");
            }
            record.set("delivery_info", request.json().path("delivery_info"));
            record.put("status", 1);
            return RestServer.Response.json(200, srv.store().put(records, request.pathParam("id"), record));
        });
    }

    private static ObjectNode mineOrRefuse(RestServer server, String records, String id, long user) {
        ObjectNode record = server.store().get(records, id);
        if (record == null) {
            throw new RestServer.ServerError(404, "LOTTERY/RECORD_NOT_FOUND", "No record " + id);
        }
        if (record.path("uid").asLong() != user) {
            throw new RestServer.ServerError(403, "LOTTERY/NOT_YOUR_RECORD", "This prize is another user's");
        }
        return record;
    }

    private static List<ObjectNode> newestFirst(RestServer server, String records) {
        List<ObjectNode> all = server.store().list(records);
        Collections.reverse(all);
        return all;
    }

    private static List<ObjectNode> ofTurn(RestServer server, String records, String turn) {
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode record : newestFirst(server, records)) {
            if (turn == null || turn.equals(record.path("turn_id").asText())) {
                found.add(record);
            }
        }
        return found;
    }

    private static ObjectNode group(List<ObjectNode> found, int offset, int limit) {
        ArrayNode items = JsonNodeFactory.instance.arrayNode();
        for (int i = offset; i < found.size() && i - offset < limit; i++) {
            items.add(found.get(i));
        }
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        answer.set("items", items);
        return answer.put("count", found.size());
    }
}
