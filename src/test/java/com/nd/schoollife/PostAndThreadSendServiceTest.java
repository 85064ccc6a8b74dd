/*
 * Drives the send service end to end against a loopback REST server that hosts both the forum and
 * the comment-interaction routes, and records each of the service's broadcasts in mStatuses as a
 * type:status string. Each send is started through a static starter, and handleNextIntent then
 * handles the queued intent on the test thread; after that the test polls until two more statuses
 * have arrived. All three sends share one server store and one status list, so the later asserts
 * depend on the earlier sends having run first, in this order.
 */
package com.nd.schoollife;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.schoollife.ui.ForumImageUploader;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.CmtIrtServer;
import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts and replies sent in the background: the sending, then sent or failed broadcasts; a post
 * goes out with its uploaded picture and comment switch and shows on its section's time line; a
 * reply names its section; a picture that cannot be read fails the post with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAndThreadSendServiceTest {

    private RestServer mServer;
    /**
     * Never cleared, and each send adds two entries, so the expected size grows by two per send:
     * 2, then 4, then 6.
     */
    private final List<String> mStatuses = new ArrayList<>();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores -1 for any extra the broadcast lacks. As the asserts show, a post reports
            // type 0 and a reply type 1, and status 1 comes before 0 on success or 2 on failure.
            mStatuses.add(intent.getIntExtra(PostAndThreadSendService.SERVICE_SEND_TYPE, -1) + ":"
                    + intent.getIntExtra(PostAndThreadSendService.SERVICE_SEND_STATUS, -1));
        }
    };

    @Before
    public void setUp() throws Exception {
        // Reset in both setUp and tearDown, so image-upload state does not carry from one test
        // into another.
        ForumImageUploader.resetImageSession();
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        CmtIrtServer.install(mServer, "/cmtirt");
        // The forum base URL is bound with a trailing slash and the cmtirt host without one;
        // tearDown binds both keys back to null.
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, mServer.url("/cmtirt"));
        // Filters on the send action alone, so unrelated broadcasts never reach mStatuses.
        RuntimeEnvironment.getApplication().registerReceiver(mReceiver,
                new IntentFilter(PostAndThreadSendService.BROADCAST_SENDPOST_ACTION));
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse order; the logout is added because the test signs a user in.
        RuntimeEnvironment.getApplication().unregisterReceiver(mReceiver);
        ForumImageUploader.resetImageSession();
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void sendsPostsAndReplies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // signUp returns the new user's id, which is later matched against the stored post's uid.
        long amy = Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
        // A real 60x40 PNG written to the app's files directory, so the upload can read it; its
        // width of 60 is checked in the post's addition JSON.
        File photo = new File(app.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Posts to section s1 with one picture. The false argument is checked below against the
        // comment switch stored for this post.
        PostAndThreadSendService.startSendPostService(app, "s1", "Exams", "Good luck",
                new ArrayList<>(Collections.singletonList(photo.getPath())), null, false, null);
        // Under Robolectric the starter only queues the intent, so nothing is sent until it is
        // handled here.
        handleNextIntent();
        // Polls until both statuses for this send have been recorded.
        Screen.waitFor(() -> mStatuses.size() == 2);
        assertEquals("[0:1, 0:0]", mStatuses.toString());
        ObjectNode post = mServer.store().list("/forum/posts").get(0);
        assertEquals(amy, post.path("uid").asLong());
        assertEquals("Good luck", post.path("article").asText());
        // One picture was sent, so image_list holds a single id, and that id keys the imageSize
        // map inside the addition string.
        String imageId = post.path("image_list").asText();
        assertEquals(60, new JSONObject(post.path("addition").asText()).getJSONObject("imageSize")
                .getJSONObject(imageId).getInt("width"));
        String postId = post.path("id").asText();
        assertFalse(mServer.store().get("/cmtirt/v0.1/comment_switches/FORUM", postId).path("comment_switch").asBoolean());
        // Reads the post back through the content service to check that it is listed first on
        // section s1's time line, with its title.
        assertEquals("Exams", new ForumContentService().loadSectionPosts("s1", 0, 20).getList().get(0).getMainPost().getTitle());

        // Replies to the post just stored, naming section s1, which the reply's addition must
        // carry.
        PostAndThreadSendService.startSendThreadService(app, null, "s1", "Thanks", null, postId);
        handleNextIntent();
        Screen.waitFor(() -> mStatuses.size() == 4);
        ObjectNode reply = mServer.store().list("/forum/threads").get(0);
        assertEquals(postId, reply.path("post_id").asText());
        assertEquals("s1", new JSONObject(reply.path("addition").asText()).getString("sectionId"));

        // missing.png is never written, so reading the picture fails; this send must end with
        // status 2, a toast, and no new post or thread.
        PostAndThreadSendService.startSendPostService(app, "s1", "Lost", "No picture",
                new ArrayList<>(Arrays.asList(new File(app.getFilesDir(), "missing.png").getPath())), null, true, null);
        handleNextIntent();
        Screen.waitFor(() -> mStatuses.size() == 6);
        assertEquals("[0:1, 0:0, 1:1, 1:0, 0:1, 0:2]", mStatuses.toString());
        assertEquals("Something the post needs is missing", ShadowToast.getTextOfLatestToast());
        // Still only the first post, and the reply count is unchanged at one.
        assertEquals(1, mServer.store().list("/forum/posts").size());
        assertTrue(mServer.store().list("/forum/threads").size() == 1);
    }

    /**
     * Takes the next queued start-service intent and runs the IntentService's handling on the test
     * thread. Each call consumes one queued intent, so it follows each start exactly once.
     */
    private static void handleNextIntent() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(PostAndThreadSendService.class, started).create().handleIntent();
    }
}
