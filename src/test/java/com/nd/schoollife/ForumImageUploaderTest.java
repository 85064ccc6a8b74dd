/*
 * Uploads through ForumImageUploader to a loopback server with the forum routes under /forum,
 * reading the stored dentries back from the content-service collection in the store. An upload
 * with no signed-in user must fail with 401. After amy signs in, a PNG, a GIF, and a video with
 * its thumbnail are uploaded. Each lands under /forum/ followed by amy's uid and its file name.
 * The image session is static, so setUp and tearDown both reset it; tearDown also signs out and
 * unbinds the forum host.
 */
package com.nd.schoollife;

import android.graphics.Bitmap;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.ui.ForumImageUploader;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.nio.file.Files;

import servers.ContentService;
import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The forum's uploads to the content service in the user's forum session: a picture (scaled
 * into the upload cache, with its size), a GIF as it is, a video with its picture into the post's
 * addition; without a signed-in user no session is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumImageUploaderTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        ForumImageUploader.resetImageSession();
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
    }

    @After
    public void tearDown() {
        ForumImageUploader.resetImageSession();
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void uploadsPicturesAndVideosToTheUsersFolder() throws Exception {
        try {
            // Runs before any sign-in; the refusal arrives as a DaoException with code 401, not as
            // a null result.
            new ForumImageUploader().uploadImage(picture("early.png", 10, 10).getPath());
            fail("uploaded without a signed-in user");
        } catch (DaoException expected) {
            assertEquals(401, expected.getCode());
        }
        long amy = Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");

        // A 100x80 PNG keeps its size in the returned info, and its dentry path is built from
        // amy's uid and the file name.
        ForumImageInfo photo = new ForumImageUploader().uploadImage(picture("photo.png", 100, 80).getPath());
        assertEquals(100, photo.getWidth());
        assertEquals(80, photo.getHeight());
        assertEquals("/forum/" + amy + "/photo.png", dentry(photo.getId()).path("path").asText());
        // The normal-size URL asks for size 480 of the uploaded dentry.
        assertTrue(photo.getNormalSizeUrl().contains("dentryId=" + photo.getId() + "&size=480"));
        // The scaled copy written to the upload cache must be gone after the upload, leaving the
        // folder empty.
        assertTrue(new File(ForumImageUploader.getUploadCacheDir(RuntimeEnvironment.getApplication())).list().length == 0);

        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smile.gif");
        // These bytes are written unchanged, and the stored size must equal their length, so the
        // GIF is sent as it is rather than re-encoded.
        byte[] oneDot = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
        Files.write(gif.toPath(), oneDot);
        String gifId = new ForumImageUploader().uploadImage(gif.getPath()).getId();
        assertEquals(oneDot.length, dentry(gifId).path("info").path("size").asInt());
        assertEquals("/forum/" + amy + "/smile.gif", dentry(gifId).path("path").asText());
        // An empty path does not throw; it returns info whose id is null.
        assertTrue(new ForumImageUploader().uploadImage("").getId() == null);

        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // The video file is 2048 zero bytes, and its length is what AttachInfo receives as the
        // size.
        Files.write(clip.toPath(), new byte[2048]);
        File thumb = picture("clip.png", 32, 24);
        JSONObject addition = new JSONObject();
        // uploadVideo stores the clip and its thumbnail and writes a video object into addition,
        // returning the clip's dentry id.
        String videoId = new ForumImageUploader().uploadVideo(
                new AttachInfo(2, "", clip.getPath(), 12, 0, 0, clip.length(), "", thumb.getPath()), addition);
        JSONObject video = addition.getJSONObject("video");
        assertEquals(videoId, video.getString("videoid"));
        assertEquals("/forum/" + amy + "/clip.mp4", dentry(videoId).path("path").asText());
        assertEquals(12, video.getInt("duration"));
        // The mime written for this .mp4 file is video/mp4.
        assertEquals("video/mp4", video.getString("mime"));
        // The thumbnail is a 32x24 PNG; its width goes into video.image, and its own dentry sits
        // beside the clip in amy's folder.
        assertEquals(32, video.getJSONObject("image").getInt("width"));
        assertEquals("/forum/" + amy + "/clip.png",
                dentry(video.getJSONObject("image").getString("imageid")).path("path").asText());
    }

    /**
     * Reads a stored dentry by id from the content-service collection in the loopback store.
     */
    private ObjectNode dentry(String dentryId) {
        return mServer.store().get(ContentService.BASE_PATH + "/dentries", dentryId);
    }

    /**
     * Writes a solid-colour PNG of the given size into the app's files directory and returns the
     * file.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3080c0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
