/*
 * Stand-in for the maker's vote service, as actions on the loopback RestServer (the vote
 * component's "vote_host" property = server.url(base)). Votes are kept in {base}/votes; a user's
 * vote in {base}/results (id = "{vote_id}_{user_id}"). The requests are signed by the UC token
 * (UcSignIn.userOf). The actions:
 *   POST {base}/votes  publishes the vote sent, with the signed-in user as its publisher ("uid"),
 *        voting (status 3) from then on;
 *   GET  {base}/votes/range?status=&type=&$offset=&$limit=  the votes of that status (all without
 *        it), of the category type: "my" the signed-in user's own, any other type all; newest
 *        first, paged, {"items", "count" (of all)}, each with the signed-in user's "result" when
 *        they voted;
 *   GET  {base}/votes?status=&scope_type=&scope_id=  the votes of that status and scope (each
 *        condition left out when not asked), the same way;
 *   POST {base}/votes/infos {"object_ids"}  the votes of those ids, the same way;
 *   POST {base}/votes/{vote_id}/results {"item_ids"}  the signed-in user votes: the options'
 *        vote_num and the vote's join_num go up. Unknown vote: 404 VOTE/NOT_FOUND; no option or
 *        an option not of the vote: 400 VOTE/INVALID_ITEMS; voted already: 400 VOTE/ALREADY_VOTED.
 * Everything else (configs/publish_limit, categories ...) is the server's plain store: what a
 * test or try puts there is answered.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VoteServer {

    private VoteServer() {
    }

    /**
     * Adds the vote actions under base (e.g. "/vote/v0.1"), signed by the UC service under ucBase.
     */
    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("POST", base + "/votes", (request, srv) -> {
            ObjectNode vote = (ObjectNode) request.json();
            vote.put("uid", UcSignIn.userOf(srv, ucBase, request)).put("status", 3);
            return RestServer.Response.json(201, srv.store().create(base + "/votes", vote));
        });
        server.addAction("GET", base + "/votes/range", (request, srv) -> {
            String status = request.query("status");
            String publisher = "my".equals(request.query("type")) ? String.valueOf(UcSignIn.userOf(srv, ucBase, request)) : null;
            List<ObjectNode> votes = new ArrayList<>();
            for (ObjectNode vote : srv.store().list(base + "/votes")) {
                if ((status == null || status.equals(vote.path("status").asText()))
                        && (publisher == null || publisher.equals(vote.path("uid").asText()))) {
                    votes.add(vote);
                }
            }
            Collections.reverse(votes);
            List<ObjectNode> shown = new ArrayList<>();
            RestServer.page(request, votes).path("items").forEach(vote -> shown.add((ObjectNode) vote));
            return RestServer.Response.json(200, page(srv, base, ucBase, request, shown).put("count", votes.size()));
        });
        server.addAction("GET", base + "/votes", (request, srv) -> {
            List<ObjectNode> votes = new ArrayList<>();
            for (ObjectNode vote : srv.store().list(base + "/votes")) {
                if (matches(vote, request, "status") && matches(vote, request, "scope_type")
                        && matches(vote, request, "scope_id")) {
                    votes.add(vote);
                }
            }
            Collections.reverse(votes);
            return RestServer.Response.json(200, page(srv, base, ucBase, request, votes));
        });
        server.addAction("POST", base + "/votes/infos", (request, srv) -> {
            List<ObjectNode> votes = new ArrayList<>();
            for (JsonNode id : request.json().path("object_ids")) {
                ObjectNode vote = srv.store().get(base + "/votes", id.asText());
                if (vote != null) {
                    votes.add(vote);
                }
            }
            return RestServer.Response.json(200, page(srv, base, ucBase, request, votes));
        });
        server.addAction("POST", base + "/votes/{vote_id}/results", (request, srv) -> {
            long uid = UcSignIn.userOf(srv, ucBase, request);
            String voteId = request.pathParam("vote_id");
            return RestServer.Response.json(200, vote(srv, base, voteId, uid, request.json().path("item_ids")));
        });
    }

    private static synchronized ObjectNode vote(RestServer server, String base, String voteId, long uid,
                                                JsonNode itemIds) {
        ObjectNode vote = server.store().get(base + "/votes", voteId);
        if (vote == null) {
            throw new RestServer.ServerError(404, "VOTE/NOT_FOUND", "No vote " + voteId);
        }
        String resultId = voteId + "_" + uid;
        if (server.store().get(base + "/results", resultId) != null) {
            throw new RestServer.ServerError(400, "VOTE/ALREADY_VOTED", "You voted already");
        }
        Set<String> chosen = new HashSet<>();
        for (JsonNode itemId : itemIds) {
            chosen.add(itemId.asText());
        }
        int found = 0;
        for (JsonNode item : vote.path("items")) {
            if (chosen.contains(item.path("id").asText())) {
                ((ObjectNode) item).put("vote_num", item.path("vote_num").asInt() + 1);
                found++;
            }
        }
        if (chosen.isEmpty() || found != chosen.size()
                || (chosen.size() > 1 && !vote.path("multi_select").asBoolean())) {
            throw new RestServer.ServerError(400, "VOTE/INVALID_ITEMS", "Pick options of the vote");
        }
        vote.put("join_num", vote.path("join_num").asInt() + 1);
        server.store().put(base + "/votes", voteId, vote);
        ObjectNode result = JsonNodeFactory.instance.objectNode();
        result.put("vote_id", voteId);
        result.set("item_ids", itemIds);
        return server.store().put(base + "/results", resultId, result);
    }

    /** Whether the vote has the value the request asks for that field (any, when it asks none). */
    private static boolean matches(ObjectNode vote, RestServer.Request request, String field) {
        String wanted = request.query(field);
        return wanted == null || wanted.equals(vote.path(field).asText());
    }

    private static ObjectNode page(RestServer server, String base, String ucBase, RestServer.Request request,
                                   List<ObjectNode> votes) {
        Long uid = null;
        if (request.header("Authorization") != null) {
            uid = UcSignIn.userOf(server, ucBase, request);
        }
        ArrayNode items = JsonNodeFactory.instance.arrayNode();
        for (ObjectNode vote : votes) {
            ObjectNode result = uid == null ? null
                    : server.store().get(base + "/results", vote.path("id").asText() + "_" + uid);
            if (result != null) {
                vote.set("result", result);
            }
            items.add(vote);
        }
        ObjectNode page = JsonNodeFactory.instance.objectNode();
        page.set("items", items);
        page.put("count", items.size());
        return page;
    }
}
