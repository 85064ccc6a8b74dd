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
 *                                           404 UC/INSTITUTION_NOT_EXIST when none;
 *   POST {base}/sms_codes, {base}/email_codes   {"mobile"|"email","op_type","session_id"}: makes a
 *                                           six-digit code ("sms_code"|"email_code") for that address and operation and keeps it
 *                                           (a test reads it) in {base}/sms_codes or {base}/email_codes
 *                                           under "<address>:<op_type>"; 400 UC/INVALID_SESSION_ID for an
 *                                           unknown session;
 *   POST {base}/sms_codes/actions/valid, {base}/email_codes/actions/valid   checks such a code
 *                                           (400 UC/SMS_CODE_INVALID or UC/EMAIL_CODE_INVALID);
 *   POST {base}/tokens/actions/sms_login   {"mobile","sms_code"}: the token of the account with that
 *                                           mobile once the code of operation 3 is right;
 *   POST {base}/person_accounts/actions/register_by_mobile|register_by_email  a new account (kept in
 *                                           {base}/users, login name the address) once the code of
 *                                           operation 0 is right; answers its token with "account_id";
 *                                           409 UC/ACCOUNT_EXIST when the address has an account;
 *   PUT  {base}/person_accounts/password/actions/reset_by_sms_code|reset_by_email  the session's DES
 *                                           of the client's salted digest, after the code of
 *                                           operation 1, becomes the account's "password_md5";
 *   PUT  {base}/users/{id}/password         signed by that user; old and new salted digests; answers a new token;
 *   PUT  {base}/users/{id}/mobile|email     signed by that user; the new address once its code of
 *                                           operation 2 is right;
 *   POST {base}/users|person_accounts/{id}/third_accounts   signed by that user: binds a third-party
 *                                           account {"open_id","app_id","source_plat"} (listed by the plain
 *                                           GET of that collection); 409 UC/THIRD_ACCOUNT_BOUND when bound;
 *   POST {base}/users|person_accounts/{id}/third_accounts/actions/unbind   signed by that user: removes
 *                                           that binding; 404 UC/THIRD_ACCOUNT_NOT_EXIST when none;
 *   POST {base}/third_tokens                {"open_id","source_plat",..}: the token of the user who bound that
 *                                           third-party account; 404 UC/THIRD_ACCOUNT_NOT_EXIST when nobody did;
 *   POST {base}/person_accounts/{id}/actions/join_org   signed by that account: it becomes a user of
 *                                           the stored organization {"org_id","node_id"} and gets a token (the
 *                                           node is listed in {base}/person_accounts/{id}/node_paths);
 *   POST {base}/tokens/{access_token}/actions/exchange   signed with that token, {"exchange_type","user_id"}:
 *                                           a new token of that same user, an org one for type 1, else a person one;
 *                                           403 UC/AUTH_DENIED for another user;
 *   GET  {base}/organizations/{org}/orgnodes/{node}/users/actions/search?keyword=..   {"items"}: the users
 *                                           kept in .../orgnodes/{node}/users whose nick_name holds the keyword.
 *                                           404 UC/ORG_NOT_EXIST for an unknown organization.
 *   POST|GET {base}/organizations/{org}/orgnodes/{parent}/childnodes   the organization's one tree of
 *                                           nodes, kept in {base}/organizations/{org}/orgnodes (so that
 *                                           GET .../orgnodes/{id} reads a node too): POST adds a node
 *                                           under parent ("parent_id"; its "node_id" is the one sent,
 *                                           else a new id); GET lists the parent's children, paged.
 * The DES and the salted digest are the app's own (SecurityUtil): the stand-in knows no key of its own.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import com.nd.uc.account.internal.util.SecurityUtil;

public final class UcAccountServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();

    private UcAccountServer() {
    }

    private static void installOrgTree(RestServer server, final String base) {
        String childNodes = base + "/organizations/{org_id}/orgnodes/{parent_id}/childnodes";
        server.addAction("POST", childNodes, (request, srv) -> {
            String nodes = base + "/organizations/" + request.pathParam("org_id") + "/orgnodes";
            ObjectNode node = (ObjectNode) request.json();
            node.put("parent_id", Long.parseLong(request.pathParam("parent_id")));
            node = node.has("node_id") ? srv.store().put(nodes, node.path("node_id").asText(), node) : srv.store().create(nodes, node);
            node.put("node_id", node.path("id").asLong());
            return RestServer.Response.json(201, srv.store().put(nodes, node.path("id").asText(), node));
        });
        server.addAction("GET", childNodes, (request, srv) -> {
            List<ObjectNode> children = new ArrayList<ObjectNode>();
            for (ObjectNode node : srv.store().list(base + "/organizations/" + request.pathParam("org_id") + "/orgnodes")) {
                if (request.pathParam("parent_id").equals(node.path("parent_id").asText())) {
                    children.add(node);
                }
            }
            return RestServer.Response.json(200, RestServer.page(request, children));
        });
    }

    public static void install(RestServer server, final String base) {
        installCodes(server, base);
        installPasswords(server, base);
        installThirdAccounts(server, base);
        installThirdLoginAndJoinOrg(server, base);
        server.addAction("GET", base + "/organizations/{org_id}/orgnodes/{node_id}/users/actions/search", (request, srv) -> {
            String keyword = request.query("keyword") == null ? "" : request.query("keyword").toLowerCase(Locale.ROOT);
            ArrayNode items = MAPPER.createArrayNode();
            for (ObjectNode user : srv.store().list(base + "/organizations/" + request.pathParam("org_id") + "/orgnodes/"
                    + request.pathParam("node_id") + "/users")) {
                if (user.path("nick_name").asText().toLowerCase(Locale.ROOT).contains(keyword)) {
                    items.add(user);
                }
            }
            ObjectNode result = MAPPER.createObjectNode();
            result.set("items", items);
            return RestServer.Response.json(200, result);
        });
        installOrgTree(server, base);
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
            ObjectNode time = MAPPER.createObjectNode();
            time.put("server_time", UcSignIn.isoTime(UcSignIn.now(srv, base)));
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

    /** Sending, checking and registering with the SMS and email codes. */
    private static void installCodes(RestServer server, final String base) {
        for (final String kind : new String[]{"sms", "email"}) {
            final String address = "sms".equals(kind) ? "mobile" : "email";
            server.addAction("POST", base + "/" + kind + "_codes", (request, srv) -> {
                JsonNode body = request.json();
                if (srv.store().get(base + "/sessions", body.path("session_id").asText("")) == null) {
                    throw new RestServer.ServerError(400, "UC/INVALID_SESSION_ID", "Unknown session");
                }
                ObjectNode code = MAPPER.createObjectNode().put(address, body.path(address).asText())
                        .put("op_type", body.path("op_type").asInt()).put("session_id", body.path("session_id").asText())
                        .put(kind + "_code", String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
                srv.store().put(base + "/" + kind + "_codes", body.path(address).asText() + ":" + body.path("op_type").asInt(), code);
                return RestServer.Response.json(201, MAPPER.createObjectNode());
            });
            server.addAction("POST", base + "/" + kind + "_codes/actions/valid", (request, srv) -> {
                JsonNode body = request.json();
                checkCode(srv, base, kind, body.path(address).asText(), body.path("op_type").asInt(), body.path(kind + "_code").asText(), false);
                return RestServer.Response.json(200, MAPPER.createObjectNode());
            });
            if ("sms".equals(kind)) {
                server.addAction("POST", base + "/tokens/actions/sms_login", (request, srv) -> {
                    JsonNode body = request.json();
                    checkCode(srv, base, kind, body.path(address).asText(), 3, body.path("sms_code").asText(), true);
                    ObjectNode user = userWith(srv, base, address, body.path(address).asText());
                    if (user == null) {
                        throw new RestServer.ServerError(404, "UC/ACCOUNT_NOT_EXIST", "No account of " + body.path(address).asText());
                    }
                    return RestServer.Response.json(201, UcSignIn.issueToken(srv, base, user.path("id").asLong()));
                });
            }
            server.addAction("POST", base + "/person_accounts/actions/register_by_" + address, (request, srv) -> {
                JsonNode body = request.json();
                String name = body.path(address).asText();
                checkCode(srv, base, kind, name, 0, body.path(kind + "_code").asText(), true);
                if (userWith(srv, base, "login_name", name) != null) {
                    throw new RestServer.ServerError(409, "UC/ACCOUNT_EXIST", "An account of " + name + " exists");
                }
                ObjectNode user = srv.store().create(base + "/users", MAPPER.createObjectNode().put("login_name", name)
                        .put(address, name).put("nick_name", name).put("password", body.path("password").asText()));
                ObjectNode token = UcSignIn.issueToken(srv, base, user.path("id").asLong());
                return RestServer.Response.json(201, token.put("account_id", user.path("id").asText()).put("account_type", "person"));
            });
        }
    }

    /** Password resets with a code, and the signed-in user's password, mobile and email. */
    private static void installPasswords(RestServer server, final String base) {
        for (final String kind : new String[]{"sms", "email"}) {
            final String address = "sms".equals(kind) ? "mobile" : "email";
            server.addAction("PUT", base + "/person_accounts/password/actions/reset_by_" + ("sms".equals(kind) ? "sms_code" : "email"), (request, srv) -> {
                JsonNode body = request.json();
                ObjectNode session = srv.store().get(base + "/sessions", body.path("session_id").asText(""));
                if (session == null) {
                    throw new RestServer.ServerError(400, "UC/INVALID_SESSION_ID", "Unknown session");
                }
                checkCode(srv, base, kind, body.path(address).asText(), 1, body.path(kind + "_code").asText(), true);
                ObjectNode user = userWith(srv, base, address, body.path(address).asText());
                if (user == null) {
                    throw new RestServer.ServerError(404, "UC/ACCOUNT_NOT_EXIST", "No account of " + body.path(address).asText());
                }
                String digest;
                try {
                    digest = SecurityUtil.desDecrypt(session.path("session_key").asText(), body.path("new_password").asText());
                } catch (Exception e) {
                    throw new RestServer.ServerError(400, "UC/PASSWORD_INVALID", "The new password is not encrypted with the session key");
                }
                setPassword(srv, base, user, digest);
                return RestServer.Response.json(200, MAPPER.createObjectNode());
            });
        }
        server.addAction("PUT", base + "/users/{user_id}/password", (request, srv) -> {
            ObjectNode user = signedUser(srv, base, request);
            JsonNode body = request.json();
            String old = body.path("old_password").asText();
            if (!old.equals(user.path("password_md5").asText(null))
                    && !old.equals(SecurityUtil.md5EncryptWithSalt(user.path("password").asText("")))) {
                throw new RestServer.ServerError(400, "UC/PASSWORD_NOT_CORRECT", "The password is not correct");
            }
            setPassword(srv, base, user, body.path("new_password").asText());
            return RestServer.Response.json(200, UcSignIn.issueToken(srv, base, user.path("id").asLong()));
        });
        for (final String kind : new String[]{"sms", "email"}) {
            final String address = "sms".equals(kind) ? "mobile" : "email";
            server.addAction("PUT", base + "/users/{user_id}/" + address, (request, srv) -> {
                ObjectNode user = signedUser(srv, base, request);
                JsonNode body = request.json();
                checkCode(srv, base, kind, body.path("new_" + address).asText(), 2, body.path(kind + "_code").asText(), true);
                user.put(address, body.path("new_" + address).asText());
                srv.store().put(base + "/users", user.path("id").asText(), user);
                return RestServer.Response.json(200, MAPPER.createObjectNode());
            });
        }
    }

    /** The signed-in user's bindings of third-party accounts, kept in {base}/{collection}/{id}/third_accounts. */
    private static void installThirdAccounts(RestServer server, final String base) {
        for (final String collection : new String[]{"users", "person_accounts"}) {
            server.addAction("POST", base + "/" + collection + "/{user_id}/third_accounts", (request, srv) -> {
                ObjectNode user = signedUser(srv, base, request);
                String bindings = base + "/" + collection + "/" + user.path("id").asText() + "/third_accounts";
                JsonNode body = request.json();
                if (bindingOf(srv, bindings, body) != null) {
                    throw new RestServer.ServerError(409, "UC/THIRD_ACCOUNT_BOUND", "That account is bound already");
                }
                ObjectNode binding = MAPPER.createObjectNode();
                for (String field : new String[]{"open_id", "app_id", "source_plat"}) {
                    binding.put(field, body.path(field).asText());
                }
                return RestServer.Response.json(201, srv.store().create(bindings, binding));
            });
            server.addAction("POST", base + "/" + collection + "/{user_id}/third_accounts/actions/unbind", (request, srv) -> {
                ObjectNode user = signedUser(srv, base, request);
                String bindings = base + "/" + collection + "/" + user.path("id").asText() + "/third_accounts";
                ObjectNode binding = bindingOf(srv, bindings, request.json());
                if (binding == null) {
                    throw new RestServer.ServerError(404, "UC/THIRD_ACCOUNT_NOT_EXIST", "That account is not bound");
                }
                srv.store().remove(bindings, binding.path("id").asText());
                return RestServer.Response.json(200, MAPPER.createObjectNode());
            });
        }
    }

    /** Third-party sign-in and joining an organization, for the accounts kept in {base}/users. */
    private static void installThirdLoginAndJoinOrg(RestServer server, final String base) {
        server.addAction("POST", base + "/third_tokens", (request, srv) -> {
            for (ObjectNode user : srv.store().list(base + "/users")) {
                for (String collection : new String[]{"users", "person_accounts"}) {
                    String bindings = base + "/" + collection + "/" + user.path("id").asText() + "/third_accounts";
                    if (bindingOf(srv, bindings, request.json()) != null) {
                        return RestServer.Response.json(201, UcSignIn.issueToken(srv, base, user.path("id").asLong()));
                    }
                }
            }
            throw new RestServer.ServerError(404, "UC/THIRD_ACCOUNT_NOT_EXIST", "Nobody bound that account");
        });
        server.addAction("POST", base + "/tokens/{access_token}/actions/exchange", (request, srv) -> {
            long userId = UcSignIn.userOf(srv, base, request);
            ObjectNode token = srv.store().get(base + "/tokens", request.pathParam("access_token"));
            JsonNode body = request.json();
            if (token == null || token.path("user_id").asLong() != userId || body.path("user_id").asLong() != userId) {
                throw new RestServer.ServerError(403, "UC/AUTH_DENIED", "Not the signed-in user");
            }
            ObjectNode exchanged = UcSignIn.issueToken(srv, base, userId);
            if (body.path("exchange_type").asInt() != 1) {
                exchanged.put("account_id", String.valueOf(userId)).put("account_type", "person");
            }
            return RestServer.Response.json(201, exchanged);
        });
        server.addAction("POST", base + "/person_accounts/{user_id}/actions/join_org", (request, srv) -> {
            ObjectNode user = signedUser(srv, base, request);
            JsonNode body = request.json();
            ObjectNode org = srv.store().get(base + "/organizations", body.path("org_id").asText());
            if (org == null) {
                throw new RestServer.ServerError(404, "UC/ORG_NOT_EXIST", "No organization " + body.path("org_id").asText());
            }
            user.put("org_id", org.path("id").asLong()).put("org_name", org.path("org_name").asText())
                    .put("node_id", body.path("node_id").asLong());
            srv.store().put(base + "/users", user.path("id").asText(), user);
            srv.store().create(base + "/person_accounts/" + user.path("id").asText() + "/node_paths", MAPPER.createObjectNode()
                    .put("org_id", org.path("id").asLong()).put("node_id", body.path("node_id").asLong())
                    .put("node_path", org.path("id").asText() + "/" + body.path("node_id").asText()));
            return RestServer.Response.json(201, UcSignIn.issueToken(srv, base, user.path("id").asLong()));
        });
    }

    private static ObjectNode bindingOf(RestServer srv, String bindings, JsonNode body) {
        for (ObjectNode binding : srv.store().list(bindings)) {
            if (binding.path("open_id").asText().equals(body.path("open_id").asText())
                    && binding.path("source_plat").asText().equals(body.path("source_plat").asText())) {
                return binding;
            }
        }
        return null;
    }

    private static void checkCode(RestServer srv, String base, String kind, String address, int opType, String code, boolean use) {
        String key = address + ":" + opType;
        ObjectNode sent = srv.store().get(base + "/" + kind + "_codes", key);
        if (sent == null || !sent.path(kind + "_code").asText().equals(code)) {
            throw new RestServer.ServerError(400, "UC/" + kind.toUpperCase(Locale.ROOT) + "_CODE_INVALID", "The code is not right");
        }
        if (use) {
            srv.store().remove(base + "/" + kind + "_codes", key);
        }
    }

    private static ObjectNode userWith(RestServer srv, String base, String field, String value) {
        for (ObjectNode user : srv.store().list(base + "/users")) {
            if (value.equals(user.path(field).asText(null))) {
                return user;
            }
        }
        return null;
    }

    /** The user of the path, who must be the one who signed the request. */
    private static ObjectNode signedUser(RestServer srv, String base, RestServer.Request request) {
        ObjectNode user = srv.store().get(base + "/users", request.pathParam("user_id"));
        if (user == null || UcSignIn.userOf(srv, base, request) != user.path("id").asLong()) {
            throw new RestServer.ServerError(403, "UC/AUTH_DENIED", "Not the signed-in user");
        }
        return user;
    }

    private static void setPassword(RestServer srv, String base, ObjectNode user, String digest) {
        user.remove("password");
        user.put("password_md5", digest);
        srv.store().put(base + "/users", user.path("id").asText(), user);
    }
}
