/*
 * Stand-in for the maker's forum service, as actions on the loopback RestServer (the forum SDK's
 * host argument ForumUrl = server.url(base) + "/"). Posts are the plain store's items under
 * {base}/posts ({forum_id, uid, title, article, active_time}), replies (threads) under
 * {base}/threads ({post_id, uid, content}; POST stores one with created_at and its floor, the
 * number of the post's replies with it, DELETE removes it).
 * POST {base}/posts and {base}/threads store the item as the signed-in user's (UcSignIn, 401
 * without one), with created_at (a post's active_time is its created_at).
 * The actions:
 *   GET  {base}/timelines/forum/{forum}  {"items":[...],"count":n}: the section's posts, the most
 *        recently active first; below max_active when given; paged by $offset/$limit;
 *   GET  {base}/timelines/rss  the same of the posts of the sections the signed-in user follows
 *        (a member of; 401 without a user); posts are given with their section's
 *        forum_summary {id, name} (also GET {base}/posts/{id}, 404 FORUM/POST_NOT_FOUND when none);
 *   GET  {base}/threads/posts/{post}  {"items":[...],"count":n}: the post's replies, oldest
 *        first ("$orderby=id desc" or "thread_id desc": newest first), above min_thread_id; paged by $offset/$limit;
 *   POST {base}/threads/list {"ids":[...]}  {"items":[...]}: the replies with those ids;
 *   POST {base}/posts/list {"ids":[...]}  {"items":[...]}: the posts with those ids (GET
 *        {base}/posts/{id} reads one, GET {base}/sections/{id} one section);
 *   POST {base}/upload_sessions  {"session","path"}: a new content-service session (ContentService at
 *        its BASE_PATH) of the signed-in user (UcSignIn, 401 without one) for the service "forum",
 *        folder /forum/{uid}.
 * Sections are the store's items under {base}/sections ({name, intro, category_id}); who follows
 * a section, and in what role (0 member, 1 creator, 2 admin), under {base}/members ({forum_id, uid, role}):
 *   GET  {base}/sections/categories/{category}  the category's sections; paged by $offset/$limit;
 *   GET  {base}/sections/users/{uid}/follow  the sections the user follows, each with the user's role;
 *   GET  {base}/sections/users/{uid}/manage  those of them the user created or administers;
 *   POST {base}/sections  a new section of the signed-in user (401 without one), who becomes its
 *        creator (a member of role 1); it is open (status 0). PATCH {base}/sections/{id} changes one;
 *   GET  {base}/sections/{id}/members  the section's members ({"items":[{forum_id, uid, role}]});
 *   GET  {base}/sections/search?keyword=..  the sections whose name, intro or a tag ("tags":[...]) holds
 *        the keyword (any case), and GET {base}/sections/hot  all sections, the most posts first; both
 *        paged by $offset/$limit, each section with its post_num and member_num counted from the store.
 * The tags ({name}) and categories ({name, children:[{id, name}]}) of sections are the plain
 * store's {base}/tags and {base}/categories.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ForumServer {

    private ForumServer() {
    }

    public static void install(RestServer server, final String base) {
        installSections(server, base);
        server.addAction("POST", base + "/upload_sessions", (request, srv) -> {
            long uid = UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request);
            ObjectNode session = ContentService.newSession(srv, ContentService.BASE_PATH, uid, "forum",
                    "/forum/" + uid, 3600);
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            answer.put("session", session.get("session").asText());
            answer.put("path", session.get("path").asText());
            return RestServer.Response.json(201, answer);
        });
        final String threads = base + "/threads";
        server.addAction("POST", threads, (request, srv) -> {
            ObjectNode thread = (ObjectNode) request.json();
            thread.put("uid", UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request));
            thread.put("created_at", System.currentTimeMillis());
            int floor = 1;
            for (ObjectNode other : srv.store().list(threads)) {
                floor += other.path("post_id").asText().equals(thread.path("post_id").asText()) ? 1 : 0;
            }
            thread.put("floor", floor);
            return RestServer.Response.json(201, srv.store().create(threads, thread));
        });
        server.addAction("POST", base + "/posts", (request, srv) -> {
            ObjectNode post = (ObjectNode) request.json();
            post.put("uid", UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request));
            post.put("created_at", System.currentTimeMillis());
            post.put("active_time", post.get("created_at").asLong());
            return RestServer.Response.json(201, srv.store().create(base + "/posts", post));
        });
        server.addAction("GET", base + "/timelines/forum/{forum}", (request, srv) -> {
            List<String> forums = Collections.singletonList(request.pathParam("forum"));
            return RestServer.Response.json(200, RestServer.page(request, timeline(request, srv, base, forums)));
        });
        server.addAction("GET", base + "/timelines/rss", (request, srv) -> {
            String uid = String.valueOf(UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request));
            List<String> forums = new ArrayList<String>();
            for (ObjectNode member : srv.store().list(base + "/members")) {
                if (uid.equals(member.path("uid").asText())) {
                    forums.add(member.path("forum_id").asText());
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, timeline(request, srv, base, forums)));
        });
        server.addAction("GET", base + "/posts/{id}", (request, srv) -> {
            ObjectNode post = srv.store().get(base + "/posts", request.pathParam("id"));
            if (post == null) {
                throw new RestServer.ServerError(404, "FORUM/POST_NOT_FOUND", "no post " + request.pathParam("id"));
            }
            return RestServer.Response.json(200, withSummary(srv, base, post));
        });
        server.addAction("GET", threads + "/posts/{post}", (request, srv) -> {
            long minId = request.query("min_thread_id") == null ? 0 : Long.parseLong(request.query("min_thread_id"));
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode thread : srv.store().list(threads)) {
                if (request.pathParam("post").equals(thread.path("post_id").asText()) && thread.path("id").asLong() > minId) {
                    found.add(thread);
                }
            }
            if ("id desc".equalsIgnoreCase(request.query("$orderby"))
                    || "thread_id desc".equalsIgnoreCase(request.query("$orderby"))) {
                Collections.reverse(found);
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("POST", threads + "/list",
                (request, srv) -> RestServer.Response.json(200, RestServer.page(request, byIds(request, srv, threads))));
        server.addAction("POST", base + "/posts/list", (request, srv) -> {
            List<ObjectNode> posts = new ArrayList<ObjectNode>();
            for (ObjectNode post : byIds(request, srv, base + "/posts")) {
                posts.add(withSummary(srv, base, post));
            }
            return RestServer.Response.json(200, RestServer.page(request, posts));
        });
    }

    private static List<ObjectNode> byIds(RestServer.Request request, RestServer srv, String collection) {
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (JsonNode id : request.json().path("ids")) {
            ObjectNode item = srv.store().get(collection, id.asText());
            if (item != null) {
                found.add(item);
            }
        }
        return found;
    }

    /** The posts of those sections, the most recently active first, below max_active when given. */
    private static List<ObjectNode> timeline(RestServer.Request request, RestServer srv, String base, List<String> forums) {
        long maxActive = request.query("max_active") == null || "0".equals(request.query("max_active"))
                ? Long.MAX_VALUE : Long.parseLong(request.query("max_active"));
        List<ObjectNode> posts = new ArrayList<ObjectNode>();
        for (ObjectNode post : srv.store().list(base + "/posts")) {
            if (forums.contains(post.path("forum_id").asText()) && post.path("active_time").asLong() < maxActive) {
                posts.add(withSummary(srv, base, post));
            }
        }
        posts.sort(Collections.reverseOrder(Comparator.comparingLong(post -> post.path("active_time").asLong())));
        return posts;
    }

    /** The post with its section's id and name (forum_summary), when the section is kept. */
    private static ObjectNode withSummary(RestServer srv, String base, ObjectNode post) {
        ObjectNode section = srv.store().get(base + "/sections", post.path("forum_id").asText());
        ObjectNode copy = post.deepCopy();
        if (section != null) {
            copy.putObject("forum_summary").put("id", section.get("id").asText()).put("name", section.path("name").asText());
        }
        return copy;
    }

    private static void installSections(RestServer server, final String base) {
        final String sections = base + "/sections";
        server.addAction("POST", sections, (request, srv) -> {
            long uid = UcSignIn.userOf(srv, UcSignIn.BASE_PATH, request);
            ObjectNode section = (ObjectNode) request.json();
            section.put("status", 0);
            section = srv.store().create(sections, section);
            srv.store().create(base + "/members", JsonNodeFactory.instance.objectNode()
                    .put("forum_id", section.get("id").asText()).put("uid", uid).put("role", 1));
            return RestServer.Response.json(201, section.deepCopy().put("role", 1));
        });
        server.addAction("GET", sections + "/categories/{category}", (request, srv) -> {
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode section : srv.store().list(sections)) {
                if (request.pathParam("category").equals(section.path("category_id").asText())) {
                    found.add(section);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", sections + "/search", (request, srv) -> {
            String keyword = request.query("keyword") == null ? "" : request.query("keyword").toLowerCase();
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode section : counted(srv, base)) {
                boolean tagged = false;
                for (JsonNode tag : section.path("tags")) {
                    tagged |= tag.asText().toLowerCase().contains(keyword);
                }
                if (tagged || section.path("name").asText().toLowerCase().contains(keyword)
                        || section.path("intro").asText().toLowerCase().contains(keyword)) {
                    found.add(section);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", sections + "/hot", (request, srv) -> {
            List<ObjectNode> found = counted(srv, base);
            found.sort(Collections.reverseOrder(Comparator.comparingInt(section -> section.path("post_num").asInt())));
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", sections + "/{id}/members", (request, srv) -> {
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode member : srv.store().list(base + "/members")) {
                if (request.pathParam("id").equals(member.path("forum_id").asText())) {
                    found.add(member);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("GET", sections + "/users/{uid}/{type}", (request, srv) -> {
            boolean manage = "manage".equals(request.pathParam("type"));
            List<ObjectNode> found = new ArrayList<ObjectNode>();
            for (ObjectNode member : srv.store().list(base + "/members")) {
                int role = member.path("role").asInt();
                ObjectNode section = srv.store().get(sections, member.path("forum_id").asText());
                if (request.pathParam("uid").equals(member.path("uid").asText()) && section != null
                        && (!manage || role == 1 || role == 2)) {
                    found.add(section.deepCopy().put("role", role));
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
    }


    /** The stored sections, each with its post_num and member_num. */
    private static List<ObjectNode> counted(RestServer srv, String base) {
        List<ObjectNode> sections = new ArrayList<ObjectNode>();
        for (ObjectNode stored : srv.store().list(base + "/sections")) {
            ObjectNode section = stored.deepCopy();
            int posts = 0;
            for (ObjectNode post : srv.store().list(base + "/posts")) {
                posts += section.path("id").asText().equals(post.path("forum_id").asText()) ? 1 : 0;
            }
            int members = 0;
            for (ObjectNode member : srv.store().list(base + "/members")) {
                members += section.path("id").asText().equals(member.path("forum_id").asText()) ? 1 : 0;
            }
            sections.add(section.put("post_num", posts).put("member_num", members));
        }
        return sections;
    }
}
