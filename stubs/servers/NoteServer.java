/*
 * Stand-in actions of the maker's note services on the loopback RestServer, beyond its plain
 * collection rules. Notes are items of {note}/{version}/notes, as a test or try creates them
 * (POST {"target_id","user_id","content",..,"user_info":{..}}). The actions:
 *   GET {note}/{version}/notes/search?target_id=T[&user_id=U]  the notes on target T (of user U
 *        only, when given), newest first, paged as lists are (offset/limit);
 *   GET {gateway}/v1/targets/{target_id}/note_users  who wrote notes on the target (the ids of
 *        the note service's v1 notes, each once, in the order of their notes) and how many notes
 *        there are: {"user_id_list":[..],"note_count":n}.
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class NoteServer {

    private NoteServer() {
    }

    public static void install(RestServer server, final String noteBase, final String gatewayBase) {
        server.addAction("GET", noteBase + "/{version}/notes/search", (request, srv) -> {
            List<ObjectNode> found = notesOn(srv, noteBase + "/" + request.pathParam("version") + "/notes",
                    request.query("target_id"));
            String userId = request.query("user_id");
            if (userId != null) {
                found.removeIf(note -> !userId.equals(note.path("user_id").asText()));
            }
            Collections.reverse(found);
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", gatewayBase + "/v1/targets/{target_id}/note_users", (request, srv) -> {
            List<ObjectNode> notes = notesOn(srv, noteBase + "/v1/notes", request.pathParam("target_id"));
            Set<String> userIds = new LinkedHashSet<String>();
            for (ObjectNode note : notes) {
                userIds.add(note.path("user_id").asText());
            }
            ObjectNode users = JsonNodeFactory.instance.objectNode();
            ArrayNode list = users.putArray("user_id_list");
            for (String userId : userIds) {
                list.add(userId);
            }
            users.put("note_count", notes.size());
            return RestServer.Response.json(200, users);
        });
    }

    private static List<ObjectNode> notesOn(RestServer srv, String collection, String targetId) {
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode note : srv.store().list(collection)) {
            if (note.path("target_id").asText().equals(targetId)) {
                found.add(note);
            }
        }
        return found;
    }
}
