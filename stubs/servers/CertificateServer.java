/*
 * Stand-in actions of the maker's certificate service on the loopback RestServer, beyond its
 * plain collection rules. A user's certificates are items of {base}/v1/users/{user_id}/certificates
 * (GET one, PUT one whole with its new "status"), their files of {base}/v1/users/{user_id}/certificate_files
 * ({"dentry_id"}), the places of an address of {base}/v1/areas ({"code","name","parent_code"}),
 * as a test or try creates them; a certificate is bound to what earns it (an exam...) by its
 * "object_id". The actions:
 *   GET  {base}/v1/users/{user_id}/certificates?object_id=  the user's certificates bound to that
 *        object (all of them without object_id), as a list;
 *   GET  {base}/v1/certificate_users/{user_id}  the user's kept application details, or {} for a
 *        user who has none yet;
 *   POST {base}/v1/user_certificates  keeps the application (an item of that collection) and puts
 *        the user's certificate under review (status 2); an unknown certificate: 404.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public final class CertificateServer {

    private CertificateServer() {
    }

    public static void install(RestServer server, final String base) {
        server.addAction("GET", base + "/v1/users/{user_id}/certificates", (request, srv) -> {
            String objectId = request.query("object_id");
            List<ObjectNode> bound = new ArrayList<ObjectNode>();
            for (ObjectNode certificate : srv.store().list(base + "/v1/users/" + request.pathParam("user_id") + "/certificates")) {
                if (objectId == null || objectId.equals(certificate.path("object_id").asText())) {
                    bound.add(certificate);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, bound));
        });
        server.addAction("GET", base + "/v1/certificate_users/{user_id}", (request, srv) -> {
            ObjectNode user = srv.store().get(base + "/v1/certificate_users", request.pathParam("user_id"));
            return RestServer.Response.json(200, user == null ? JsonNodeFactory.instance.objectNode() : user);
        });
        server.addAction("POST", base + "/v1/user_certificates", (request, srv) -> {
            JsonNode application = request.json();
            String certificates = base + "/v1/users/" + application.path("user_id").asText() + "/certificates";
            ObjectNode certificate = srv.store().get(certificates, application.path("certificate_id").asText());
            if (certificate == null) {
                return RestServer.Response.error(404, "CERTIFICATE/NOT_FOUND", "No such certificate");
            }
            certificate.put("status", 2);
            srv.store().put(certificates, application.path("certificate_id").asText(), certificate);
            return RestServer.Response.json(201, srv.store().create(base + "/v1/user_certificates", (ObjectNode) application));
        });
    }
}
