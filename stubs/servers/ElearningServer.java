/*
 * Stand-in actions of the maker's e-learning services (exams and exercises part) on the loopback
 * RestServer, beyond its plain collection rules. Templates, forms and the like are plain items
 * that tests and tries create through the server (e.g. POST {base}/v1/templates
 * {"code":..,"form_id":..}). The actions:
 *   GET {base}/v1/templates/code/{code}  the feedback template stored with that "code";
 *                                        none: 404 FEEDBACK/TEMPLATE_NOT_FOUND.
 *   GET {base}/v1/server_time            the answer service's time: this machine's clock, as the
 *                                        services write a time ("yyyy-MM-dd'T'HH:mm:ss.SSSZ").
 *   A user's paper answer is an item of {base}/v1/user_paper_answers (its id is the exam session's);
 *   POST {base}/v1/user_paper_answers/{id}/actions/start   status 1 (answering);
 *   POST {base}/v1/user_paper_answers/{id}/actions/submit  status 2 (handed in);
 *   PUT  {base}/v1/user_paper_answers/{id}/user_question_answers  keeps each answer sent as an
 *        item of {base}/v1/user_question_answers (one per paper answer and question, with the
 *        paper answer's session_id), notes the paper answer's latest_answer_time (ms) and
 *        answers them; a paper handed in refuses
 *        (409 ELEARNING-ANSWER-API/FINISHED);
 *   GET  {base}/v1/user_question_answers/search?$filter=session_id eq S and ...  the answers of
 *        session S, paged as lists are (the filter comes encoded once more than the query).
 * The online exam gateway keeps an exam's rules for an action as items of {gateway}/v1/action_rules
 * under "{exam id}-{action}" ({"code":..,"message":..}: a code refuses);
 *   GET {gateway}/v1/online_exams/{id}/action_rules?action=A  that item, or {} (no rule: allowed);
 *   GET {gateway}/v2/periodic_exam_session_user/user_exam_sessions?online_exam_id=E&page=p&size=n
 *        the items kept there with that online_exam_id, page p (from 0) of n.
 * The mark service keeps the marks installMarking gives as items of {mark}/v1/user_question_marks;
 *   GET {mark}/v1/user_question_marks/search?$filter=session_id eq S and ...  those of session S, paged.
 * The exam service keeps exams as items of {exam}/v1/exams ({"paper_id":..,"answer_time":s});
 *   POST {exam}/v1/exams/{id}/user_exam_sessions {"paper_id":..}  a new session of the user
 *        (item of {exam}/v1/user_exam_sessions, status 1) and its paper answer on the answer
 *        service (status 0, on the paper sent or the exam's); an unknown exam: 404.
 * The exam resource service keeps papers and questions as items of {base}/v2/papers and
 * {base}/v5/questions; POST {base}/v2/paper/actions/list, {base}/v5/question/actions/list and
 * {base}/v5/question/stem/actions/list [ids] answer those of the ids that are kept, in order.
 * The learning resources' search service keeps resources as items of {base}/v1/resources;
 *   POST {base}/v1/resources/actions/search {"keyword","page","size","unit_types"}  the page of
 *        those whose unit_info.title holds the words (any case) and whose resource_type is one of
 *        unit_types (any when none): {"total":n,"items":[...]};
 *   POST {base}/v1/resources/actions/group {"keyword"}  those found, by resource_type:
 *        [{"name":type,"unit_type":[type],"count":n}].
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ElearningServer {

    private ElearningServer() {
    }

    /**
     * Adds the search actions under the learning resources' search service base path.
     */
    public static void installSearch(RestServer server, final String base) {
        server.addAction("POST", base + "/v1/resources/actions/search", (request, srv) -> {
            JsonNode query = request.json();
            List<String> types = new ArrayList<String>();
            for (JsonNode type : query.path("unit_types")) {
                types.add(type.asText());
            }
            List<ObjectNode> found = found(srv, base, query.path("keyword").asText(""), types);
            int size = Math.max(1, query.path("size").asInt(found.size()));
            int from = Math.min(found.size(), query.path("page").asInt(0) * size);
            ObjectNode page = JsonNodeFactory.instance.objectNode();
            page.put("total", found.size());
            page.putArray("items").addAll(found.subList(from, Math.min(found.size(), from + size)));
            return RestServer.Response.json(200, page);
        });
        server.addAction("POST", base + "/v1/resources/actions/group", (request, srv) -> {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (ObjectNode item : found(srv, base, request.json().path("keyword").asText(""), new ArrayList<String>())) {
                String type = item.path("resource_type").asText();
                counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
            }
            ArrayNode groups = JsonNodeFactory.instance.arrayNode();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                ObjectNode group = groups.addObject();
                group.put("name", count.getKey());
                group.putArray("unit_type").add(count.getKey());
                group.put("count", count.getValue());
            }
            return RestServer.Response.json(200, groups);
        });
    }

    private static List<ObjectNode> found(RestServer srv, String base, String keyword, List<String> types) {
        List<ObjectNode> found = new ArrayList<ObjectNode>();
        for (ObjectNode item : srv.store().list(base + "/v1/resources")) {
            boolean titled = item.path("unit_info").path("title").asText("").toLowerCase(Locale.ROOT)
                    .contains(keyword.toLowerCase(Locale.ROOT));
            if (titled && (types.isEmpty() || types.contains(item.path("resource_type").asText()))) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Adds the actions under the feedback service's base path.
     */
    public static void installFeedback(RestServer server, final String base) {
        server.addAction("GET", base + "/v1/templates/code/{code}", (request, srv) -> {
            String code = request.pathParam("code");
            for (ObjectNode template : srv.store().list(base + "/v1/templates")) {
                if (code.equals(template.path("code").asText(null))) {
                    return RestServer.Response.json(200, template);
                }
            }
            throw new RestServer.ServerError(404, "FEEDBACK/TEMPLATE_NOT_FOUND", "No template with code " + code);
        });
    }

    /**
     * Adds the actions under the exam answer service's base path.
     */
    public static void installExamAnswer(RestServer server, final String base) {
        server.addAction("GET", base + "/v1/server_time", (request, srv) -> RestServer.Response.json(200,
                JsonNodeFactory.instance.objectNode().put("time",
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()))));
        final String paperAnswers = base + "/v1/user_paper_answers";
        final String questionAnswers = base + "/v1/user_question_answers";
        server.addAction("POST", paperAnswers + "/{id}/actions/start",
                (request, srv) -> RestServer.Response.json(200, setStatus(srv, paperAnswers, request.pathParam("id"), 1)));
        server.addAction("POST", paperAnswers + "/{id}/actions/submit",
                (request, srv) -> RestServer.Response.json(200, setStatus(srv, paperAnswers, request.pathParam("id"), 2)));
        server.addAction("PUT", paperAnswers + "/{id}/user_question_answers", (request, srv) -> {
            String id = request.pathParam("id");
            ObjectNode paperAnswer = paperAnswer(srv, paperAnswers, id);
            if (paperAnswer.path("status").asInt() == 2) {
                throw new RestServer.ServerError(409, "ELEARNING-ANSWER-API/FINISHED", "The paper is handed in");
            }
            ArrayNode kept = JsonNodeFactory.instance.arrayNode();
            for (JsonNode body : request.json()) {
                String questionId = body.path("question_id").asText();
                ObjectNode answer = ((ObjectNode) body).deepCopy();
                answer.put("user_paper_answer_id", id);
                answer.put("session_id", paperAnswer.path("session_id").asText(id));
                answer.put("answer_time", System.currentTimeMillis());
                kept.add(srv.store().put(questionAnswers, id + "-" + questionId, answer));
            }
            paperAnswer.put("latest_answer_time", System.currentTimeMillis());
            srv.store().put(paperAnswers, id, paperAnswer);
            return RestServer.Response.json(200, kept);
        });
        server.addAction("GET", questionAnswers + "/search", (request, srv) -> {
            // the app encodes the filter before its HTTP client encodes the query again
            String filter = request.query("$filter");
            filter = filter == null ? "" : URLDecoder.decode(filter, "UTF-8");
            String sessionId = filter.replaceAll(".*session_id eq (\\S+).*", "$1");
            int offset = parseInt(request.query("$offset"), 0);
            int limit = parseInt(request.query("$limit"), 20);
            List<ObjectNode> answers = srv.store().list(questionAnswers);
            answers.removeIf(answer -> !sessionId.equals(answer.path("session_id").asText()));
            ObjectNode page = JsonNodeFactory.instance.objectNode();
            ArrayNode items = page.putArray("items");
            for (int i = offset; i < answers.size() && i < offset + limit; i++) {
                items.add(answers.get(i));
            }
            page.put("count", answers.size());
            return RestServer.Response.json(200, page);
        });
    }

    /**
     * Adds the actions under the exam resource service's base path.
     */
    public static void installExamResource(RestServer server, final String base) {
        server.addAction("POST", base + "/v2/paper/actions/list",
                (request, srv) -> RestServer.Response.json(200, listByIds(srv, base + "/v2/papers", request.json())));
        server.addAction("POST", base + "/v5/question/actions/list",
                (request, srv) -> RestServer.Response.json(200, listByIds(srv, base + "/v5/questions", request.json())));
        server.addAction("POST", base + "/v5/question/stem/actions/list",
                (request, srv) -> RestServer.Response.json(200, listByIds(srv, base + "/v5/questions", request.json())));
    }

    /**
     * Adds the online exam gateway's action rules and the user's sessions of an online exam under
     * its base path.
     */
    public static void installGateway(RestServer server, final String base) {
        final String sessions = base + "/v2/periodic_exam_session_user/user_exam_sessions";
        server.addAction("GET", sessions, (request, srv) -> {
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode item : srv.store().list(sessions)) {
                if (item.path("online_exam_id").asText().equals(request.query("online_exam_id"))) {
                    found.add(item);
                }
            }
            int size = Integer.parseInt(request.query("size"));
            int from = Integer.parseInt(request.query("page")) * size;
            ObjectNode page = JsonNodeFactory.instance.objectNode().put("count", found.size());
            page.putArray("items").addAll(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
            return RestServer.Response.json(200, page);
        });
        server.addAction("GET", base + "/v1/online_exams/{id}/action_rules", (request, srv) -> {
            ObjectNode rules = srv.store().get(base + "/v1/action_rules",
                    request.pathParam("id") + "-" + request.query("action"));
            return RestServer.Response.json(200, rules == null ? JsonNodeFactory.instance.objectNode() : rules);
        });
    }

    /**
     * Adds the exam service's action, which opens paper answers on the answer service's base path.
     */
    public static void installExam(RestServer server, final String examBase, final String answerBase) {
        server.addAction("POST", examBase + "/v1/exams/{id}/user_exam_sessions", (request, srv) -> {
            String examId = request.pathParam("id");
            ObjectNode exam = srv.store().get(examBase + "/v1/exams", examId);
            if (exam == null) {
                throw new RestServer.ServerError(404, "EXAM/EXAM_NOT_FOUND", "No exam " + examId);
            }
            String paperId = request.json().path("paper_id").asText("");
            ObjectNode session = srv.store().create(examBase + "/v1/user_exam_sessions",
                    JsonNodeFactory.instance.objectNode().put("exam_id", examId).put("status", 1));
            String sessionId = session.path("id").asText();
            srv.store().put(answerBase + "/v1/user_paper_answers", sessionId, JsonNodeFactory.instance.objectNode()
                    .put("session_id", sessionId).put("status", 0)
                    .put("paper_id", paperId.isEmpty() ? exam.path("paper_id").asText() : paperId)
                    .put("answer_time", exam.path("answer_time").asLong()));
            return RestServer.Response.json(201, session);
        });
    }

    /**
     * Marks a paper when it is handed in (its answer service's submit action, which this replaces
     * and calls): each kept answer of a choice question is right when its chosen values are the
     * question's correct choices (on the resource service), and scores the paper question's score.
     * The session's result is kept on the gateway as its result_and_exam and its
     * result_and_question_marks items, status 2 (marked); each answered question's mark (status 2
     * right, 3 wrong, its score) on the mark service as an item of {mark}/v1/user_question_marks,
     * which GET {mark}/v1/user_question_marks/search?$filter=session_id eq S ... answers, paged.
     * Actions are tried in the order added: install this before installExamAnswer.
     */
    public static void installMarking(RestServer server, final String answerBase, final String resourceBase,
                                      final String gatewayBase, final String markBase) {
        final String paperAnswers = answerBase + "/v1/user_paper_answers";
        final String questionMarks = markBase + "/v1/user_question_marks";
        server.addAction("GET", questionMarks + "/search", (request, srv) -> {
            String filter = URLDecoder.decode(String.valueOf(request.query("$filter")), "UTF-8");
            String sessionId = filter.replaceAll(".*session_id eq (\\S+).*", "$1");
            List<ObjectNode> found = srv.store().list(questionMarks);
            found.removeIf(mark -> !sessionId.equals(mark.path("session_id").asText()));
            return RestServer.Response.json(200, RestServer.page(request, found));
        });
        server.addAction("POST", paperAnswers + "/{id}/actions/submit", (request, srv) -> {
            String id = request.pathParam("id");
            ObjectNode paperAnswer = setStatus(srv, paperAnswers, id, 2);
            ObjectNode paper = srv.store().get(resourceBase + "/v2/papers", paperAnswer.path("paper_id").asText());
            double score = 0;
            int total = 0;
            int right = 0;
            for (JsonNode part : paper == null ? JsonNodeFactory.instance.arrayNode() : paper.path("parts")) {
                for (JsonNode paperQuestion : part.path("paper_questions")) {
                    total++;
                    String questionId = paperQuestion.path("id").asText();
                    ObjectNode answer = srv.store().get(answerBase + "/v1/user_question_answers", id + "-" + questionId);
                    ObjectNode question = srv.store().get(resourceBase + "/v5/questions", questionId);
                    boolean isRight = answer != null && question != null && isRight(question, answer);
                    if (isRight) {
                        right++;
                        score += paperQuestion.path("scores").path(0).asDouble();
                    }
                    if (answer != null) {
                        srv.store().put(questionMarks, id + "-" + questionId, JsonNodeFactory.instance.objectNode()
                                .put("session_id", id).put("question_id", questionId).put("status", isRight ? 2 : 3)
                                .put("score", isRight ? paperQuestion.path("scores").path(0).asDouble() : 0));
                    }
                }
            }
            ObjectNode session = JsonNodeFactory.instance.objectNode().put("id", id).put("status", 2)
                    .put("score", score).put("correct_question_number", right).put("total_question_number", total)
                    .put("accuracy", total == 0 ? 0 : right * 100 / total);
            ObjectNode exam = JsonNodeFactory.instance.objectNode().put("pass_model", 0).put("chance", -1);
            ObjectNode result = JsonNodeFactory.instance.objectNode();
            result.set("user_exam_session", session);
            result.set("exam", exam);
            srv.store().put(gatewayBase + "/v1/periodic_exam_session_user/user_exam_session/" + id, "result_and_exam", result);
            ObjectNode marks = JsonNodeFactory.instance.objectNode();
            marks.set("user_exam_session", session);
            marks.putObject("periodic_exam_session").set("exam", exam);
            marks.put("total_session_number", 1).put("can_analysis", true);
            if (paper != null) {
                marks.set("paper", paper);
            }
            srv.store().put(gatewayBase + "/v1/online_exam_user/user_exam_session/" + id, "result_and_question_marks", marks);
            return RestServer.Response.json(200, paperAnswer);
        });
    }

    /** Every choice item's chosen values are its correct choices. */
    private static boolean isRight(ObjectNode question, ObjectNode answer) throws java.io.IOException {
        JsonNode chosen = new com.fasterxml.jackson.databind.ObjectMapper().readTree(answer.path("subs").path(0).path("answer").asText("{}"));
        for (JsonNode item : question.path("content").path("items")) {
            java.util.Set<String> correct = new java.util.TreeSet<>();
            for (JsonNode choice : item.path("choices")) {
                if (choice.path("correct").asBoolean()) {
                    correct.add(choice.path("identifier").asText());
                }
            }
            java.util.Set<String> values = new java.util.TreeSet<>();
            for (JsonNode value : chosen.path(item.path("response_identifier").asText()).path("value")) {
                values.add(value.asText());
            }
            if (correct.isEmpty() || !correct.equals(values)) {
                return false;
            }
        }
        return true;
    }

    private static ArrayNode listByIds(RestServer srv, String collection, JsonNode ids) {
        ArrayNode items = JsonNodeFactory.instance.arrayNode();
        for (JsonNode id : ids) {
            ObjectNode item = srv.store().get(collection, id.asText());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    private static ObjectNode paperAnswer(RestServer srv, String paperAnswers, String id) {
        ObjectNode paperAnswer = srv.store().get(paperAnswers, id);
        if (paperAnswer == null) {
            throw new RestServer.ServerError(404, "EXAM/USER_PAPER_ANSWER_NOT_FOUND", "No paper answer " + id);
        }
        return paperAnswer;
    }

    private static ObjectNode setStatus(RestServer srv, String paperAnswers, String id, int status) {
        ObjectNode paperAnswer = paperAnswer(srv, paperAnswers, id);
        paperAnswer.put("status", status);
        return srv.store().put(paperAnswers, id, paperAnswer);
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
