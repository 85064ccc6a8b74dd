/*
 * Walks one user through commenting on a post and replying to a comment on it. The loopback server
 * is seeded with a section, a post by ben, one comment on the post, and one reply to that comment
 * in the comment-interaction store. A new comment goes out through a started IntentService, which
 * the test runs itself. Replies on the comment's page are sent directly, and the test finds them
 * in the store by how their content ends.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a post's page (the forum's page "post_detail"): a comment written in the comment box is sent
 * in the background and shows under the post (an empty one is refused); a comment's reply button
 * opens its page, where a reply to it, and a reply to a reply ("@name:" first), are sent and
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentAndReplyTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ForumLoopback.start();
    }

    @After
    public void tearDown() {
        ForumLoopback.stop(mServer);
    }

    @Test
    public void commentsAPostAndRepliesToAComment() throws Exception {
        // Both ids are kept so stored records can be checked against the user who wrote them.
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        String runners = mServer.store().create("/forum/sections", JsonNodeFactory.instance.objectNode()
                .put("name", "Runners")).get("id").asText();
        String run = mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode().put("forum_id", runners)
                .put("uid", ben).put("title", "Friday run").put("article", "We run at six")).get("id").asText();
        // The comment on the post is stored under /forum/threads, at floor 1.
        String water = mServer.store().create("/forum/threads", JsonNodeFactory.instance.objectNode().put("post_id", run)
                .put("uid", ben).put("content", "Bring water").put("floor", 1).put("created_at", 1000)).get("id").asText();
        // A reply to that comment: its object_id is the comment's id, and both the comment's
        // author and the reply's author are ben.
        mServer.store().create("/cmtirt/v0.1/comments", JsonNodeFactory.instance.objectNode().put("biz_type", "FORUM")
                .put("object_id", water).put("object_uid", ben).put("uid", ben).put("content", "Cold water")
                .put("op_time", 1500));
        // Signing in after seeding makes every action from here on amy's.
        Loopback.signIn("amy");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/post_detail?post_id=" + run);
        Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof PostDetailActivity);
        ListView comments = (ListView) page.findViewById(R.id.forum_post_detail_list);
        // Three rows come before the comments, so the first comment sits at position 3 and each
        // new comment adds one row.
        Screen.waitFor(() -> comments.getAdapter().getCount() == 3 + 1);
        assertTrue(text(comments.getAdapter().getView(3, null, comments), R.id.tv_reply_content).contains("Cold water"));

        page.findViewById(R.id.btn_comment).performClick();
        EditText box = (EditText) page.findViewById(R.id.set_common_comment_content);
        assertEquals(View.VISIBLE, ((View) box.getParent()).getVisibility());
        // An empty send is refused with a toast at once.
        page.findViewById(R.id.btn_common_comment_send).performClick();
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        box.setText("Count me in");
        page.findViewById(R.id.btn_common_comment_send).performClick();
        // Robolectric only records started services and never runs them. The test waits for the
        // intent, takes it, and runs the service's handleIntent itself.
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent sending = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(PostAndThreadSendService.class, sending).create().handleIntent();
        Screen.waitFor(() -> comments.getAdapter().getCount() == 3 + 2);
        // The new comment is the second stored entry under /forum/threads and carries amy's uid.
        assertEquals(amy, mServer.store().list("/forum/threads").get(1).path("uid").asLong());
        assertEquals("Count me in", text(comments.getAdapter().getView(4, null, comments), R.id.ptv_content));

        // The reply button sits on the row of the seeded comment, at position 3.
        comments.getAdapter().getView(3, null, comments).findViewById(R.id.btn_reply).performClick();
        Activity detail = Screen.follow(page, 300);
        assertTrue(detail instanceof CommentDetailActivity);
        ListView replies = (ListView) detail.findViewById(R.id.forum_comment_detail_list);
        // One header row showing the comment, plus one row per reply.
        Screen.waitFor(() -> replies.getAdapter().getCount() == 1 + 1);
        assertEquals("Bring water", text(detail.getWindow().getDecorView(), R.id.ptv_content));
        EditText replyBox = (EditText) detail.findViewById(R.id.set_common_comment_content);
        replyBox.setText("Me too");
        detail.findViewById(R.id.btn_common_comment_send).performClick();
        Screen.waitFor(() -> replies.getAdapter().getCount() == 1 + 2);
        // Amy's reply points at the comment it answers and carries her uid.
        ObjectNode mine = comment("Me too");
        assertEquals(water, mine.path("object_id").asText());
        assertEquals(amy, mine.path("uid").asLong());

        // newest first: amy's "Me too", then ben's "Cold water"
        assertTrue(text(replies.getAdapter().getView(1, null, replies), R.id.tv_reply_content).contains("Me too"));
        View bens = replies.getAdapter().getView(2, null, replies);
        assertTrue(text(bens, R.id.tv_reply_content).contains("Cold water"));
        // The tag on ben's row is filled in later. The test waits for it because it becomes the
        // name inside the mention at 273.
        Screen.waitFor(() -> bens.getTag(R.id.forum_sec_tag) != null);
        // Clicking ben's row targets the next send at his reply, so the sent content gets the
        // mention prefix.
        bens.performClick();
        replyBox.setText("Sure");
        detail.findViewById(R.id.btn_common_comment_send).performClick();
        Screen.waitFor(() -> replies.getAdapter().getCount() == 1 + 3);
        // The search uses ":Sure" rather than "Sure" so that only the prefixed form can match.
        ObjectNode answer = comment(":Sure");
        // The reply to a reply is stored as a mention tag holding ben's uid and "@" plus the
        // tagged name, then ":" and the text.
        assertEquals("<m uid=\"" + ben + "\">@" + bens.getTag(R.id.forum_sec_tag) + "</m>:Sure", answer.path("content").asText());
        // Runs work still queued on the main thread before the test ends and the server stops.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first stored reply whose content ends with the given text. If none matches, it
     * fails and lists the whole store, so the failure message shows what was sent.
     */
    private ObjectNode comment(String ending) {
        List<ObjectNode> stored = mServer.store().list("/cmtirt/v0.1/comments");
        for (ObjectNode comment : stored) {
            if (comment.path("content").asText().endsWith(ending)) {
                return comment;
            }
        }
        throw new AssertionError("no comment " + ending + " in " + stored);
    }

    /**
     * Reads the text of the view with that id under the given row or page; it fails with a cast
     * error if that view is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
