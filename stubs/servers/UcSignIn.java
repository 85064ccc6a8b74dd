/*
 * Stand-in for the maker's UC (user center) sign-in service, as actions on the loopback
 * RestServer. Accounts, users and organizations are plain items that tests and tries create
 * through the server like any other (POST {base}/users {"login_name":..,"password":..,
 * "nick_name":..,"org_exinfo":{"org_id":..}}, POST {base}/organizations {"org_name":..}); there
 * are no built-in accounts. The actions:
 *   POST {base}/tokens          {"login_name","password"}: checks the stored account and answers a
 *                               new MAC token {"user_id","account_type":"org","access_token","mac_key",
 *                               "mac_algorithm","refresh_token","expires_at","server_time"}; kept in
 *                               {base}/tokens.
 *                               Unknown account: 404 UC/ACCOUNT_NOT_EXIST; wrong password:
 *                               400 UC/PASSWORD_NOT_CORRECT.
 *   GET  {base}/users/{id}      the stored user without its password, with "user_id";
 *   GET  {base}/organizations/{id}  the stored organization with "org_id".
 * The two GETs need a valid "Authorization: MAC id=..,nonce=..,mac=.." header: mac is
 * Base64(HMAC-SHA256(mac_key, nonce\nMETHOD\nURI\nHOST\n)) with the token's key; a missing or
 * wrong one answers 401 UC/AUTH_INVALID_TOKEN; a nonce whose time ("millis:random") is more than
 * five minutes off the service's clock answers 401 UC/AUTH_INVALID_TIMESTAMP. Other services'
 * actions can check a request the same way with userOf(server, base, request).
 * The service's clock is the JVM's plus the "offset_ms" of the item {base}/server_clock/offset
 * (none: 0), so a test can set it apart from the client's.
 * A password set through UcAccountServer is kept as the client's own salted digest
 * ("password_md5", made by the app's SecurityUtil); the login's plain password is digested the same way.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.uc.account.internal.util.SecurityUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UcSignIn {

    /** The path the UC service answers under by default ("BaseUrl" = server.url(BASE_PATH)). */
    public static final String BASE_PATH = "/v0.93";

    private static final long TOKEN_LIFETIME = 7L * 24 * 3600 * 1000;
    private static final long NONCE_TIME_TOLERANCE = 5L * 60 * 1000;
    private static final Pattern MAC_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final SecureRandom RANDOM = new SecureRandom();

    private UcSignIn() {
    }

    /**
     * Adds the UC actions under base (e.g. "/v0.93").
     */
    public static void install(RestServer server, final String base) {
        server.addAction("POST", base + "/tokens", (request, srv) -> login(srv, base, request));
        server.addAction("GET", base + "/users/{user_id}", (request, srv) -> {
            userOf(srv, base, request);
            ObjectNode user = srv.store().get(base + "/users", request.pathParam("user_id"));
            if (user == null) {
                throw new RestServer.ServerError(404, "UC/USER_NOT_EXIST", "No user " + request.pathParam("user_id"));
            }
            user.remove("password");
            user.set("user_id", user.get("id"));
            return RestServer.Response.json(200, user);
        });
        server.addAction("GET", base + "/organizations/{org_id}", (request, srv) -> {
            userOf(srv, base, request);
            ObjectNode org = srv.store().get(base + "/organizations", request.pathParam("org_id"));
            if (org == null) {
                throw new RestServer.ServerError(404, "UC/ORG_NOT_EXIST", "No organization " + request.pathParam("org_id"));
            }
            org.set("org_id", org.get("id"));
            return RestServer.Response.json(200, org);
        });
    }

    private static RestServer.Response login(RestServer server, String base, RestServer.Request request) {
        JsonNode body = request.json();
        String loginName = body == null ? null : body.path("login_name").asText(null);
        String password = body == null ? null : body.path("password").asText(null);
        if (loginName == null || password == null) {
            throw new RestServer.ServerError(400, "UC/INVALID_ARGUMENT", "login_name and password are required");
        }
        ObjectNode account = null;
        for (ObjectNode user : server.store().list(base + "/users")) {
            if (loginName.equals(user.path("login_name").asText(null))) {
                account = user;
                break;
            }
        }
        if (account == null) {
            throw new RestServer.ServerError(404, "UC/ACCOUNT_NOT_EXIST", "No account " + loginName);
        }
        if (!password.equals(account.path("password").asText(null))
                && !SecurityUtil.md5EncryptWithSalt(password).equals(account.path("password_md5").asText(null))) {
            throw new RestServer.ServerError(400, "UC/PASSWORD_NOT_CORRECT", "The password is not correct");
        }
        return RestServer.Response.json(201, issueToken(server, base, account.get("id").asLong()));
    }

    /**
     * A new MAC token of the user, kept in {base}/tokens under its access token.
     */
    static ObjectNode issueToken(RestServer server, String base, long userId) {
        long now = now(server, base);
        ObjectNode token = JsonNodeFactory.instance.objectNode();
        token.put("user_id", userId);
        token.put("account_type", "org");
        token.put("access_token", randomHex(16));
        token.put("mac_key", randomHex(16));
        token.put("mac_algorithm", "hmac-sha-256");
        token.put("refresh_token", randomHex(16));
        token.put("expires_at", isoTime(now + TOKEN_LIFETIME));
        token.put("server_time", isoTime(now));
        server.store().put(base + "/tokens", token.get("access_token").asText(), token);
        return token;
    }

    /**
     * Checks the request's MAC Authorization header against the tokens kept under base and
     * answers the signed-in user's id; throws a 401 error when it is missing or wrong.
     */
    public static long userOf(RestServer server, String base, RestServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.trim().startsWith("MAC ")) {
            throw unauthorized("The request is not signed");
        }
        Map<String, String> fields = new java.util.HashMap<String, String>();
        Matcher matcher = MAC_FIELD.matcher(authorization);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
        String id = fields.get("id");
        ObjectNode token = id == null ? null : server.store().get(base + "/tokens", id);
        if (token == null) {
            throw unauthorized("Unknown token");
        }
        String nonce = fields.get("nonce");
        String content = nonce + "\n" + request.method() + "\n" + uriOf(request) + "\n" + request.host() + "\n";
        if (nonce == null || !hmacSha256(token.get("mac_key").asText(), content).equals(fields.get("mac"))) {
            throw unauthorized("The mac does not match");
        }
        String nonceTime = nonce.substring(0, Math.max(nonce.indexOf(':'), 0));
        if (!nonceTime.matches("\\d{1,18}") || Math.abs(Long.parseLong(nonceTime) - now(server, base)) > NONCE_TIME_TOLERANCE) {
            throw new RestServer.ServerError(401, "UC/AUTH_INVALID_TIMESTAMP", "The nonce time is off the server's clock");
        }
        return token.get("user_id").asLong();
    }

    /**
     * The service's clock: the JVM's plus the offset a test set in {base}/server_clock/offset.
     */
    static long now(RestServer server, String base) {
        ObjectNode clock = server.store().get(base + "/server_clock", "offset");
        return System.currentTimeMillis() + (clock == null ? 0 : clock.path("offset_ms").asLong());
    }

    private static RestServer.ServerError unauthorized(String message) {
        return new RestServer.ServerError(401, "UC/AUTH_INVALID_TOKEN", message);
    }

    /**
     * The request's path and query as the client signed them.
     */
    private static String uriOf(RestServer.Request request) {
        return request.path() + (request.rawQuery() == null ? "" : "?" + request.rawQuery());
    }

    static String hmacSha256(String key, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String isoTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(time));
    }
}
