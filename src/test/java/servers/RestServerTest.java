package servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stand-in keeps what it is sent: collections of JSON items by path, and added actions first. */
public class RestServerTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final OkHttpClient mClient = new OkHttpClient();
    private RestServer mServer;

    @Before
    public void setUp() throws IOException {
        mServer = RestServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void collectionsKeepCreatedUpdatedAndDeletedItems() throws IOException {
        JsonNode created = call("POST", "/v1/notes", "{\"title\":\"a\",\"n\":1}", 201);
        long id = created.get("id").asLong();
        assertEquals("a", created.get("title").asText());
        call("POST", "/v1/notes", "{\"title\":\"b\"}", 201);
        call("POST", "/v1/notes", "{\"title\":\"c\"}", 201);

        assertEquals("a", call("GET", "/v1/notes/" + id, null, 200).get("title").asText());
        JsonNode all = call("GET", "/v1//notes/", null, 200);
        assertEquals(3, all.get("count").asInt());
        assertEquals(3, all.get("items").size());
        JsonNode page = call("GET", "/v1/notes?$offset=1&$limit=1", null, 200);
        assertEquals(1, page.get("items").size());
        assertEquals("b", page.get("items").get(0).get("title").asText());
        assertEquals(3, page.get("count").asInt());

        JsonNode patched = call("PATCH", "/v1/notes/" + id, "{\"n\":2}", 200);
        assertEquals("a", patched.get("title").asText());
        assertEquals(2, patched.get("n").asInt());
        JsonNode replaced = call("PUT", "/v1/notes/" + id, "{\"title\":\"z\"}", 200);
        assertFalse(replaced.has("n"));
        assertEquals(id, replaced.get("id").asLong());

        assertEquals("z", call("DELETE", "/v1/notes/" + id, null, 200).get("title").asText());
        JsonNode missing = call("GET", "/v1/notes/" + id, null, 404);
        assertEquals("REST_SERVER/NOT_FOUND", missing.get("code").asText());
        call("PATCH", "/v1/notes/" + id, "{\"n\":3}", 404);
        assertEquals(2, call("GET", "/v1/notes", null, 200).get("count").asInt());
        assertEquals(0, call("GET", "/v1/other", null, 200).get("count").asInt());
        assertEquals("REST_SERVER/INVALID_ARGUMENT", call("POST", "/v1/notes", "[1]", 400).get("code").asText());
    }

    @Test
    public void actionsAnswerBeforeTheCollectionRules() throws IOException {
        mServer.addAction("POST", "/v1/users/{uid}/actions/**", (request, server) -> {
            server.store().put("/v1/users", request.pathParam("uid"),
                    (com.fasterxml.jackson.databind.node.ObjectNode) request.json());
            return RestServer.Response.json(200, "{\"done\":\"" + request.pathParam("uid") + "\"}");
        });
        mServer.addAction("GET", "/v1/fail", (request, server) -> {
            throw new RestServer.ServerError(403, "X/DENIED", "no");
        });

        assertEquals("7", call("POST", "/v1/users/7/actions/touch/now", "{\"a\":1}", 200).get("done").asText());
        assertEquals(1, call("GET", "/v1/users/7", null, 200).get("a").asInt());
        assertEquals("X/DENIED", call("GET", "/v1/fail", null, 403).get("code").asText());
        assertTrue(mServer.lastRequest().path().equals("/v1/fail"));
        assertEquals("POST /v1/users/7/actions/touch/now", mServer.requests().get(0).toString());
    }

    private JsonNode call(String method, String path, String body, int expectedStatus) throws IOException {
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse("application/json"), body);
        Request request = new Request.Builder().url(mServer.url(path)).method(method, requestBody).build();
        try (Response response = mClient.newCall(request).execute()) {
            assertEquals(method + " " + path, expectedStatus, response.code());
            return MAPPER.readTree(response.body().string());
        }
    }
}
