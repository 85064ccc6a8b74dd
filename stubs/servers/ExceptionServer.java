/*
 * Stand-in for the maker's exception-report service, as an action on the loopback RestServer
 * (the GlobalHttpConfig argument "ExceptionUploadUrl" = server.url(base)):
 *   POST {base}/exceptions  a gzip'ed JSON array of reports (Content-Encoding: gzip): each report
 *                           is kept in {base}/exceptions; a body that is no gzip'ed JSON array
 *                           answers 400 EXCEPTION/INVALID_BODY.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

public final class ExceptionServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ExceptionServer() {
    }

    public static void install(RestServer server, final String base) {
        server.addAction("POST", base + "/exceptions", (request, srv) -> {
            JsonNode reports;
            try {
                reports = MAPPER.readTree(new GZIPInputStream(new ByteArrayInputStream(request.bodyBytes())));
            } catch (java.io.IOException e) {
                throw new RestServer.ServerError(400, "EXCEPTION/INVALID_BODY", e.getMessage());
            }
            if (reports == null || !reports.isArray()) {
                throw new RestServer.ServerError(400, "EXCEPTION/INVALID_BODY", "not an array of reports");
            }
            for (JsonNode report : reports) {
                srv.store().create(base + "/exceptions", (ObjectNode) report);
            }
            ObjectNode answer = MAPPER.createObjectNode();
            answer.put("count", reports.size());
            return RestServer.Response.json(201, answer);
        });
    }
}
