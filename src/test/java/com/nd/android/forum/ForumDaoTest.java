/*
 * Runs the forum DAOs against ForumServer installed on a local REST server. setUp binds the forum
 * resource URL to that server, and tearDown clears it together with the session. Posts are written
 * straight into the server store and read back through ForumPostTimeLineDao. Replies go through
 * ForumThreadDao as a signed-in user, and a section user record placed in the store is read
 * through BookReviewService. The helpers reduce result lists to bracketed strings of titles or
 * contents, so a whole page compares in one assert.
 */
package com.nd.android.forum;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.common.ForumConstDefine;
import com.nd.android.forum.dao.post.ForumPostTimeLineDao;
import com.nd.android.forum.dao.thread.ForumThreadDao;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.android.forum.service.impl.BookReviewService;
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
import java.util.Arrays;
import java.util.List;

import servers.ForumServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The forum REST DAOs on the loopback forum service: a section's posts by activity and page,
 * replies to a post (created, listed from a cursor, by ids, deleted twice: the second is
 * refused), and a user's place in a section.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumDaoTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ForumServer.install(mServer, "/forum");
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, mServer.url("/forum") + "/");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(ForumConstDefine.UrlResourceConst.URL_RESOURCE_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void timelineRepliesAndSectionUser() throws Exception {
        post("f1", "Hello", 100);
        post("f1", "Exams", 300);
        post("f2", "Elsewhere", 200);
        post("f1", "Sports", 200);
        // Page size 2 from offset 0, newest activity first. f1 holds Hello 100, Sports 200 and
        // Exams 300, so the page is Exams then Sports. The count is all 3 f1 posts, and the f2
        // post is left out.
        ForumPostList page = new ForumPostTimeLineDao().getSectionPostList("f1", 2, 0, true);
        assertEquals(3, page.getCount());
        assertEquals("[Exams, Sports]", titles(page.getItems()));
        assertEquals("[Hello]", titles(new ForumPostTimeLineDao().getSectionPostList("f1", 2, 2, true).getItems()));
        // The long overload takes an activity time: only posts active before 300 come back, at
        // most 5, giving Sports then Hello.
        assertEquals("[Sports, Hello]", titles(new ForumPostTimeLineDao().getSectionPostList("f1", 300L, 5, true).getItems()));

        Loopback.signUp(mServer, "amy");
        // Replies below are created as this signed-in user.
        Loopback.signIn("amy");
        ForumThreadDao threads = new ForumThreadDao();
        ForumThreadInfo first = threads.createThread(reply("p1", "first"));
        ForumThreadInfo second = threads.createThread(reply("p1", "second"));
        threads.createThread(reply("p2", "other post"));
        // Replies of p1 from cursor 0 come in creation order, and the p2 reply is not included.
        ForumThreadList replies = threads.getPostThreadList("p1", 0, 10, true, null, 0);
        assertEquals("[first, second]", contents(replies));
        // Using the first reply's id as the cursor returns only the replies after it.
        assertEquals("[second]", contents(threads.getPostThreadList("p1", Long.parseLong(first.getId()), 10, true, null, 0)));
        assertEquals(2, threads.getThreadList(Arrays.asList(first.getId(), second.getId())).getItems().size());
        // An empty id list gives an empty result.
        assertEquals(0, threads.getThreadList(new ArrayList<String>()).getItems().size());
        threads.deleteThread(first.getId());
        try {
            threads.deleteThread(first.getId());
            fail("deleted a reply twice");
        } catch (DaoException e) {
            // The second delete gets HTTP 404, raised as a DaoException with that code.
            assertEquals(404, e.getCode());
        }
        assertEquals("[second]", contents(threads.getPostThreadList("p1", 0, 10, true, null, 0)));

        // Places a user record for forum 5 and uid 42 in the store with role 2, which the service
        // reads back.
        mServer.store().put("/forum/forums/5/users", "42", JsonNodeFactory.instance.objectNode().put("uid", "42")
                .put("forum_id", 5).put("role", 2).put("is_subscribed", true));
        assertEquals(2, new BookReviewService().getSectionUserInfo("42", 5).getRole());
    }

    private void post(String forum, String title, long activeTime) {
        // Each post row holds the forum id, the title and the active_time that orders the
        // timeline.
        mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode().put("forum_id", forum)
                .put("title", title).put("active_time", activeTime));
    }

    private static ForumThreadParam reply(String postId, String content) {
        ForumThreadParam reply = new ForumThreadParam();
        reply.setPostId(postId);
        reply.setContent(content);
        return reply;
    }

    private static String titles(List<ForumPostInfo> posts) {
        List<String> titles = new ArrayList<String>();
        for (ForumPostInfo post : posts) {
            titles.add(post.getTitle());
        }
        return titles.toString();
    }

    private static String contents(ForumThreadList threads) {
        List<String> contents = new ArrayList<String>();
        for (ForumThreadInfo thread : threads.getItems()) {
            contents.add(thread.getContent());
        }
        return contents.toString();
    }
}
