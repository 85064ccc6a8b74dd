/*
 * Stand-in actions of the maker's e-learning services (exams and exercises part) on the loopback
 * RestServer, beyond its plain collection rules. Templates, forms and the like are plain items
 * that tests and tries create through the server (e.g. POST {base}/v1/templates
 * {"code":..,"form_id":..}). The actions:
 *   GET {base}/v1/templates/code/{code}  the feedback template stored with that "code";
 *                                        none: 404 FEEDBACK/TEMPLATE_NOT_FOUND.
 */
package servers;

import com.fasterxml.jackson.databind.node.ObjectNode;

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
}
