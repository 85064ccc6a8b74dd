/*
 * Checks ForumContentService against a loopback server with the forum routes under /forum and the
 * comment-and-interaction routes under /cmtirt. The test seeds posts and replies straight into the
 * server store, and adds a praise and a comment through the CmtIrt services. It then reads the
 * data back through the service: section post lists with counters and attachments, the per-user
 * offline caches, and reply lists with comment counts. It also covers the calls that return
 * nothing without sending a request, and the call that throws on a 404. setUp binds both hosts
 * globally; tearDown unbinds them, signs out and stops the server.
 */
package com.nd.schoollife;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import servers.CmtIrtServer;
import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The forum's contents: a section's posts with their counters, pictures and video; the posts kept
 * for offline per user and list; a post's replies, newest first, with their comments; and what the
 * service refuses or skips.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumContentServiceTest {

    private RestServer mServer;
    private final ForumContentService mService = new ForumContentService();

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        CmtIrtServer.install(mServer, "/cmtirt");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, mServer.url("/cmtirt"));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        GlobalHttpConfig.bindArgument(CmtIrtRequireUrl.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void loadsKeepsAndRepliesToPosts() throws Exception {
        // Both users exist on the server but only amy signs in; ben serves as an author id and as
        // the praised post's owner.
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        Loopback.signIn("amy");
        // Exams, by ben in s1 with active_time 100, lists two dentries, d1 and d2. Its addition
        // gives their formats and a size only for d1 (40x30).
        String exams = post("s1", ben, "Exams", 100, "d1,d2",
                "{\"d1\":\"png\",\"d2\":\"jpg\",\"imageSize\":{\"d1\":{\"width\":40,\"height\":30}}}");
        // Sports, by amy in s1 with active_time 200, has no images and a video: id v1, 12 seconds,
        // 2048 bytes, with a 320x240 picture i1.
        post("s1", amy, "Sports", 200, null,
                "{\"video\":{\"videoid\":\"v1\",\"duration\":12,\"size\":2048,\"image\":{\"imageid\":\"i1\",\"width\":320,\"height\":240}}}");
        // Music is in section s2 and must not appear in s1's list.
        post("s2", amy, "Music", 300, null, null);
        // One praise on Exams, sent while amy is signed in, so Exams' praise counter reads 1 and
        // Sports' stays 0.
        CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
        praise.setBizType("FORUM");
        praise.setObjectType("OBJECT");
        praise.setObjectId(exams);
        praise.setObjectUid(ben);
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);

        // Offset 0, page size 20. Sports (active_time 200) is expected before Exams (100), and
        // Music from s2 is absent.
        PostInfoBeanList posts = mService.loadSectionPosts("s1", 0, 20);
        assertEquals("[Sports, Exams]", titles(posts));
        PostInfoBean sports = posts.getList().get(0);
        PostInfoBean examsPost = posts.getList().get(1);
        assertEquals("v1", sports.getAttachInfo().getVideoId());
        assertEquals(12, sports.getAttachInfo().getDuration());
        assertEquals(0, sports.getCounter().getPraise());
        assertEquals(1, examsPost.getCounter().getPraise());
        // Both dentries become images, but only d1 had an imageSize entry, so only the first
        // image's width is checked, at 40.
        assertEquals(2, examsPost.getImageList().size());
        assertEquals(40, examsPost.getImageList().get(0).getWidth());
        // The small-size URL for d2 names its dentry id and size 160.
        assertTrue(examsPost.getImageList().get(1).getSmallSizeUrl().contains("dentryId=d2&size=160"));

        mService.saveAllPosts(posts, amy);
        // Saving an empty list for the same user must leave the earlier saved list in place, as
        // the next check shows.
        mService.saveAllPosts(new PostInfoBeanList(), amy);
        assertEquals("[Sports, Exams]", titles(mService.loadCachedAllPosts(amy)));
        // The cached copy keeps image sizes as well as titles.
        assertEquals(40, mService.loadCachedAllPosts(amy).getList().get(1).getImageList().get(0).getWidth());
        // The all-posts and hot-posts caches are separate, and so are users: ben sees nothing amy
        // saved.
        assertEquals("[]", titles(mService.loadCachedHotPosts(amy)));
        assertEquals("[]", titles(mService.loadCachedAllPosts(ben)));
        // Clearing amy's all-posts cache makes the next load return an empty list.
        mService.clearAllPostCache(amy);
        assertEquals("[]", titles(mService.loadCachedAllPosts(amy)));

        // Two replies on Exams, Good luck by amy first and then Thanks by ben; the comment goes on
        // the first reply's id.
        String first = thread(exams, amy, "Good luck").path("id").asText();
        String second = thread(exams, ben, "Thanks").path("id").asText();
        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment(first, "Same to you"));
        // With these arguments the result lists Thanks before Good luck, each with its comment
        // count: 0 and 1.
        ThreadInfoList replies = mService.loadThreadList(exams, 0, 20, true, true, 1, 0);
        List<String> contents = new ArrayList<>();
        for (ThreadInfoBean reply : replies.getThreadPost()) {
            contents.add(reply.getThreadInfo().getContent() + "/" + reply.getCommentCount());
        }
        assertEquals("[Thanks/0, Good luck/1]", contents.toString());
        // getThreadIds joins the reply ids in the same order, each followed by a comma, so the
        // string ends with one.
        assertEquals(second + "," + first + ",", replies.getThreadIds());
        assertEquals("Same to you", replies.getThreadPost().get(1).getCommentList().get(0).getComment().getContent());

        // The request count is recorded so the next two calls can be shown to send nothing.
        int asked = mServer.requests().size();
        // With 7 in place of 1 the returned list has a null reply list, and no request is made.
        assertNull(mService.loadThreadList(exams, 0, 20, true, true, 7, 0).getThreadPost());
        // An empty id string gives null, also without a request.
        assertNull(mService.loadCommentsByThreadIds(""));
        assertEquals(asked, mServer.requests().size());
        // A missing post surfaces as a DaoException carrying the server's 404 status rather than
        // as a null result.
        try {
            mService.loadPostDetail(false, false, "no-such-post", true, false);
            fail("a missing post was loaded");
        } catch (DaoException expected) {
            assertEquals(404, expected.getStatus().getCode());
        }
    }

    /**
     * Writes a post straight into the store, bypassing the service, and returns the id the store
     * assigned. A null images or addition argument is stored as a JSON null.
     */
    private String post(String section, long uid, String title, long active, String images, String addition) {
        ObjectNode post = JsonNodeFactory.instance.objectNode().put("forum_id", section).put("uid", uid)
                .put("title", title).put("active_time", active).put("image_list", images).put("addition", addition);
        return mServer.store().create("/forum/posts", post).path("id").asText();
    }

    /**
     * Stores a reply on a post and returns the whole stored node so the caller can read its
     * assigned id.
     */
    private ObjectNode thread(String postId, long uid, String content) {
        ObjectNode thread = JsonNodeFactory.instance.objectNode().put("post_id", postId).put("uid", uid)
                .put("content", content);
        return mServer.store().create("/forum/threads", thread);
    }

    /**
     * Builds a FORUM comment on the given object id; it is sent through the comment service, not
     * written to the store.
     */
    private static CmtIrtPostComment comment(String objectId, String content) {
        CmtIrtPostComment comment = new CmtIrtPostComment();
        comment.setBizType("FORUM");
        comment.setObjectId(objectId);
        comment.setContent(content);
        return comment;
    }

    /**
     * Titles of the main posts in order. A null list gives "[]", so an empty cache and a missing
     * cache compare alike.
     */
    private static String titles(PostInfoBeanList posts) {
        List<String> titles = new ArrayList<>();
        if (posts.getList() != null) {
            for (PostInfoBean post : posts.getList()) {
                titles.add(post.getMainPost().getTitle());
            }
        }
        return titles.toString();
    }
}
