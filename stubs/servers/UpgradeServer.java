/*
 * Stand-in for the maker's app release service (the in-app update's check and package download),
 * on the loopback RestServer. It keeps what it is sent:
 *   POST {base}/packages        stores the request body (an APK) and answers its "id", "url"
 *                               (where it is downloaded), "md5" and "size";
 *   GET  {base}/packages/{id}   answers the stored bytes;
 *   POST {base}/releases        (plain collection) a release: "appid", "ver", "vername", "notes",
 *                               "isbeta", "isforce", "url", "md5", "size", optional "patch";
 *   GET  {base}/api/release     ?appid=&cver=: the release of that app with the highest "ver"
 *                               (404 when the app has none).
 */
package servers;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.MessageDigest;
import java.util.Base64;

public final class UpgradeServer {

    public static final String BASE_PATH = "/upgrade/v2/app";

    private UpgradeServer() {
    }

    public static void install(RestServer server, String base) {
        server.addAction("POST", base + "/packages", (request, srv) -> {
            byte[] data = request.bodyBytes();
            ObjectNode item = JsonNodeFactory.instance.objectNode();
            item.put("data", Base64.getEncoder().encodeToString(data));
            item.put("md5", md5(data));
            item.put("size", data.length);
            ObjectNode stored = srv.store().create(base + "/packages", item);
            ObjectNode answer = stored.deepCopy();
            answer.remove("data");
            answer.put("url", srv.url(base + "/packages/" + stored.path("id").asText()));
            return RestServer.Response.json(201, answer);
        });
        server.addAction("GET", base + "/packages/{id}", (request, srv) -> {
            ObjectNode item = srv.store().get(base + "/packages", request.pathParam("id"));
            if (item == null) {
                return RestServer.Response.error(404, "UPGRADE/NOT_FOUND", "no package " + request.pathParam("id"));
            }
            byte[] data = Base64.getDecoder().decode(item.path("data").asText());
            return RestServer.Response.bytes(200, data, "application/vnd.android.package-archive");
        });
        server.addAction("GET", base + "/api/release", (request, srv) -> {
            String appId = request.query("appid");
            ObjectNode newest = null;
            for (ObjectNode release : srv.store().list(base + "/releases")) {
                if (release.path("appid").asText().equals(appId)
                        && (newest == null || release.path("ver").asInt() > newest.path("ver").asInt())) {
                    newest = release;
                }
            }
            if (newest == null) {
                return RestServer.Response.error(404, "UPGRADE/NOT_FOUND", "no release of app " + appId);
            }
            return RestServer.Response.json(200, newest);
        });
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
