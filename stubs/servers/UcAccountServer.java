/*
 * Stand-in for the few actions of the maker's UC service that the UC SDK needs beyond sign-in
 * (UcSignIn), on the loopback RestServer; everything else is the server's plain store:
 *   POST {base}/sessions                    a new session {"session_id","session_key","normal":true},
 *                                           kept in {base}/sessions under its id;
 *   GET  {base}/server/time                 {"server_time"} (now, as the service writes times);
 *   POST {base}/tokens/{refresh_token}/actions/refresh   the token with that refresh token is
 *                                           replaced by a new one (UcSignIn's form);
 *                                           401 UC/AUTH_INVALID_TOKEN when none;
 *   POST {base}/account_public_infos/actions/batch  {"login_credentials":[..]}: the public info
 *                                           {"login_credential","account_id","account_type","nick_name"}
 *                                           of each stored user whose login_name is one of them;
 *   POST {base}/users/bind_relation/actions/check   {"org_user_code","bind_mobile_email"}:
 *                                           {"is_bind"}: a stored user has that code and that
 *                                           mobile or email;
 *   POST {base}/tokens/actions/clone        {"access_token","nonce","mac","user_id"}: a login token
 *                                           made by the signed-in client (its MAC over
 *                                           POST {base}/tokens/{access_token}/actions/clone);
 *                                           answers a new token of that user, 401
 *                                           UC/AUTH_INVALID_TOKEN when the token or MAC is wrong;
 *   GET  {base}/institutions/actions/search the stored institution (POST {base}/institutions
 *                                           {"inst_id","app_id",...}) whose app_id is the query's,
 *                                           404 UC/INSTITUTION_NOT_EXIST when none.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class UcAccountServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private UcAccountServer() {
    }

    public static void install(RestServer server, final String base) {
        server.addAction("POST", base + "/sessions", (request, srv) -> {
            ObjectNode session = MAPPER.createObjectNode();
            String id = UUID.randomUUID().toString();
            session.put("session_id", id);
            session.put("session_key", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            session.put("normal", true);
            srv.store().put(base + "/sessions", id, session);
            return RestServer.Response.json(201, session);
        });
        server.addAction("POST", base + "/tokens/{refresh_token}/actions/refresh", (request, srv) -> {
            String refreshToken = request.pathParam("refresh_token");
            for (ObjectNode token : srv.store().list(base + "/tokens")) {
                if (refreshToken.equals(token.path("refresh_token").asText(null))) {
                    srv.store().remove(base + "/tokens", token.path("access_token").asText());
                    return RestServer.Response.json(201, UcSignIn.issueToken(srv, base, token.path("user_id").asLong()));
                }
            }
            throw new RestServer.ServerError(401, "UC/AUTH_INVALID_TOKEN", "Unknown refresh token");
        });
        server.addAction("POST", base + "/account_public_infos/actions/batch", (request, srv) -> {
            Set<String> credentials = new HashSet<String>();
            for (JsonNode credential : request.json().path("login_credentials")) {
                credentials.add(credential.asText());
            }
            ObjectNode answer = MAPPER.createObjectNode();
            ArrayNode items = answer.putArray("items");
            for (ObjectNode user : srv.store().list(base + "/users")) {
                String loginName = user.path("login_name").asText(null);
                if (credentials.contains(loginName)) {
                    items.addObject().put("login_credential", loginName).put("account_id", user.path("id").asLong())
                            .put("account_type", "org").put("nick_name", user.path("nick_name").asText(""));
                }
            }
            return RestServer.Response.json(200, answer);
        });
        server.addAction("POST", base + "/users/bind_relation/actions/check", (request, srv) -> {
            String code = request.json().path("org_user_code").asText("");
            String credential = request.json().path("bind_mobile_email").asText("");
            boolean bound = false;
            for (ObjectNode user : srv.store().list(base + "/users")) {
                bound |= code.equals(user.path("org_user_code").asText(null))
                        && (credential.equals(user.path("mobile").asText(null)) || credential.equals(user.path("email").asText(null)));
            }
            return RestServer.Response.json(200, MAPPER.createObjectNode().put("is_bind", bound));
        });
        server.addAction("POST", base + "/tokens/actions/clone", (request, srv) -> {
            JsonNode body = request.json();
            String accessToken = body.path("access_token").asText("");
            ObjectNode token = srv.store().get(base + "/tokens", accessToken);
            String content = body.path("nonce").asText("") + "\nPOST\n" + base + "/tokens/" + accessToken
                    + "/actions/clone\n" + request.host() + "\n";
            if (token == null || token.path("user_id").asLong() != body.path("user_id").asLong()
                    || !UcSignIn.hmacSha256(token.path("mac_key").asText(), content).equals(body.path("mac").asText())) {
                throw new RestServer.ServerError(401, "UC/AUTH_INVALID_TOKEN", "The login token is not valid");
            }
            return RestServer.Response.json(201, UcSignIn.issueToken(srv, base, token.path("user_id").asLong()));
        });
        server.addAction("GET", base + "/server/time", (request, srv) -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            ObjectNode time = MAPPER.createObjectNode();
            time.put("server_time", format.format(new Date()));
            return RestServer.Response.json(200, time);
        });
        server.addAction("GET", base + "/institutions/actions/search", (request, srv) -> {
            String appId = request.query("app_id");
            for (ObjectNode institution : srv.store().list(base + "/institutions")) {
                if (appId != null && appId.equals(institution.path("app_id").asText(null))) {
                    return RestServer.Response.json(200, institution);
                }
            }
            throw new RestServer.ServerError(404, "UC/INSTITUTION_NOT_EXIST", "No institution of app " + appId);
        });
    }
}
