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
 *        paper answer's session_id) and answers them; a paper handed in refuses
 *        (409 EXAM/PAPER_SUBMITTED);
 *   GET  {base}/v1/user_question_answers/search?$filter=session_id eq S and ...  the answers of
 *        session S, paged as lists are (the filter comes encoded once more than the query).
 * The exam resource service keeps papers and questions as items of {base}/v2/papers and
 * {base}/v5/questions; POST {base}/v2/paper/actions/list, {base}/v5/question/actions/list and
 * {base}/v5/question/stem/actions/list [ids] answer those of the ids that are kept, in order.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ElearningServer {

    private ElearningServer() {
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
                throw new RestServer.ServerError(409, "EXAM/PAPER_SUBMITTED", "The paper is handed in");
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
