/*
 * Drives the forum's followed-posts page end to end under Robolectric, against a ForumLoopback
 * server whose store the test fills directly with two users, three sections, three posts and two
 * comments. setUp turns the static reward flag on and slips a recording reward component into the
 * factory's live component map; tearDown undoes both and stops the server. The single test signs
 * amy in and opens the list. It then walks from a row to its detail page, the video gallery, the
 * sort menu and a comment deletion, checking both what the views show and what the store holds.
 * The helpers section and post write the rows the pages read, while text, findPager and contents
 * read views and stored items back.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.sdp.social.gallery.bean.SocialGalleryVideo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.SubscribePostListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum's page "subscribe_posts": the posts of the followed sections, newest first, each with
 * its section; praising a post from the list; a post opens its page with the post and its
 * comments, sorted as the sort menu picks; a post that is not there is told. With the property
 * "reward_enable" on and a reward component in the app, a row's reward line opens its reward panel;
 * a post's video opens the gallery on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribePostListTest {

    private RestServer mServer;
    /**
     * Created with each test instance and registered in setUp; the reward assertions read the page
     * and request code it recorded.
     */
    private final RewardPanel mRewardPanel = new RewardPanel();

    @Before
    public void setUp() throws Exception {
        mServer = ForumLoopback.start();
        // A static flag, so tearDown has to turn it off again or later tests in the same process
        // would still see reward lines.
        ForumComponent.PROPERTY_REWARD_ENBLE = true;
        // Puts the recorder into the live component map under the reward component's id, so the
        // app finds a reward component and hands the reward page to it.
        components().put(RewardPanel.ID, mRewardPanel);
    }

    @After
    public void tearDown() throws Exception {
        ForumComponent.PROPERTY_REWARD_ENBLE = false;
        components().remove(RewardPanel.ID);
        ForumLoopback.stop(mServer);
    }

    @Test
    public void listsFollowedPostsAndOpensAPost() throws Exception {
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        // amy becomes the member of Runners and Chess and ben of Music; once amy signs in only her
        // two sections count as followed, which keeps the Choir post off the list.
        String runners = section("Runners", amy);
        String chess = section("Chess", amy);
        String music = section("Music", ben);
        // The last argument sets both active_time and created_at. With 100 for the run and 200 for
        // Openings, the newest-first list puts Openings at row 0 and the run at row 1.
        String run = post(runners, ben, "Friday run", "We run at six", 100);
        // Rewrites the stored run post with an addition string carrying a video id, a size of
        // 2097152 bytes (2 × 1024 × 1024, later asserted as "2.0 MB") and a cover image id, which
        // the detail page and the gallery read back.
        mServer.store().put("/forum/posts", run, mServer.store().get("/forum/posts", run).put("addition",
                "{\"video\":{\"videoid\":\"vid1\",\"duration\":5,\"size\":2097152,"
                        + "\"image\":{\"width\":64,\"height\":48,\"imageid\":\"cover1\"}}}"));
        post(chess, amy, "Openings", "Play e4", 200);
        post(music, ben, "Choir", "Not followed", 300);
        // Two comments on the run: floor 1 by amy at 1000 and floor 2 by ben, the post's author,
        // at 2000, so the newest-first sort later has an order to reverse.
        mServer.store().create("/forum/threads", JsonNodeFactory.instance.objectNode().put("post_id", run)
                .put("uid", amy).put("content", "See you there").put("floor", 1).put("created_at", 1000));
        mServer.store().create("/forum/threads", JsonNodeFactory.instance.objectNode().put("post_id", run)
                .put("uid", ben).put("content", "Bring water").put("floor", 2).put("created_at", 2000));
        Loopback.signIn("amy");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/subscribe_posts");
        Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof SubscribePostListActivity);
        ListView list = (ListView) page.findViewById(R.id.forum_subscribe_post_list);
        // Posts load asynchronously; waiting for exactly 2 rows also proves that Music's post is
        // left out.
        Screen.waitFor(() -> list.getAdapter().getCount() == 2);
        View openings = list.getAdapter().getView(0, null, list);
        View friday = list.getAdapter().getView(1, null, list);
        assertEquals("Play e4", text(openings, R.id.ptv_content));
        assertEquals("Chess", text(openings, R.id.tv_post_source));
        assertEquals("Runners", text(friday, R.id.tv_post_source));
        // No one has praised the run yet.
        assertEquals("0", text(friday, R.id.tv_post_operator_praise_count));

        // Praising updates the row at once (count 1, label "Praised") and sends one interaction
        // whose object_id must be the run's id; the store is polled because that request lands
        // after the click returns.
        friday.findViewById(R.id.btn_post_operator_praise).performClick();
        assertEquals("1", text(friday, R.id.tv_post_operator_praise_count));
        assertEquals("Praised", text(friday, R.id.btn_post_operator_praise));
        Screen.waitFor(() -> mServer.store().list("/cmtirt/v0.1/interactions").size() == 1);
        assertEquals(run, mServer.store().list("/cmtirt/v0.1/interactions").get(0).path("object_id").asText());

        // With no rewards given yet, the reward line invites a first one.
        TextView reward = (TextView) friday.findViewById(R.id.tv_mic_view_list_reward);
        assertEquals("Be the first to reward this post", reward.getText().toString());
        // The click asks the reward component for its panel through goPageForResult. The recorder
        // keeps the PageUri and request code, whose parameters must name the post, its author ben
        // as receiver and the article as summary.
        reward.performClick();
        assertEquals("cmp://com.nd.social.playingreward/rewardPanel", mRewardPanel.mAsked.getPageUrl());
        assertEquals(301, mRewardPanel.mRequestCode);
        assertEquals(run, mRewardPanel.mAsked.getParam().get("reward_id"));
        assertEquals(String.valueOf(ben), mRewardPanel.mAsked.getParam().get("reward_recv_user_id"));
        assertEquals("We run at six", mRewardPanel.mAsked.getParam().get("reward_summary"));

        friday.performClick();
        Activity detail = Screen.follow(page, 300);
        assertTrue(detail instanceof PostDetailActivity);
        ListView comments = (ListView) detail.findViewById(R.id.forum_post_detail_list);
        // The detail list holds 3 rows before the comments, so 3 + 2 means both comments have
        // loaded; positions 3 and 4 below are those comments.
        Screen.waitFor(() -> comments.getAdapter().getCount() == 3 + 2);
        assertEquals("We run at six", text(detail.getWindow().getDecorView(), R.id.ptv_content));
        // Unlike the list row, the detail page prefixes the section name with "From".
        assertEquals("From Runners", text(detail.getWindow().getDecorView(), R.id.tv_post_source));
        View video = detail.findViewById(R.id.av_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("2.0 MB", text(video, R.id.tv_vedio_size));
        // The click only records an intent, since Robolectric does not launch started activities
        // itself. The test builds the gallery from that intent, finds its pager and checks that
        // the first item points at vid1 with cover1 as thumbnail.
        video.performClick();
        ActivityStartWrapper gallery = Robolectric.buildActivity(ActivityStartWrapper.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        SocialGalleryVideo played = (SocialGalleryVideo) findPager(gallery.getWindow().getDecorView()).getData().get(0);
        assertTrue(played.originVideoUri.toString(), played.originVideoUri.toString().contains("vid1"));
        assertTrue(played.thumbnailUri.toString(), played.thumbnailUri.toString().contains("cover1"));
        View first = comments.getAdapter().getView(3, null, comments);
        View second = comments.getAdapter().getView(4, null, comments);
        assertEquals("See you there", text(first, R.id.ptv_content));
        assertEquals("Floor 1", text(first, R.id.tv_floor));
        // The postmaster mark goes on comments by the post's author: ben wrote the run, so only
        // his comment carries it.
        assertEquals(View.GONE, first.findViewById(R.id.tv_comment_postmaster).getVisibility());
        assertEquals("Bring water", text(second, R.id.ptv_content));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_comment_postmaster).getVisibility());
        // amy wrote the first comment: she may delete it, not ben's
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_comment_delete).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.btn_comment_delete).getVisibility());

        // The sort control opens a PopupWindow, taken from the application's shadow. Picking
        // newest first relabels the control and reloads the list, so position 3 becomes ben's
        // newer comment.
        detail.findViewById(R.id.forum_post_detail_sort).performClick();
        PopupWindow sortMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sortMenu.getContentView().findViewById(R.id.tvByTimeDesc).performClick();
        assertEquals("Newest first", ((TextView) detail.findViewById(R.id.forum_post_detail_sort)).getText().toString());
        Screen.waitFor(() -> "Bring water".equals(text(comments.getAdapter().getView(3, null, comments), R.id.ptv_content)));

        // After the re-sort amy's comment sits at position 4. Deleting it first asks for
        // confirmation, and only the positive button removes it from both the list and the store,
        // leaving one comment.
        comments.getAdapter().getView(4, null, comments).findViewById(R.id.btn_comment_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.text(detail).contains("Delete this comment?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> comments.getAdapter().getCount() == 3 + 1);
        assertEquals("[Bring water]", contents(mServer.store().list("/forum/threads")));

        // Opens a detail page directly by post_id 404, which the test expects to match no stored
        // post: the activity still starts and reports the deletion with a toast.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.forum/post_detail?post_id=404");
        Activity missing = Screen.follow(null, 300);
        assertTrue(missing instanceof PostDetailActivity);
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The post was deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates a section and records member as its member with role 0. Returns the id the store
     * assigned, which posts then use as forum_id.
     */
    private String section(String name, long member) {
        String id = mServer.store().create("/forum/sections", JsonNodeFactory.instance.objectNode().put("name", name))
                .get("id").asText();
        mServer.store().create("/forum/members", JsonNodeFactory.instance.objectNode()
                .put("forum_id", id).put("uid", member).put("role", 0));
        return id;
    }

    /**
     * Stores a post whose summary repeats the article, so list rows and the reward summary show
     * the article text. active is used for both active_time and created_at, and the stored id is
     * returned.
     */
    private String post(String section, long uid, String title, String article, long active) {
        return mServer.store().create("/forum/posts", JsonNodeFactory.instance.objectNode().put("forum_id", section)
                .put("uid", uid).put("title", title).put("article", article).put("summary", article)
                .put("active_time", active).put("created_at", active)).get("id").asText();
    }

    /**
     * Gathers each stored comment's content in store order and returns it in List.toString form,
     * such as "[Bring water]"; a thread without content contributes an empty string through path
     * and asText.
     */
    private static String contents(List<ObjectNode> threads) {
        List<String> contents = new ArrayList<>();
        for (ObjectNode thread : threads) {
            contents.add(thread.path("content").asText());
        }
        return contents.toString();
    }

    /** The app's components by id (a reward component is none of this app's). */
    @SuppressWarnings("unchecked")
    private static Map<String, ComponentBase> components() throws Exception {
        // Reaches the private component manager and then its map by reflection. The returned map
        // is the live one, so put and remove change which components goPage can find; renaming
        // either private field makes this throw NoSuchFieldException.
        Field manager = AppFactory.class.getDeclaredField("mComponentManager");
        manager.setAccessible(true);
        Object components = manager.get(AppFactory.instance());
        Field map = components.getClass().getDeclaredField("mComponents");
        map.setAccessible(true);
        return (Map<String, ComponentBase>) map.get(components);
    }

    /** The reward component: keeps the panel it was asked to open. */
    private static class RewardPanel extends ComponentBase {
        /**
         * The same id as the host of the reward panel URL the test expects, so that page is routed
         * here.
         */
        static final String ID = "com.nd.social.playingreward";
        PageUri mAsked;
        int mRequestCode;

        /**
         * Records the request instead of opening anything; the request code comes from the
         * caller's listener, which is how the test sees 301.
         */
        @Override
        public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
            mAsked = pageUri;
            mRequestCode = callBackListener.getRequestCode();
        }
    }

    /**
     * Depth-first search returning the first GalleryPager at or under view, or null. The
     * instanceof test in the loop condition keeps non-group views from being cast.
     */
    private static GalleryPager findPager(View view) {
        if (view instanceof GalleryPager) {
            return (GalleryPager) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            GalleryPager pager = findPager(((android.view.ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    /**
     * Reads the text of the TextView with this id under view; the cast fails if the id names
     * another kind of view, and a missing id gives a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
