/*
 * Uploads files through CSTokenUploadDao to a loopback content service. setUp starts the service
 * and makes a cache directory for the test files. token builds the token entity the dao needs from
 * the server's base URL and a fixed path /logs. upload blocks on the dao's observable for its
 * single result. One test uploads random bytes and reads them back over plain HTTP, then uploads
 * an empty file; the other uses a token the service never issued.
 */
package com.nd.apm.cs;

import com.nd.apm.cs.bean.CSTokenUploadRequestEntity;
import com.nd.apm.cs.bean.Dentry;
import com.nd.apm.cs.bean.GetTokenEntity;
import com.nd.smartcan.content.CsLoopback;
import com.nd.smartcan.content.CsManager;
import com.torsavio.smartbaseutils.net.MarsNetException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import servers.ContentService;
import servers.RestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The APM's token upload on the content-service stand-in: a file goes up in 512 KiB chunks and
 * comes back whole; an empty file sends nothing; a token the service does not know is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CSTokenUploadDaoTest {

    private RestServer mServer;
    private File mDir;

    @Before
    public void setUp() throws Exception {
        mServer = CsLoopback.start("apm-eve");
        mDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apm");
        mDir.mkdirs();
    }

    @After
    public void tearDown() {
        CsLoopback.stop(mServer);
    }

    /**
     * Only the server and token vary; policy, date_time and path are fixed, and the path /logs is
     * why the uploaded dentry's path starts with /logs.
     */
    private GetTokenEntity token(String token) {
        GetTokenEntity.DataBean data = new GetTokenEntity.DataBean();
        data.setServer(mServer.getBaseUrl());
        data.setToken(token);
        data.setPolicy("p");
        data.setDate_time("now");
        data.setPath("/logs");
        GetTokenEntity entity = new GetTokenEntity();
        entity.setData(data);
        return entity;
    }

    /**
     * toBlocking().single() waits for exactly one emission; an error comes back as a
     * RuntimeException, and the refused-token test reads the original error from its cause.
     */
    private Dentry upload(GetTokenEntity token, File file, String name) {
        return new CSTokenUploadDao(token, file, name)
                .getObservable(new CSTokenUploadRequestEntity()).toBlocking().single();
    }

    @Test
    public void aFileGoesUpInChunksAndComesBackWhole() throws Exception {
        // 1,200,000 bytes at 524,288 per chunk makes three chunks: two full ones and a last one of
        // 151,424.
        byte[] bytes = new byte[1200000];
        // Seeded, so the content is the same on every run.
        new Random(7).nextBytes(bytes);
        File file = new File(mDir, "trace.zip");
        Files.write(file.toPath(), bytes);
        // A real session from CsManager for service apm and path /logs, so the service accepts
        // this token.
        GetTokenEntity token = token(CsManager.getSession("apm", "/logs").toString());

        Dentry dentry = upload(token, file, "trace.zip");
        assertEquals("/logs/trace.zip", dentry.getPath());
        assertEquals(1200000, ((Number) dentry.getInfo().get("size")).intValue());
        // Downloads the stored file from the static path under apm/logs to compare it byte for
        // byte.
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(mServer.url(ContentService.BASE_PATH + "/static/apm/logs/trace.zip")).build()).execute();
        assertArrayEquals(bytes, response.body().bytes());

        File empty = new File(mDir, "empty.zip");
        Files.write(empty.toPath(), new byte[0]);
        // An empty file yields a null dentry rather than an error.
        assertNull(upload(token, empty, "empty.zip"));
    }

    @Test
    public void anUnknownTokenIsRefused() throws Exception {
        File file = new File(mDir, "small.zip");
        Files.write(file.toPath(), "twelve bytes".getBytes("UTF-8"));
        try {
            upload(token("no-such-token"), file, "small.zip");
            fail("uploaded without a valid token");
        } catch (RuntimeException e) {
            // The 401 arrives as the cause of the rethrown exception.
            assertEquals(401, ((MarsNetException) e.getCause()).getCode());
        }
    }
}
