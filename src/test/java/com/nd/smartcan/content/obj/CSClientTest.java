/*
 * Exercises CSClient's static API against a content server started by CsLoopback for the "box"
 * service. An IGetToken built in setUp hands out one session token for every request. Uploads go
 * through uploadSync and uploadCoverSync, and lookups and removals through list, getByPath,
 * deleteByPath and deleteById. Downloads and decryption report to the Plain and Bytes listeners,
 * which complete CompletableFutures, so each test waits on get with a 20 second limit. Task rows
 * are checked through CSClient.getTasks and TaskOrmDao. setUp must run first because the session
 * comes from the running server.
 */
package com.nd.smartcan.content.obj;

import com.nd.smartcan.content.CsLoopback;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IBytesDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IDecryptListener;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.core.restful.ResourceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import servers.ContentService;
import servers.RestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * CSClient's rules on the content-service stand-in: token uploads, cover by id, folder listing
 * and delete, byte-range download by temporary URL, the task table, and the encryptions refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CSClientTest {

    private RestServer mServer;
    private IGetToken mToken;

    @Before
    public void setUp() throws Exception {
        mServer = CsLoopback.start("dan");
        // The session is fetched once, so every token this test hands out is the same string.
        final String session = CsManager.getSession("box", "/files").toString();
        // the business service's tokens: on the stand-in, a session of the content service
        mToken = new IGetToken() {
            @Override
            public TokenInfo getToken(TokenType type, String path, String dentryId, String params) {
                TokenInfo info = new TokenInfo();
                info.token = session;
                info.policy = "p";
                info.dateTime = "now";
                info.expireAt = "later";
                return info;
            }
        };
    }

    @After
    public void tearDown() {
        CsLoopback.stop(mServer);
    }

    @Test
    public void filesAreKeptListedCoveredAndRead() throws Exception {
        // "op1" is the key later given to getTasks, so this upload, the next one and the cover are
        // all counted under it.
        Dentry a = CSClient.uploadSync("box", "alpha".getBytes(StandardCharsets.UTF_8), "/files/a.txt", "op1", 0, mToken, null);
        CSClient.uploadSync("box", "beta".getBytes(StandardCharsets.UTF_8), "/files/b.txt", "op1", 1, mToken, null);
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.txt");
        Files.write(cover.toPath(), "alpha 2".getBytes(StandardCharsets.UTF_8));
        Dentry covered = CSClient.uploadCoverSync("box", cover.getPath(), a.getDentryId(), "op1", 0, mToken, null);
        assertEquals(a.getDentryId(), covered.getDentryId());

        List<Dentry> files = CSClient.list("box", "/files", null, null, null, null, null);
        // Two files, not three: the cover replaced a.txt instead of adding an entry.
        assertEquals(2, files.size());
        // Three successful upload tasks under "op1": two uploadSync calls plus one
        // uploadCoverSync.
        assertEquals(3, CSClient.getTasks("op1", TaskInfo.STATUS_SUCCESS, TaskInfo.TYPE_UPLOAD).size());

        File read = CSClient.downloadByIdSync("box", a.getDentryId(), new File(cover.getParent(), "a.txt").getPath(),
                "op2", 0, mToken, null);
        assertEquals("alpha 2", new String(Files.readAllBytes(read.toPath()), StandardCharsets.UTF_8));

        CSClient.deleteByPath("box", "/files/b.txt", null, null);
        assertEquals(1, CSClient.list("box", "/files", null, null, null, null, null).size());
        // Any exception is accepted here, while the last-but-one test checks the 404 status
        // itself.
        try {
            CSClient.getByPath("box", "/files/b.txt", null, null);
            fail("a deleted file is not there");
        } catch (Exception expected) {
            // the service answers 404
        }
    }

    @Test
    public void aTokenWithoutASessionGoesWithTheListAndTheDelete() throws Exception {
        Dentry a = CSClient.uploadSync("box", "alpha".getBytes(StandardCharsets.UTF_8), "/files/a.txt", "op1", 0, mToken, null);
        String token = mToken.getToken(null, null, null, null).token;
        CSClient.list("box", "/files", null, null, null, mToken, null);
        // lastRequest is the list call just made, and the token travels as a query parameter.
        assertEquals(token, mServer.lastRequest().query("token"));
        CSClient.deleteById("box", a.getDentryId().toString(), mToken, null);
        assertEquals(token, mServer.lastRequest().query("token"));
    }

    @Test
    public void rangeOfAPublicFileByItsTemporaryUrl() throws Exception {
        Dentry dentry = CSClient.uploadSync("box", "0123456789".getBytes(StandardCharsets.UTF_8), "/files/digits.txt", "",
                1, mToken, null);
        // A temporary URL is the service's download path plus the dentry id.
        String tempUrl = ContentService.BASE_PATH + "/download?dentryId=" + dentry.getDentryId();
        final CompletableFuture<byte[]> bytes = new CompletableFuture<>();
        final CompletableFuture<byte[]> plain = new CompletableFuture<>();
        // The range is inclusive at both ends: in "0123456789", start 2 and end 5 give the four
        // bytes "2345". With "none", the raw bytes and the decrypted bytes are the same.
        CSClient.downloadByTempUrl("box", tempUrl, "none", null, 2, 5, new Bytes(bytes), new Plain(plain));
        assertArrayEquals("2345".getBytes(StandardCharsets.UTF_8), bytes.get(20, TimeUnit.SECONDS));
        assertArrayEquals("2345".getBytes(StandardCharsets.UTF_8), plain.get(20, TimeUnit.SECONDS));

        // an encryption this client does not know is refused before anything is fetched
        final CompletableFuture<byte[]> refused = new CompletableFuture<>();
        // Bytes completes the refused future through onNotifyFail, while this listener ignores
        // both outcomes.
        CSClient.downloadByTempUrl("box", tempUrl, "aes", "key", 0, 3, new Bytes(refused), new IDecryptListener() {
            @Override
            public void onNotifySuccess(String localPath, byte[] data) {
            }

            @Override
            public void onNotifyFail(String localPath, Exception e) {
            }
        });
        try {
            refused.get(20, TimeUnit.SECONDS);
            fail("aes is not known");
        } catch (java.util.concurrent.ExecutionException e) {
            // ExecutionException wraps the exception passed to onNotifyFail, and its message names
            // the accepted encryption 'none'.
            assertTrue(e.getCause().getMessage().contains("'none'"));
        }
        // A task id that was never recorded gives null, not an exception.
        assertEquals(null, CSClient.getTaskInfo(UUID.randomUUID().toString()));
    }

    @Test
    public void twoRangesOfOneUrlAreDownloadedApart() throws Exception {
        Dentry dentry = CSClient.uploadSync("box", "0123456789".getBytes(StandardCharsets.UTF_8), "/files/digits.txt", "",
                1, mToken, null);
        String tempUrl = ContentService.BASE_PATH + "/download?dentryId=" + dentry.getDentryId();
        CompletableFuture<byte[]> head = new CompletableFuture<>();
        CompletableFuture<byte[]> tail = new CompletableFuture<>();
        // Each call returns its own task id, so two ranges of one URL stay apart: 0 to 3 gives
        // "0123" and 6 to 9 gives "6789".
        String first = CSClient.downloadByTempUrl("box", tempUrl, 0, 3, new Bytes(head));
        String second = CSClient.downloadByTempUrl("box", tempUrl, 6, 9, new Bytes(tail));
        assertNotEquals(first, second);
        assertArrayEquals("0123".getBytes(StandardCharsets.UTF_8), head.get(20, TimeUnit.SECONDS));
        assertArrayEquals("6789".getBytes(StandardCharsets.UTF_8), tail.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void aWholePlainFileIsDecryptedToItsBytes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.txt");
        Files.write(file.toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        final CompletableFuture<byte[]> plain = new CompletableFuture<>();
        // With "none" and no key, the decrypted result is the file's bytes unchanged.
        CSClient.decryptFile(file.getPath(), "none", null, new Plain(plain));
        assertArrayEquals("plain".getBytes(StandardCharsets.UTF_8), plain.get(20, TimeUnit.SECONDS));
    }

    @Test
    public void aPathWithSpacesAndSignsIsFoundAndAMissingOneGivesTheServiceError() throws Exception {
        // Space, ampersand and hash all carry meaning inside a URL, so finding the same dentry by
        // this path shows the path is escaped on the way out.
        Dentry stored = CSClient.uploadSync("box", "x".getBytes(StandardCharsets.UTF_8), "/files/a b&c#d.txt", "op1", 0,
                mToken, null);
        assertEquals(stored.getDentryId(), CSClient.getByPath("box", "/files/a b&c#d.txt", null, null).getDentryId());
        try {
            CSClient.getByPath("box", "/files/none.txt", null, null);
            fail("no such file");
        } catch (ResourceException e) {
            // A missing path surfaces as ResourceException carrying the service's 404 status.
            assertEquals(404, e.getStatus().getCode());
        }
    }

    @Test
    public void aTaskKeptAgainUnderItsIdUpdatesItsRow() {
        TaskRecord running = new TaskRecord();
        running.setTaskId("again");
        running.setTaskType(TaskInfo.TYPE_DOWNLOAD);
        running.setStatus(TaskInfo.STATUS_RUNNING);
        // Both creates report success for the same task id and type, and the query returns the
        // later status, so the second create updates the row instead of adding one.
        assertTrue(TaskOrmDao.create(running));
        TaskRecord done = new TaskRecord();
        done.setTaskId("again");
        done.setTaskType(TaskInfo.TYPE_DOWNLOAD);
        done.setStatus(TaskInfo.STATUS_SUCCESS);
        assertTrue(TaskOrmDao.create(done));
        assertEquals(TaskInfo.STATUS_SUCCESS, TaskOrmDao.queryByTaskId("again", TaskInfo.TYPE_DOWNLOAD).getStatus());
    }

    /**
     * Completes its future with the decrypted bytes on success, or with the exception on failure;
     * a CompletableFuture keeps only its first completion.
     */
    private static final class Plain implements IDecryptListener {
        private final CompletableFuture<byte[]> mResult;

        Plain(CompletableFuture<byte[]> result) {
            mResult = result;
        }

        @Override
        public void onNotifySuccess(String localPath, byte[] data) {
            mResult.complete(data);
        }

        @Override
        public void onNotifyFail(String localPath, Exception e) {
            mResult.completeExceptionally(e);
        }
    }

    /**
     * Only data and failure complete the future, while progress and success are ignored, so the
     * future holds the first data array delivered.
     */
    private static final class Bytes implements IBytesDownLoadProcessListener {
        private final CompletableFuture<byte[]> mResult;

        Bytes(CompletableFuture<byte[]> result) {
            mResult = result;
        }

        @Override
        public void onNotifyData(String taskId, byte[] data) {
            mResult.complete(data);
        }

        @Override
        public void onNotifyProgress(String taskId, long progress, long total, float speed) {
        }

        @Override
        public void onNotifySuccess(String taskId, File file) {
        }

        @Override
        public void onNotifyFail(String taskId, Exception e) {
            mResult.completeExceptionally(e);
        }
    }
}
