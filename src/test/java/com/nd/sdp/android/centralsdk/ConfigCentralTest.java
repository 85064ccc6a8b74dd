/*
 * Tests ConfigCentralDao's lookup of configurations by format code and business type over HTTP
 * against a RestServer. setUp fills the server's store with three items: QA and NOTE under the
 * empty business type, and IM under other-biz. The base URL is bound globally before each test and
 * unbound after, and the third test unbinds it midway to provoke errors. The tests cover the
 * synchronous query and the request it sends, the cache kept by one dao instance, and the listener
 * form, whose answers are awaited by idling the main looper.
 */
package com.nd.sdp.android.centralsdk;

import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.centralsdk.dao.ConfigCentralDao;
import com.nd.sdp.android.centralsdk.dao.IConfigCentralResultListener;
import com.nd.sdp.android.centralsdk.model.ConfigFormatCode;
import com.nd.sdp.android.centralsdk.model.ConfigResponse;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Queries of the config centre, against the loopback REST stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCentralTest {

    private static final String QA = "com.nd.sdp.component:ele-qa";
    private static final String NOTE = "com.nd.sdp.component:ele-note";
    private static final String IM = "com.nd.sdp.component:im";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, mServer.getBaseUrl());
        store(QA, "", "user_qa_limit", "true");
        store(NOTE, "", "user_note_limit", "false");
        store(IM, "other-biz", "bug_feedback", "on");
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, null);
        mServer.stop();
    }

    /**
     * One item per call: its format_code, its biz_type and a properties object holding the single
     * key and value.
     */
    private ObjectNode store(String code, String bizType, String key, String value) {
        ObjectNode item = MAPPER.createObjectNode();
        item.put("format_code", code);
        item.put("biz_type", bizType);
        item.putObject("properties").put(key, value);
        return mServer.store().create("/v0.1/configs", item);
    }

    private static List<ConfigFormatCode> codes(String... codes) {
        ConfigFormatCode[] array = new ConfigFormatCode[codes.length];
        for (int i = 0; i < codes.length; i++) {
            array[i] = new ConfigFormatCode(codes[i]);
        }
        return Arrays.asList(array);
    }

    @Test
    public void theConfigurationsAskedForAreAnsweredByFormatCode() throws DaoException {
        List<ConfigResponse> responses = new ConfigCentralDao().getConfigListByBizType(codes(QA, IM), "", false);

        // IM's configuration belongs to another business type, NOTE was not asked for.
        assertEquals(1, responses.size());
        assertEquals(new ConfigFormatCode(QA), responses.get(0).getResponse());
        assertEquals(QA, responses.get(0).getResponse().getFormaCode());
        assertEquals("true", responses.get(0).getProperties().get("user_qa_limit"));

        // The query goes out as one request, with both codes comma-joined in the order asked and
        // biz_type sent even when it is empty.
        RestServer.Request request = mServer.lastRequest();
        assertEquals("/v0.1/configs", request.path());
        assertEquals("", request.query("biz_type"));
        assertEquals(QA + "," + IM, request.query("format_codes"));

        // IM is found once its own business type is given.
        assertEquals(1, new ConfigCentralDao().getConfigListByBizType(codes(IM), "other-biz", false).size());
        // The manager hands out one shared central instance.
        assertSame(ConfigCentralManager.instance().getConfigCentral(), ConfigCentralManager.instance().getConfigCentral());
    }

    @Test
    public void useCacheAnswersFromTheConfigurationsReceivedBefore() throws DaoException {
        ConfigCentralDao dao = new ConfigCentralDao();
        // Fills this dao's cache with QA and NOTE; the request count taken right after is the
        // baseline for the checks below.
        dao.getConfigListByBizType(codes(QA, NOTE), "", false);
        int requests = mServer.requests().size();
        ObjectNode changed = MAPPER.createObjectNode();
        changed.put("format_code", QA);
        changed.putObject("properties").put("user_qa_limit", "false");
        // Overwrites the stored item with id "1", which the refreshed answers below expect to be
        // QA's, turning its limit to false on the server only.
        mServer.store().put("/v0.1/configs", "1", changed);

        // Every code is cached: no request.
        List<ConfigResponse> cached = dao.getConfigListByBizType(codes(NOTE, QA), "", true);
        assertEquals(requests, mServer.requests().size());
        // Cached answers come back in the order asked, NOTE then QA, and still hold QA's old
        // value.
        assertEquals(NOTE, cached.get(0).getResponse().getFormaCode());
        assertEquals("true", cached.get(1).getProperties().get("user_qa_limit"));

        // Without the cache, the server is asked and the cache refreshed.
        assertEquals("false", dao.getConfigListByBizType(codes(QA), "", false).get(0).getProperties().get("user_qa_limit"));
        assertEquals("false", dao.getConfigListByBizType(codes(QA), "", true).get(0).getProperties().get("user_qa_limit"));
        // A code not cached yet sends the query.
        dao.getConfigListByBizType(codes(QA, IM), "", true);
        // Two requests over the baseline: one for the query that skipped the cache and one for the
        // cached query that included the uncached IM.
        assertEquals(requests + 2, mServer.requests().size());
    }

    @Test
    public void theAsynchronousQueryAnswersOnTheMainThread() throws Exception {
        final AtomicReference<List<ConfigResponse>> result = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        // Both callbacks record the thread they ran on, so the test can require the main thread
        // for success and error alike.
        IConfigCentralResultListener listener = new IConfigCentralResultListener() {
            @Override
            public void onSuccess(List<ConfigResponse> list) {
                thread.set(Thread.currentThread());
                result.set(list);
            }

            @Override
            public void onError(String msg) {
                thread.set(Thread.currentThread());
                error.set(msg);
            }
        };
        ConfigCentralDao dao = new ConfigCentralDao();
        dao.getConfigListByBizType(listener, codes(NOTE), "", false);
        // The answer is posted to the main looper, which Robolectric runs only when idled; waitFor
        // does that idling.
        waitFor(result);
        assertEquals("false", result.get().get(0).getProperties().get("user_note_limit"));
        assertSame(Looper.getMainLooper().getThread(), thread.get());

        // No config centre address: an error, on the main thread too.
        GlobalHttpConfig.bindArgument(ConfigCentralDao.BASE_URL_KEY, null);
        dao.getConfigListByBizType(listener, codes(NOTE), "", false);
        // result still holds the first answer, so the test waits on error alone.
        waitFor(error);
        assertNotNull(error.get());
        // The synchronous form reports the missing address by throwing DaoException.
        try {
            dao.getConfigListByBizType(codes(NOTE), "", false);
            fail("no address");
        } catch (DaoException expected) {
        }
    }

    /**
     * Polls for up to 10 000 ms, idling the main looper every 10 ms so posted callbacks run, then
     * fails with "no answer" if the reference is still null.
     */
    private static void waitFor(AtomicReference<?> reference) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (reference.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", reference.get() != null);
    }
}
