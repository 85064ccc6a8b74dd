/*
 * Stand-in for the maker's IM friend service, as actions on the loopback RestServer. What it keeps
 * is the plain store's items: {base}/users/{uri}/friends/{friend} {"uri",...}, the requests waiting
 * for confirmation {base}/users/{uri}/friend_requests {"uri","note","state":0} and each user's
 * add-friend policy {base}/policies/{uri} {"policy": 1 friends at once, other values: the friend
 * confirms}. The actions answer for the signed-in user of the request (UcSignIn.userOf, 401
 * without one, 403 for another user's path):
 *   GET  {base}/policies/{uri}                 the user's policy; {"policy":0} until one is set;
 *   PUT  {base}/policies/{uri}                 sets the user's policy;
 *   POST {base}/users/{uri}/friend_requests {"uri","note"}: under the user's policy (the one the
 *        app reads back to tell the result) 1: the two are friends at once, each in the other's
 *        friends, answered {"uri","state":1}; else the request is kept, answered with "state":0.
 *        Asking oneself: 400 FRIEND/INVALID_ARGUMENT; a friend already: 400 FRIEND/ALREADY_FRIEND.
 */
package servers;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class FriendServer {

    private FriendServer() {
    }

    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/policies/{uri}", (request, srv) -> {
            String user = own(srv, ucBase, request);
            ObjectNode policy = srv.store().get(base + "/policies", user);
            return RestServer.Response.json(200, policy != null ? policy : JsonNodeFactory.instance.objectNode().put("policy", 0));
        });
        server.addAction("PUT", base + "/policies/{uri}", (request, srv) -> {
            String user = own(srv, ucBase, request);
            int policy = request.json() == null ? 0 : request.json().path("policy").asInt();
            return RestServer.Response.json(200, srv.store().put(base + "/policies", user,
                    JsonNodeFactory.instance.objectNode().put("policy", policy)));
        });
        server.addAction("POST", base + "/users/{uri}/friend_requests", (request, srv) -> {
            String user = own(srv, ucBase, request);
            String other = request.json() == null ? "" : request.json().path("uri").asText("");
            if (other.isEmpty() || other.equals(user)) {
                throw new RestServer.ServerError(400, "FRIEND/INVALID_ARGUMENT", "Choose another user");
            }
            if (srv.store().get(base + "/users/" + user + "/friends", other) != null) {
                throw new RestServer.ServerError(400, "FRIEND/ALREADY_FRIEND", "Already your friend");
            }
            ObjectNode policy = srv.store().get(base + "/policies", user);
            ObjectNode asked = JsonNodeFactory.instance.objectNode().put("uri", other)
                    .put("note", request.json().path("note").asText(""));
            if (policy != null && policy.path("policy").asInt() == 1) {
                srv.store().put(base + "/users/" + user + "/friends", other, JsonNodeFactory.instance.objectNode().put("uri", other));
                srv.store().put(base + "/users/" + other + "/friends", user, JsonNodeFactory.instance.objectNode().put("uri", user));
                return RestServer.Response.json(201, asked.put("state", 1));
            }
            return RestServer.Response.json(201, srv.store().create(base + "/users/" + user + "/friend_requests", asked.put("state", 0)));
        });
    }

    /** The signed-in user, who must be the one the path names. */
    private static String own(RestServer server, String ucBase, RestServer.Request request) {
        String user = String.valueOf(UcSignIn.userOf(server, ucBase, request));
        if (!user.equals(request.pathParam("uri"))) {
            throw new RestServer.ServerError(403, "FRIEND/FORBIDDEN", "Not your account");
        }
        return user;
    }
}
