/*
 * Uploads two temporary photo files through CsUploader against an album loopback that is started
 * in setUp and stopped in tearDown, so each test gets a fresh service. Each file is read back from
 * the content service's static path to prove its bytes arrived. The test then checks that the
 * upload session cached under "biz" holds the user's folder and an expiry in the future. It also
 * checks that an empty local path fails with UploadPhotoException.
 */
package com.nd.module_cloudalbum.sdk.cs;

import com.nd.module_cloudalbum.AlbumLoopback;
import com.nd.module_cloudalbum.sdk.bean.session.Session;
import com.nd.module_cloudalbum.sdk.constant.exceptions.UploadPhotoException;
import com.nd.module_cloudalbum.sdk.domain.pilot.SessionManager2;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ClientResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import servers.ContentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Photo files put into the content service with the album service's folder and tokens, and the
 * upload sessions it hands out.
 */
@RunWith(RobolectricTestRunner.class)
public class CsUploaderTest {
    /**
     * TemporaryFolder creates the photo files and removes them after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private AlbumLoopback mLoopback;

    @Before
    public void setUp() throws Exception {
        mLoopback = AlbumLoopback.start();
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void photosGoIntoTheUsersFolderWithAnUploadToken() throws Exception {
        String folder = "/albums/" + mLoopback.uid;
        for (String name : new String[]{"beach.jpg", "hill.jpg"}) {
            File photo = mFolder.newFile(name);
            Files.write(photo.toPath(), ("bytes of " + name).getBytes(StandardCharsets.UTF_8));

            Dentry dentry = CsUploader.uploadPhotoSync(photo.getPath(), null);

            // The expected remote name is the user's folder plus the local path with every slash
            // turned into an underscore, so a local "/tmp/x/beach.jpg" becomes
            // "/albums/<uid>/_tmp_x_beach.jpg".
            assertEquals(folder + "/" + photo.getPath().replace("/", "_"), dentry.getPath());
            // The uploaded file is fetched back with a GET on the content service's static path,
            // so the check covers the stored bytes and not just the returned dentry.
            String kept = new ClientResource(mLoopback.server.url(ContentService.BASE_PATH + "/static/cloudalbum" + dentry.getPath())).get();
            assertEquals("bytes of " + name, kept);
        }

        // The session was handed out during the uploads above, so it must carry the same folder
        // the dentries were placed in.
        Session session = SessionManager2.getInstance().getSession("biz");
        assertEquals(folder, session.getPath());
        assertTrue(session.getExpireAt() > System.currentTimeMillis());

        try {
            CsUploader.uploadPhotoSync("", null);
            fail("an empty file name was uploaded");
        } catch (UploadPhotoException e) {
            // The reason is read from the exception's cause, not from the UploadPhotoException
            // itself.
            assertEquals("empty remote path", e.getCause().getMessage());
        }
    }
}
