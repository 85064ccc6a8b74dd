/*
 * Stand-in for the maker's RBAC service, as actions on the loopback RestServer (the RBAC SDK's
 * "rbac_baseURL" = server.url(base) + "/"). What users hold is the plain store's items:
 *   {base}/grants  {"user_id","service_tenant_id","component_name","code"}, with an optional
 *                  "sdp_biz_type" (then the grant counts only for requests of that business type,
 *                  the "sdp-biz-type" header);
 *   {base}/roles   {"user_id","role_id","role_name"}.
 * The actions answer for the signed-in user of the request (UcSignIn.userOf, 401 without one):
 *   GET {base}/resources/my/app  {"items":[{"service_tenant_id","resources":[{"code",
 *                                "component_name"}]}],"date":valid until (now + 10 minutes, ms)};
 *   GET {base}/roles/my          {"items":[the user's roles]}.
 */
package servers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RbacServer {

    private static final long VALID_MS = 10 * 60 * 1000L;

    private RbacServer() {
    }

    public static void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/resources/my/app", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            String bizType = request.header("sdp-biz-type");
            Map<String, ArrayNode> byTenant = new LinkedHashMap<String, ArrayNode>();
            for (ObjectNode grant : srv.store().list(base + "/grants")) {
                String grantBizType = grant.path("sdp_biz_type").asText("");
                if (!user.equals(grant.path("user_id").asText())
                        || (!grantBizType.isEmpty() && !grantBizType.equals(bizType))) {
                    continue;
                }
                String tenant = grant.path("service_tenant_id").asText("");
                ArrayNode resources = byTenant.get(tenant);
                if (resources == null) {
                    resources = JsonNodeFactory.instance.arrayNode();
                    byTenant.put(tenant, resources);
                }
                resources.addObject().put("code", grant.path("code").asText())
                        .put("component_name", grant.path("component_name").asText());
            }
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            ArrayNode items = answer.putArray("items");
            for (Map.Entry<String, ArrayNode> tenant : byTenant.entrySet()) {
                ObjectNode item = items.addObject().put("service_tenant_id", tenant.getKey());
                item.set("resources", tenant.getValue());
            }
            answer.put("date", System.currentTimeMillis() + VALID_MS);
            return RestServer.Response.json(200, answer);
        });
        server.addAction("GET", base + "/roles/my", (request, srv) -> {
            String user = String.valueOf(UcSignIn.userOf(srv, ucBase, request));
            ObjectNode answer = JsonNodeFactory.instance.objectNode();
            ArrayNode items = answer.putArray("items");
            for (ObjectNode role : srv.store().list(base + "/roles")) {
                if (user.equals(role.path("user_id").asText())) {
                    items.add(role);
                }
            }
            return RestServer.Response.json(200, answer);
        });
    }
}
