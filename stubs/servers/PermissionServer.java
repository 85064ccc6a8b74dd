/*
 * Stand-in for the maker's IM permission service, as an action on the loopback RestServer:
 *   GET {base}/users/{uri}/permissions/{code}  for the signed-in user (UcSignIn.userOf, 401 without
 *       one, 403 for another's): the item kept under that path ({"allowed","message"}), else
 *       {"allowed":true}: a user the service holds nothing against (who has not quit) may.
 */
package servers;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class PermissionServer {

    private PermissionServer() {
    }

    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/users/{uri}/permissions/{code}", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            if (!user.equals(request.pathParam("uri"))) {
                throw new RestServer.ServerError(403, "IM/FORBIDDEN", "Not your account");
            }
            ObjectNode kept = srv.store().get(base + "/users/" + user + "/permissions", request.pathParam("code"));
            return RestServer.Response.json(200, kept != null ? kept : JsonNodeFactory.instance.objectNode().put("allowed", true));
        });
    }
}
