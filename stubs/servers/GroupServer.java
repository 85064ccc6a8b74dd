/*
 * Stand-in for the maker's IM group service and its group recommendation service, as actions on
 * the loopback RestServer. What the group service keeps is the plain store's items:
 *   {base}/groups/{gid}                the group {"gid","convid","groupName",...};
 *   {base}/groups/{gid}/roles/{id}     its roles ({"owner": true} for the owner's);
 *   {base}/groups/{gid}/members/{uri}  its members {"gid","uri","role_id"};
 *   {base}/users/{uri}/groups/{gid}    each member's copy of the group, with its "roleID".
 * The actions answer for the signed-in user of the request (UcSignIn.userOf, 401 without one):
 *   DELETE {base}/groups/{gid}          dismisses the group: only its owner (a member of the owner's
 *                                       role) may, else 403 IMG/NO_PERMISSION; the group, its members
 *                                       and their copies go; 404 for no group;
 *   POST {recommend}/groups/{gid}/actions/join {"rid"}: the user joins as a plain member (the first
 *                                       role that is not the owner's, 0 without one), kept as a member
 *                                       with a copy of the group; answers {"status":1}; 404
 *                                       IMG/GROUP_NOT_FOUND for no group, 400 IMG/MEMBER_DUPLICATE for a member.
 * The IM server stand-in (LoopbackIMServer) takes a group conversation's members from it: those of
 * the group whose "convid" it is.
 */
package servers;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.im.imcore.LoopbackIMServer;

import java.util.ArrayList;
import java.util.List;

public final class GroupServer {

    private GroupServer() {
    }

    public static void install(RestServer server, final String base, final String recommendBase, final String ucBase) {
        LoopbackIMServer.current().groups(conversationId -> members(server, base, conversationId));
        server.addAction("DELETE", base + "/groups/{gid}", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            String gid = request.pathParam("gid");
            String group = base + "/groups/" + gid;
            if (srv.store().get(base + "/groups", gid) == null) {
                throw new RestServer.ServerError(404, "IMG/GROUP_NOT_FOUND", "This group does not exist");
            }
            ObjectNode member = srv.store().get(group + "/members", user);
            ObjectNode role = member == null ? null : srv.store().get(group + "/roles", member.path("role_id").asText());
            if (role == null || !role.path("owner").asBoolean()) {
                throw new RestServer.ServerError(403, "IMG/NO_PERMISSION", "Only the group owner can dismiss the group");
            }
            for (ObjectNode each : srv.store().list(group + "/members")) {
                srv.store().remove(base + "/users/" + each.path("uri").asText() + "/groups", gid);
                srv.store().remove(group + "/members", each.path("uri").asText());
            }
            return RestServer.Response.json(200, srv.store().remove(base + "/groups", gid));
        });
        server.addAction("POST", recommendBase + "/groups/{gid}/actions/join", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            String gid = request.pathParam("gid");
            String group = base + "/groups/" + gid;
            ObjectNode copy = srv.store().get(base + "/groups", gid);
            if (copy == null) {
                throw new RestServer.ServerError(404, "IMG/GROUP_NOT_FOUND", "This group does not exist");
            }
            if (srv.store().get(group + "/members", user) != null) {
                throw new RestServer.ServerError(400, "IMG/MEMBER_DUPLICATE", "Already a member of this group");
            }
            long roleId = 0;
            for (ObjectNode role : srv.store().list(group + "/roles")) {
                if (!role.path("owner").asBoolean()) {
                    roleId = role.path("id").asLong();
                    break;
                }
            }
            srv.store().put(group + "/members", user, JsonNodeFactory.instance.objectNode()
                    .put("gid", Long.parseLong(gid)).put("uri", user).put("role_id", roleId));
            srv.store().put(base + "/users/" + user + "/groups", gid, copy.put("roleID", roleId));
            return RestServer.Response.json(200, JsonNodeFactory.instance.objectNode().put("status", 1));
        });
    }

    /** The uris of the members of the group whose conversation this is; null for no such group. */
    private static List<String> members(RestServer server, String base, String conversationId) {
        for (ObjectNode group : server.store().list(base + "/groups")) {
            if (conversationId.equals(group.path("convid").asText())) {
                List<String> members = new ArrayList<>();
                for (ObjectNode member : server.store().list(base + "/groups/" + group.path("id").asText() + "/members")) {
                    members.add(member.path("uri").asText());
                }
                return members;
            }
        }
        return null;
    }
}
