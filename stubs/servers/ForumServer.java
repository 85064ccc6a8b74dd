/*
 * Stand-in for the maker's forum service, as actions on the loopback RestServer (the forum SDK's
 * host argument ForumUrl = server.url(base) + "/"). Posts are the plain store's items under
 * {base}/posts ({forum_id, uid, title, article, active_time}), replies (threads) under
 * {base}/threads ({post_id, uid, content}; POST stores one with created_at, DELETE removes it).
 * The actions:
 *   GET  {base}/timelines/forum/{forum}  {"items":[...],"count":n}: the section's posts, the most
 *        recently active first; below max_active when given; paged by $offset/$limit;
 *   GET  {base}/threads/posts/{post}  {"items":[...],"count":n}: the post's replies, oldest
 *        first ("$orderby=id desc": newest first), above min_thread_id; paged by $offset/$limit;
 *   POST {base}/threads/list {"ids":[...]}  {"items":[...]}: the replies with those ids.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ForumServer {

    private ForumServer() {
    }

    public static void install(RestServer server, final String base) {
        final String threads = base + "/threads";
        server.addAction("POST", threads, (request, srv) -> {
            ObjectNode thread = (ObjectNode) request.json();
            thread.put("created_at", System.currentTimeMillis());
            return RestServer.Response.json(201, srv.store().create(threads, thread));
        });
        server.addAction("GET", base + "/timelines/forum/{forum}", (request, srv) -> {
            long maxActive = request.query("max_active") == null || "0".equals(request.query("max_active"))
                    ? Long.MAX_VALUE : Long.parseLong(request.query("max_active"));
            List<ObjectNode> posts = new ArrayList<ObjectNode>();
            for (ObjectNode post : srv.store().list(base + "/posts")) {
                if (request.pathParam("forum").equals(post.path("forum_id").asText())
                        && post.path("active_time").asLong() < maxActive) {
                    posts.add(post);
                }
            }
            posts.sort(Collections.reverseOrder(Comparator.comparingLong(post -> post.path("active_time").asLong())));
            return RestServer.Response.json(200, RestServer.page(request, posts));
        });
        server.addAction("GET", threads + "/posts/{post}", (request, srv) -> {
            long minId = request.query("min_thread_id") == null ? 0 : Long.parseLong(request.query("min_thread_id"));
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode thread : srv.store().list(threads)) {
                if (request.pathParam("post").equals(thread.path("post_id").asText()) && thread.path("id").asLong() > minId) {
                    found.add(thread);
                }
            }
            if ("id desc".equalsIgnoreCase(request.query("$orderby"))) {
                Collections.reverse(found);
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("POST", threads + "/list", (request, srv) -> {
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (JsonNode id : request.json().path("ids")) {
                ObjectNode thread = srv.store().get(threads, id.asText());
                if (thread != null) {
                    found.add(thread);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
    }

}
