/*
 * Runs ClientResource against a local RestServer whose base URL is bound to the TestBaseUrl
 * placeholder. The tests cover the placeholders, fields, headers and options that shape a request,
 * and how failures map to ResourceException statuses and error info. They also cover how
 * SecurityDelegate's before-send handler signs each attempt, how an error handler triggers one
 * resend, and how a network interceptor can rewrite and resend a request. Setup and teardown bind
 * and unbind the placeholder and clear the before-send handler, because both live in global state.
 */
package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.smartcan.commons.util.dataRelay.BizConstant;
import com.nd.smartcan.commons.util.dataRelay.BizContextManager;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.apache.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** ClientResource against the loopback stand-in: addresses, bodies, errors and the signing hooks. */
@RunWith(RobolectricTestRunner.class)
public class ClientResourceTest {

    /**
     * Target type for JSON bodies; its fields match the server's keys title and n, plus the id the
     * server assigns on create.
     */
    public static class Note {
        public long id;
        public String title;
        public int n;
    }

    private RestServer mServer;

    @Before
    public void setUp() throws IOException {
        mServer = RestServer.start();
        // Binds the placeholder globally, so any ClientResource address containing ${TestBaseUrl}
        // expands to this server's /v1.
        GlobalHttpConfig.bindArgument("TestBaseUrl", mServer.url("/v1"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument("TestBaseUrl", null);
        // The before-send handler is global; left set, it would sign requests in later tests.
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(null);
        mServer.stop();
    }

    @Test
    public void placeholdersFieldsAndHeadersMakeTheRequest() throws ResourceException {
        ClientResource create = new ClientResource("${TestBaseUrl}/notes");
        create.addField("title", "a b");
        create.addField("n", 1);
        create.addHeader("sdp-biz-type", "x");
        // The same header name in another case replaces the first value, so the server sees one
        // sdp-biz-type header holding y.
        create.addHeader("SDP-BIZ-TYPE", "y");
        Note note = create.post(Note.class);
        assertEquals("a b", note.title);
        assertEquals("y", mServer.lastRequest().header("sdp-biz-type"));
        assertEquals(1, mServer.lastRequest().headers("sdp-biz-type").size());
        // Fields added one by one are sent as a JSON body, so the content type starts with
        // application/json.
        assertTrue(mServer.lastRequest().header("Content-Type").startsWith("application/json"));

        ClientResource read = new ClientResource("${TestBaseUrl}/notes/${id}?q=${q}");
        // Placeholders can also be bound on one resource; the bound query value is escaped, so
        // x&y=z arrives as the single q parameter instead of splitting at & and =.
        read.bindArgument("id", note.id);
        read.bindArgument("q", "x&y=z");
        assertEquals("a b", read.get(Note.class).title);
        assertEquals("x&y=z", mServer.lastRequest().query("q"));

        Map<String, Object> patch = new HashMap<>();
        patch.put("n", 5);
        ClientResource update = new ClientResource(mServer.url("/v1/notes/" + note.id));
        // patch sends the map as the body and returns the parsed reply, with n now 5.
        assertEquals(5, update.patch(patch, Note.class).n);
        ClientResource replace = new ClientResource(mServer.url("/v1/notes/" + note.id));
        // addField with a single string sends that text as the raw body.
        replace.addField("{\"title\":\"raw\"}");
        assertEquals("raw", replace.put(Note.class).title);
        // After the one create, the list reply reports a count of 1.
        assertTrue(new ClientResource("${TestBaseUrl}/notes").get().contains("\"count\":1"));
        assertEquals("raw", new ClientResource("${TestBaseUrl}/notes/" + note.id).delete(Note.class).title);

        IBizContext bizContext = BizContextManager.getInstance().createBizContext();
        bizContext.putValue("sdp-biz-type", "vote", BizConstant.BizFlag.ADD_HTTP_HEADER);
        // Only values flagged ADD_HTTP_HEADER become headers; the unflagged note value stays out
        // of the request.
        bizContext.putValue("note", "not a header", null);
        Map<String, Object> options = new HashMap<>();
        // _maf_header adds fixed headers, and _maf_biz_context names a context by id whose flagged
        // values are added as headers too.
        options.put("_maf_header", Collections.singletonMap("sdp-app-id", "app"));
        options.put("_maf_biz_context", bizContext.getId());
        ClientResource withOptions = new ClientResource("${TestBaseUrl}/notes");
        withOptions.setOptions(options);
        withOptions.get();
        assertEquals("app", mServer.lastRequest().header("sdp-app-id"));
        assertEquals("vote", mServer.lastRequest().header("sdp-biz-type"));
        assertNull(mServer.lastRequest().header("note"));
    }

    @Test
    public void failuresBecomeResourceExceptionsWithStatusAndErrorInfo() throws IOException {
        try {
            new ClientResource("${TestBaseUrl}/notes/99").get();
            fail();
        } catch (ResourceException e) {
            // An HTTP error keeps its status, and the server's JSON code and message become the
            // extra error info.
            assertEquals(404, e.getStatus().getCode());
            assertEquals("REST_SERVER/NOT_FOUND", e.getExtraErrorInfo().getCode());
            assertEquals("No item at /v1/notes/99", e.getExtraErrorInfo().getMessage());
        }
        try {
            // A placeholder with no bound value fails with CONNECTOR_ERROR_UNKNOWN, and the
            // message names the placeholder.
            new ClientResource("${UnboundBaseUrl}/notes").get();
            fail();
        } catch (ResourceException e) {
            assertEquals(Status.CONNECTOR_ERROR_UNKNOWN, e.getStatus());
            assertTrue(e.getMessage().contains("UnboundBaseUrl"));
        }
        int freePort;
        // Opening and closing a socket on port 0 yields a port that was just free, so the next
        // request finds nothing listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            freePort = socket.getLocalPort();
        }
        try {
            new ClientResource("http://127.0.0.1:" + freePort + "/x").get();
            fail();
        } catch (ResourceException e) {
            // A refused connection maps to the network-connection-failed status and carries no
            // server error info.
            assertEquals(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode(), e.getStatus().getCode());
            assertNull(e.getExtraErrorInfo());
        }
    }

    @Test
    public void requestsAreSignedBeforeSendingAndResentOnceWhenAnErrorHandlerFixesThem() throws ResourceException {
        final AtomicInteger signed = new AtomicInteger();
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(new IFinalBeforeSendHandler() {
            @Override
            public void handle(IExtendedRequestDelegate request) {
                // The signature ends with a call counter, so each send attempt carries a new
                // number: the first attempt gets 1 and its resend gets 2.
                request.setRequestHead("Authorization", "MAC " + request.getHost() + " " + request.getURI()
                        + " " + request.getMethod() + " " + signed.incrementAndGet());
            }
        });
        // The secure action accepts only a signature ending in 2, so the first attempt fails with
        // 401 and TOKEN_EXPIRED.
        mServer.addAction("GET", "/v1/secure", (request, server) ->
                request.header("Authorization").endsWith(" 2")
                        ? RestServer.Response.json(200, "{\"ok\":true}")
                        : RestServer.Response.error(401, "AUTH/TOKEN_EXPIRED", "expired"));
        final AtomicInteger handled = new AtomicInteger();
        SecurityDelegate.getInstance().addErrorHandler(new ErrorHandler() {
            @Override
            public int handle(IRequestDelegate request, ResourceException e) {
                // Returning 0 lets other errors pass through; returning 1 for TOKEN_EXPIRED makes
                // ClientResource send the request again.
                if (e.getExtraErrorInfo() == null || !"AUTH/TOKEN_EXPIRED".equals(e.getExtraErrorInfo().getCode())) {
                    return 0;
                }
                handled.incrementAndGet();
                return 1;
            }
        });

        assertEquals("{\"ok\":true}", new ClientResource("${TestBaseUrl}/secure?a=1").get());
        assertEquals(1, handled.get());
        String host = mServer.getBaseUrl().substring("http://".length());
        // The signed line holds the host, the path with its query, the value 0 that getMethod
        // gives for this GET, and the count 2 of the resend.
        assertEquals("MAC " + host + " /v1/secure?a=1 0 2", mServer.lastRequest().header("Authorization"));

        ClientResource noAuth = new ClientResource("${TestBaseUrl}/notes");
        // The _maf_no_authorization option skips signing, so no Authorization header is sent even
        // though the handler is still set.
        noAuth.setOptions(Collections.singletonMap("_maf_no_authorization", true));
        noAuth.get();
        assertNull(mServer.lastRequest().header("Authorization"));

        try {
            // The counter is already past 2, so neither this attempt nor its resend matches the
            // server's check. The handler ran once more, making 2, and was not asked again after
            // the resend failed, so the 401 surfaces.
            new ClientResource("${TestBaseUrl}/secure").get();
            fail();
        } catch (ResourceException e) {
            assertEquals(401, e.getStatus().getCode());
            assertEquals(2, handled.get());
        }
    }

    @Test
    public void networkInterceptorsCanRewriteAndResendTheRequest() throws ResourceException {
        // The check passes only when both the path id and the body's session_id are good, so the
        // interceptor has to fix both.
        mServer.addAction("POST", "/v1/sessions/{sid}/check", (request, server) ->
                "good".equals(request.pathParam("sid")) && "good".equals(request.json().get("session_id").asText())
                        ? RestServer.Response.json(200, "{\"valid\":true}")
                        : RestServer.Response.error(400, "UC/INVALID_SESSION_ID", "bad session"));
        ClientResource cr = new ClientResource("${TestBaseUrl}/sessions/bad/check");
        cr.addField("session_id", "bad");
        cr.getNetworkInterceptors().add(new Interceptor() {
            @Override
            public HttpResponse intercept(Chain chain) throws ResourceException {
                try {
                    // The first attempt goes out as built, with bad in both the path and the body.
                    return chain.proceed(chain.getNetworkRequest());
                } catch (ResourceException e) {
                    assertEquals("UC/INVALID_SESSION_ID", e.getExtraErrorInfo().getCode());
                    // The interceptor edits the same network request in place, swapping the path
                    // segment and the JSON body before proceeding again.
                    chain.getNetworkRequest().resetUrl(chain.getNetworkRequest().getUrl().replace("/bad/", "/good/"));
                    chain.getNetworkRequest().output(new TypedJson("{\"session_id\":\"good\"}"));
                    return chain.proceed(chain.getNetworkRequest());
                }
            }
        });
        assertEquals("{\"valid\":true}", cr.post());
        // Exactly two requests reach the server: the refused one and the rewritten resend.
        assertEquals(2, mServer.requests().size());
    }
}
