/*
 * Stand-in for the maker's resource configuration service that the learning cards read (the
 * courses and study part), as an action on the loopback RestServer. Resource types are plain items
 * that tests and tries create through the server (POST {base}/v1/resource_types
 * {"resource_type":..,"title":..,"language":..,"templates":[..]}); there are none built in.
 *   GET {base}/v1/resource_types  answers the stored resource types as a JSON array (the service
 *                                 answers a bare list, not a page); an item with a "language"
 *                                 answers only requests whose Accept-Language is that language.
 * The my-study service: the user's collections (POST {base}/v1/collections {"content":{"title":..,
 * "link":..}}) and study units (POST {base}/v1/user_study_units {"type":"required","status":0,..}),
 * an item with a "user_id" being only that user's (the "X-User-Id" header of the request).
 *   GET {base}/v1/collections?page=&size=        {"items":[..],"total":n}, page from 0;
 *   GET {base}/v1/user_study_units?type=&status=&page=&size=
 *                                                {"items":[..],"total_count":n}, of the type and of
 *                                                one of the statuses asked ("0,1").
 * The business course service: courses are plain items (POST {base}/v1/business_courses
 * {"title":..,"price":..}).
 *   POST {base}/v1/business_courses/{course_id}/users/actions/batch   body ["user id",..]: enrols
 *        the users and answers [{"user_id","status"}]: 1 (enrolled) for a free course, 6 (waiting
 *        for payment) for one with a price, since nobody pays here (the payment stand-in answers
 *        unpaid); the enrolments are kept in {base}/v1/business_courses/{course_id}/users.
 *        An unknown course answers 404.
 *   GET  {base}/v1/business_courses/{course_id}   the course, its "user_status" that of the
 *        asking user ("X-User-Id") when enrolled, else as stored, else 2 (may enrol) for a user
 *        and 0 for a guest.
 * The QA service: questions are items of {base}/v1/questions, asked by the signed-in UC user (a
 * request not signed by a UC token answers 401).
 *   POST {base}/v1/questions                    stores the question with its asker ("user_id") and
 *                                                no answers or followers yet;
 *   GET  {base}/v2/questions/search?custom_id=&content=&is_my_question=&page_no=&page_size=
 *                                                {"items":[..],"total":n}: the questions of the
 *                                                custom id, whose title or text holds the content,
 *                                                the asker's own when is_my_question; page from 0;
 *   POST {base}/v1/questions/{question_id}/follow   the user follows the question (once);
 *   GET  {base}/v1/questions/mine/follows?is_accepted=&page_no=&page_size=   the questions the
 *                                                user follows, the same way.
 * Answers are items of {base}/v1/answers: POST stores one by the user (no likes yet) and counts it
 * in its question; GET {base}/v1/answers/search?question_id=&page_no=&page_size= lists a
 * question's answers, each with whether the user likes it; POST {base}/v1/answers/{answer_id}/like
 * adds the user's like (once) and answers the answer; GET {base}/v2/answers/mine?custom_id=&page_no=
 * &page_size= lists the user's own answers (to questions of the custom id when asked).
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CoursesServer {

    /** The path the resource configuration service answers under by default. */
    public static final String RESOURCE_CONFIG_PATH = "/resource-config";

    private CoursesServer() {
    }

    /** The path the my-study service answers under by default. */
    public static final String MYSTUDY_PATH = "/mystudy";

    /** Adds the resource configuration action under base (e.g. "/resource-config"). */
    public static void install(RestServer server, final String base) {
        final String collection = base + "/v1/resource_types";
        server.addAction("GET", collection, (request, srv) -> {
            String language = request.header("Accept-Language");
            ArrayNode answer = JsonNodeFactory.instance.arrayNode();
            for (ObjectNode item : srv.store().list(collection)) {
                String itemLanguage = item.path("language").asText(null);
                if (itemLanguage == null || itemLanguage.equals(language)) {
                    answer.add(item);
                }
            }
            return RestServer.Response.json(200, answer);
        });
    }

    /** The path the business course service answers under by default. */
    public static final String BUSINESS_COURSE_PATH = "/business-course";

    private static final int STATUS_ENROLLED = 1;
    private static final int STATUS_NEED_PAY = 6;

    /** Adds the business course action under base (e.g. "/business-course"). */
    public static void installBusinessCourse(RestServer server, final String base) {
        server.addAction("POST", base + "/v1/business_courses/{course_id}/users/actions/batch", (request, srv) -> {
            String courseId = request.pathParam("course_id");
            ObjectNode course = srv.store().get(base + "/v1/business_courses", courseId);
            if (course == null) {
                return RestServer.Response.error(404, "ELEARNING/COURSE_NOT_FOUND", "no course " + courseId);
            }
            int status = course.path("price").asDouble(0) > 0 ? STATUS_NEED_PAY : STATUS_ENROLLED;
            ArrayNode answer = JsonNodeFactory.instance.arrayNode();
            for (JsonNode user : request.json()) {
                ObjectNode result = JsonNodeFactory.instance.objectNode();
                result.put("user_id", user.asText());
                result.put("status", status);
                srv.store().put(base + "/v1/business_courses/" + courseId + "/users", user.asText(), result.deepCopy());
                answer.add(result);
            }
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", base + "/v1/business_courses/{course_id}", (request, srv) -> {
            String courseId = request.pathParam("course_id");
            ObjectNode course = srv.store().get(base + "/v1/business_courses", courseId);
            if (course == null) {
                return RestServer.Response.error(404, "ELEARNING/COURSE_NOT_FOUND", "no course " + courseId);
            }
            String user = request.header("X-User-Id");
            ObjectNode enrolment = user == null ? null : srv.store().get(base + "/v1/business_courses/" + courseId + "/users", user);
            if (enrolment != null) {
                course.put("user_status", enrolment.path("status").asInt());
            } else if (!course.has("user_status")) {
                course.put("user_status", user == null ? 0 : 2);
            }
            return RestServer.Response.json(200, course);
        });
    }

    /** The path the QA service answers under by default. */
    public static final String QA_PATH = "/qa";

    /** Adds the QA actions under base (e.g. "/qa"), the askers signed in at the UC service under ucBase. */
    public static void installQa(RestServer server, final String base, final String ucBase) {
        final String questions = base + "/v1/questions";
        server.addAction("POST", questions, (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            ObjectNode question = (ObjectNode) request.json();
            question.put("user_id", String.valueOf(user));
            question.put("answer_count", 0);
            question.put("follow_count", 0);
            return RestServer.Response.json(201, srv.store().create(questions, question));
        });
        server.addAction("GET", base + "/v2/questions/search", (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            String customId = request.query("custom_id");
            String content = request.query("content");
            boolean mine = "true".equals(request.query("is_my_question"));
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode question : srv.store().list(questions)) {
                if ((customId == null || customId.equals(question.path("custom_id").asText()))
                        && (content == null || question.path("title").asText().contains(content)
                        || question.path("content").asText().contains(content))
                        && (!mine || String.valueOf(user).equals(question.path("user_id").asText()))) {
                    found.add(question);
                }
            }
            return qaPage(found, request);
        });
        server.addAction("POST", questions + "/{question_id}/follow", (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            String id = request.pathParam("question_id");
            ObjectNode question = srv.store().get(questions, id);
            if (question == null) {
                return RestServer.Response.error(404, "QA/QUESTION_NOT_FOUND", "no question " + id);
            }
            String follows = questions + "/" + id + "/follows";
            if (srv.store().get(follows, String.valueOf(user)) == null) {
                srv.store().put(follows, String.valueOf(user), JsonNodeFactory.instance.objectNode());
                question.put("follow_count", question.path("follow_count").asInt() + 1);
                srv.store().put(questions, id, question);
            }
            return RestServer.Response.json(200, "\"" + id + "\"");
        });
        server.addAction("GET", questions + "/mine/follows", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode question : srv.store().list(questions)) {
                if (srv.store().get(questions + "/" + question.path("id").asText() + "/follows", user) != null
                        && (request.query("is_accepted") == null
                        || request.query("is_accepted").equals(question.path("is_accepted").asText("false")))) {
                    found.add(question);
                }
            }
            return qaPage(found, request);
        });
        final String answers = base + "/v1/answers";
        server.addAction("GET", base + "/v2/answers/mine", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            String customId = request.query("custom_id");
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode answer : srv.store().list(answers)) {
                ObjectNode question = srv.store().get(questions, answer.path("question_id").asText());
                if (user.equals(answer.path("user_id").asText()) && (customId == null
                        || question != null && customId.equals(question.path("custom_id").asText()))) {
                    found.add(answer);
                }
            }
            return qaPage(found, request);
        });
        server.addAction("POST", answers, (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            ObjectNode answer = (ObjectNode) request.json();
            ObjectNode question = srv.store().get(questions, answer.path("question_id").asText());
            if (question == null) {
                return RestServer.Response.error(404, "QA/QUESTION_NOT_FOUND", "no question " + answer.path("question_id").asText());
            }
            answer.put("user_id", String.valueOf(user));
            answer.put("like_count", 0);
            answer.put("reply_count", 0);
            question.put("answer_count", question.path("answer_count").asInt() + 1);
            srv.store().put(questions, question.path("id").asText(), question);
            return RestServer.Response.json(201, srv.store().create(answers, answer));
        });
        server.addAction("GET", answers + "/search", (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode answer : srv.store().list(answers)) {
                if (answer.path("question_id").asText().equals(request.query("question_id"))) {
                    String likes = answers + "/" + answer.path("id").asText() + "/likes";
                    answer.put("is_current_user_like", srv.store().get(likes, String.valueOf(user)) != null);
                    found.add(answer);
                }
            }
            return qaPage(found, request);
        });
        server.addAction("POST", answers + "/{answer_id}/like", (request, srv) -> {
            long user = UcSignIn.userOf(srv, ucBase, request);
            String id = request.pathParam("answer_id");
            ObjectNode answer = srv.store().get(answers, id);
            if (answer == null) {
                return RestServer.Response.error(404, "QA/ANSWER_NOT_FOUND", "no answer " + id);
            }
            String likes = answers + "/" + id + "/likes";
            if (srv.store().get(likes, String.valueOf(user)) == null) {
                srv.store().put(likes, String.valueOf(user), JsonNodeFactory.instance.objectNode());
                answer.put("like_count", answer.path("like_count").asInt() + 1);
                srv.store().put(answers, id, answer);
            }
            answer.put("is_current_user_like", true);
            return RestServer.Response.json(200, answer);
        });
    }

    /** Adds the my-study actions under base (e.g. "/mystudy"). */
    public static void installMyStudy(RestServer server, final String base) {
        final String collections = base + "/v1/collections";
        server.addAction("GET", collections, (request, srv) -> {
            List<ObjectNode> items = ofUser(srv.store().list(collections), request);
            return page(items, request, "total");
        });
        final String units = base + "/v1/user_study_units";
        server.addAction("GET", units, (request, srv) -> {
            String type = request.query("type");
            List<String> statuses = request.query("status") == null ? null : Arrays.asList(request.query("status").split(","));
            List<ObjectNode> items = new ArrayList<>();
            for (ObjectNode item : ofUser(srv.store().list(units), request)) {
                if ((type == null || type.equals(item.path("type").asText()))
                        && (statuses == null || statuses.contains(item.path("status").asText()))) {
                    items.add(item);
                }
            }
            return page(items, request, "total_count");
        });
    }

    private static List<ObjectNode> ofUser(List<ObjectNode> items, RestServer.Request request) {
        String user = request.header("X-User-Id");
        List<ObjectNode> mine = new ArrayList<>();
        for (ObjectNode item : items) {
            if (!item.has("user_id") || item.path("user_id").asText().equals(user)) {
                mine.add(item);
            }
        }
        return mine;
    }

    /** A QA page: {"items":[..],"total":n}, page_no from 0 (as the app's search asks), page_size 10 by default. */
    private static RestServer.Response qaPage(List<ObjectNode> found, RestServer.Request request) {
        int page = request.query("page_no") == null ? 0 : Integer.parseInt(request.query("page_no"));
        int size = request.query("page_size") == null ? 10 : Integer.parseInt(request.query("page_size"));
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        ArrayNode items = answer.putArray("items");
        for (int i = page * size; i >= 0 && i < found.size() && i < (page + 1) * size; i++) {
            items.add(found.get(i));
        }
        answer.put("total", found.size());
        return RestServer.Response.json(200, answer);
    }

    private static RestServer.Response page(List<ObjectNode> items, RestServer.Request request, String totalName) {
        int page = request.query("page") == null ? 0 : Integer.parseInt(request.query("page"));
        int size = request.query("size") == null ? 10 : Integer.parseInt(request.query("size"));
        ObjectNode answer = JsonNodeFactory.instance.objectNode();
        ArrayNode array = answer.putArray("items");
        for (int i = page * size; i < items.size() && i < (page + 1) * size; i++) {
            array.add(items.get(i));
        }
        answer.put(totalName, items.size());
        return RestServer.Response.json(200, answer);
    }
}
