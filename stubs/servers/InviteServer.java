/*
 * Stand-in for the maker's invitation service, as actions on the loopback RestServer (the
 * inviting component's "serverNet" host = server.url(base)). Each user's invitation code is kept
 * in {base}/codes (id = user id); a verified invitation in {base}/invitations (id = the invited
 * user's id). The requests are signed by the UC token (UcSignIn.userOf). The actions:
 *   GET  {base}/invition/{user_id}/code  {"invition_code"}: the user's code, made on first ask;
 *   POST {base}/invition/verify {"invition_code"}: the signed-in user is invited by the owner of
 *        the code, and the inviter gets a reward (kept in {base}/users/{inviter}/reward): an
 *        "INVITE_REWARD" for that user, its amounts those of the reward step (the app's
 *        {base}/config/reward items) whose invite_times is the inviter's count of invited users
 *        (none when no step has it), at the time of the verification ("reward_time", ms).
 *        Unknown code: 404 INVITE/CODE_NOT_EXIST; own code: 400 INVITE/CODE_IS_SELF;
 *        already invited: 400 INVITE/ALREADY_INVITED.
 *   GET  {base}/reward?$offset=&$limit=  the signed-in user's rewards, paged, {"items","count"};
 *   GET  {base}/statistics/invition  {"user_id","invition_count","gold","flower","exp","ticket"}:
 *        how many users the signed-in user invited and the sums of their rewards;
 *   GET  {base}/statistics/new_reward?cache_time=  {"cache_time" (now),"new_reward"}: the number
 *        of the signed-in user's rewards given after cache_time (ms).
 *   GET  {base}/invition/check  {"invited"}: whether the signed-in user was invited.
 *   GET  {base}/config/app?lang=  the app's invitation settings for the language: the item kept
 *        in {base}/config/app under the language's id, else under "default"; none: 404.
 * Everything else (config/reward ...) is the server's plain store: what a test or try puts there
 * is answered.
 */
package servers;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.List;

public final class InviteServer {

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] AMOUNTS = {"gold", "flower", "exp", "ticket"};

    private InviteServer() {
    }

    /**
     * Adds the invitation actions under base (e.g. "/invite/v0.1"), signed by the UC service under ucBase.
     */
    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/invition/{user_id}/code", (request, srv) ->
                RestServer.Response.json(200, codeOf(srv, base, request.pathParam("user_id"))));
        server.addAction("POST", base + "/invition/verify", (request, srv) -> {
            long uid = UcSignIn.userOf(srv, ucBase, request);
            String code = request.json().path("invition_code").asText("");
            String inviter = null;
            for (ObjectNode item : srv.store().list(base + "/codes")) {
                if (code.equalsIgnoreCase(item.path("invition_code").asText())) {
                    inviter = item.path("id").asText();
                }
            }
            if (inviter == null) {
                throw new RestServer.ServerError(404, "INVITE/CODE_NOT_EXIST", "No invitation code " + code);
            }
            if (inviter.equals(String.valueOf(uid))) {
                throw new RestServer.ServerError(400, "INVITE/CODE_IS_SELF", "The code is the user's own");
            }
            if (srv.store().get(base + "/invitations", String.valueOf(uid)) != null) {
                throw new RestServer.ServerError(400, "INVITE/ALREADY_INVITED", "The user was invited already");
            }
            ObjectNode invitation = JsonNodeFactory.instance.objectNode();
            invitation.put("user_id", uid);
            invitation.put("inviter_id", Long.parseLong(inviter));
            invitation = srv.store().put(base + "/invitations", String.valueOf(uid), invitation);
            reward(srv, base, inviter, uid);
            return RestServer.Response.json(200, invitation);
        });
        server.addAction("GET", base + "/reward", (request, srv) ->
                RestServer.Response.json(200, RestServer.page(request, rewardsOf(srv, base, ucBase, request))));
        server.addAction("GET", base + "/statistics/invition", (request, srv) -> {
            ObjectNode statistics = JsonNodeFactory.instance.objectNode();
            statistics.put("user_id", String.valueOf(UcSignIn.userOf(srv, ucBase, request)));
            List<ObjectNode> rewards = rewardsOf(srv, base, ucBase, request);
            statistics.put("invition_count", rewards.size());
            for (String amount : AMOUNTS) {
                int sum = 0;
                for (ObjectNode reward : rewards) {
                    sum += reward.path(amount).asInt();
                }
                statistics.put(amount, sum);
            }
            return RestServer.Response.json(200, statistics);
        });
        server.addAction("GET", base + "/statistics/new_reward", (request, srv) -> {
            String since = request.query("cache_time");
            int count = 0;
            for (ObjectNode reward : rewardsOf(srv, base, ucBase, request)) {
                count += since == null || reward.path("reward_time").asLong() > Long.parseLong(since) ? 1 : 0;
            }
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.put("cache_time", System.currentTimeMillis());
            answer.put("new_reward", count);
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", base + "/config/app", (request, srv) -> {
            ObjectNode config = srv.store().get(base + "/config/app", String.valueOf(request.query("lang")));
            if (config == null) {
                config = srv.store().get(base + "/config/app", "default");
            }
            if (config == null) {
                throw new RestServer.ServerError(404, "INVITE/CONFIG_NOT_EXIST", "No invitation settings");
            }
            return RestServer.Response.json(200, config);
        });
        server.addAction("GET", base + "/invition/check", (request, srv) -> {
            long uid = UcSignIn.userOf(srv, ucBase, request);
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.put("invited", srv.store().get(base + "/invitations", String.valueOf(uid)) != null);
            return RestServer.Response.json(200, answer);
        });
    }

    private static List<ObjectNode> rewardsOf(RestServer server, String base, String ucBase, RestServer.Request request) {
        return server.store().list(base + "/users/" + UcSignIn.userOf(server, ucBase, request) + "/reward");
    }

    /** The inviter's reward for inviting that user: the amounts of the step of the inviter's count. */
    private static void reward(RestServer server, String base, String inviter, long invited) {
        String rewards = base + "/users/" + inviter + "/reward";
        int count = server.store().list(rewards).size() + 1;
        ObjectNode reward = JsonNodeFactory.instance.objectNode();
        reward.put("user_id", inviter).put("relation_user_id", String.valueOf(invited)).put("invited_count", count)
                .put("reward_type", "INVITE_REWARD").put("reward_time", System.currentTimeMillis());
        for (ObjectNode step : server.store().list(base + "/config/reward")) {
            if (step.path("invite_times").asInt() == count) {
                for (String amount : AMOUNTS) {
                    reward.put(amount, step.path(amount).asInt());
                }
            }
        }
        server.store().create(rewards, reward);
    }

    private static synchronized ObjectNode codeOf(RestServer server, String base, String uid) {
        ObjectNode code = server.store().get(base + "/codes", uid);
        if (code == null) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                text.append(CODE_LETTERS.charAt(RANDOM.nextInt(CODE_LETTERS.length())));
            }
            ObjectNode item = JsonNodeFactory.instance.objectNode();
            item.put("invition_code", text.toString());
            code = server.store().put(base + "/codes", uid, item);
        }
        return code;
    }
}
