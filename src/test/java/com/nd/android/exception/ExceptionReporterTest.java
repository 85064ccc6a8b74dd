/*
 * Drives ExceptionReporter against a local REST server. Reports are kept in the DatabaseHelper
 * table and uploaded to the exceptions collection, and an upload empties the table. setUp points
 * the upload host at the server, runs the reporter's work inline, resets the last upload time so
 * the first report may upload, and clears the table. Each test then reads the stored count and the
 * server's collection to see what was kept, dropped and sent.
 */
package com.nd.android.exception;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.coresdk.common.tools.ErrorUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import servers.ExceptionServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reported exceptions are kept in the exception store and uploaded to the loopback report service. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    private static final String BASE = "/apm/v0.1";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        ExceptionServer.install(mServer, BASE);
        GlobalHttpConfig.bindArgument(ExceptionReporter.UPLOAD_HOST_KEY, mServer.url(BASE));
        // Runnable::run executes the reporter's work on the calling thread, so each assert right
        // after a report sees its result.
        ExceptionReporter.setExecutor(Runnable::run);
        // Zero makes the request limit count as passed, so the next report uploads.
        ExceptionReporterUtils.lastUploadMillis = 0;
        DatabaseHelper.instance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete(DatabaseHelper.TABLE, null, null);
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(ExceptionReporter.UPLOAD_HOST_KEY, null);
        mServer.stop();
    }

    private static BusinessException exception(String logger, String code, String message) {
        BusinessException exception = new BusinessException(logger, code, message);
        // A HashMap copy of the single url entry; the uploaded extras show this url beside an
        // added apm_target_os_ver key.
        exception.setExtras(new java.util.HashMap<String, Object>(Collections.singletonMap("url", "/docs/" + message)));
        return exception;
    }

    private long stored() {
        return DatabaseHelper.instance(RuntimeEnvironment.getApplication()).getCount();
    }

    @Test
    public void reportsAreKeptWithinTheRateLimitAndUploadedWhenTheRequestLimitHasPassed() {
        // the first report is uploaded at once; the next ones wait for the request limit (300 s)
        assertTrue(ExceptionReporter.reportException(exception("cs-sdk", "100001", "m1")));
        // Only m1 has reached the server.
        assertEquals(1, mServer.store().list(BASE + "/exceptions").size());
        for (int i = 2; i <= 7; i++) {
            ExceptionReporter.reportException(exception("cs-sdk", "100001", "m" + i));
        }
        ExceptionReporter.reportException(exception("cs-sdk", "100002", "other"));
        // the 7th of the same logger and code within a minute is dropped
        assertEquals(6, stored());
        assertEquals(1, mServer.store().list(BASE + "/exceptions").size());

        // Resetting the upload time lets the next report flush every stored row along with itself.
        ExceptionReporterUtils.lastUploadMillis = 0;
        // the IM reports a broken database through its own helper
        ErrorUtils.uploadError("im db", 2, "last");
        // The upload empties the table.
        assertEquals(0, stored());
        List<ObjectNode> uploaded = mServer.store().list(BASE + "/exceptions");
        // Eight uploads in the order made: m1 from before, the six stored rows, and the report
        // sent through ErrorUtils.
        assertEquals(8, uploaded.size());
        ObjectNode first = uploaded.get(0);
        assertEquals("cs-sdk", first.get("logger").asText());
        assertEquals("100001", first.get("error_code").asText());
        assertEquals("ERROR", first.get("level").asText());
        assertEquals("/docs/m1", first.get("extras").get("url").asText());
        assertTrue(first.get("extras").has("apm_target_os_ver"));
        // Index 6 is the last stored row, and index 7 is the ErrorUtils report, which carries
        // logger im-component.
        assertEquals("other", uploaded.get(6).get("message").asText());
        assertEquals("last", uploaded.get(7).get("message").asText());
        assertEquals("im-component", uploaded.get(7).get("logger").asText());
    }

    @Test
    public void aFailedUploadKeepsTheReports() throws Exception {
        // With the server stopped, the upload fails and the report stays in the table.
        mServer.stop();
        ExceptionReporter.reportException(exception("live-sdk", "3001", "unsent"));
        assertEquals(1, stored());
        // a report without a host is not kept
        GlobalHttpConfig.bindArgument(ExceptionReporter.UPLOAD_HOST_KEY, null);
        // The restarted server starts empty, so a missing collection shows that nothing was sent
        // to it.
        mServer = RestServer.start();
        ExceptionReporterUtils.lastUploadMillis = 0;
        ExceptionReporter.reportException(exception("live-sdk", "3002", "no host"));
        assertFalse(mServer.store().hasCollection(BASE + "/exceptions"));
    }
}
