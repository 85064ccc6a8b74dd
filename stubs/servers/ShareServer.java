/*
 * Stand-in for the short-link service of the share panel, as actions on the loopback RestServer
 * (the http argument SocialShareShortUrlHost = server.url(base)):
 *   POST {base}/v0.1/shorturls {url, biz_type}  keeps the link under a new id and answers it with
 *        short_url = {host}{base}/s/{id}; a request with no url is refused (400 SHARE/NO_URL);
 *   GET  {base}/s/{id}  sends the caller on to the kept link (302), 404 when there is none.
 */
package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class ShareServer {

    private ShareServer() {
    }

    public static void install(RestServer server, final String base) {
        final String links = base + "/v0.1/shorturls";
        server.addAction("POST", links, (request, srv) -> {
            JsonNode body = request.json();
            String url = body.path("url").asText("");
            if (url.isEmpty()) {
                throw new RestServer.ServerError(400, "SHARE/NO_URL", "There is no link to shorten");
            }
            ObjectNode link = srv.store().create(links, ((ObjectNode) body).deepCopy());
            link.put("short_url", srv.url(base) + "/s/" + link.path("id").asText());
            return RestServer.Response.json(201, link);
        });
        server.addAction("GET", base + "/s/{id}", (request, srv) -> {
            ObjectNode link = srv.store().get(links, request.pathParam("id"));
            if (link == null) {
                throw new RestServer.ServerError(404, "SHARE/NO_LINK", "There is no such link");
            }
            return new RestServer.Response(302, "").header("Location", link.path("url").asText());
        });
    }
}
