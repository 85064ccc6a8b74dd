/*
 * Stand-in actions of the maker's e-learning services (exams and exercises part) on the loopback
 * RestServer, beyond its plain collection rules. Templates, forms and the like are plain items
 * that tests and tries create through the server (e.g. POST {base}/v1/templates
 * {"code":..,"form_id":..}). The actions:
 *   GET {base}/v1/templates/code/{code}  the feedback template stored with that "code";
 *                                        none: 404 FEEDBACK/TEMPLATE_NOT_FOUND.
 *   GET {base}/v1/server_time            the answer service's time: this machine's clock, as the
 *                                        services write a time ("yyyy-MM-dd'T'HH:mm:ss.SSSZ").
 */
package servers;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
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
    public static void installExamAnswer(RestServer server, String base) {
        server.addAction("GET", base + "/v1/server_time", (request, srv) -> RestServer.Response.json(200,
                JsonNodeFactory.instance.objectNode().put("time",
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()))));
    }
}
