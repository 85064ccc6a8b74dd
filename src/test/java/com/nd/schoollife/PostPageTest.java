/*
 * Exercises the post detail page through Robolectric activities against a forum loopback server.
 * In that server, setUp has Ben create a section and a post, then switches the signed-in user to
 * Amy. Each test opens the page by the app factory route with the stored post id and drives its
 * views by id. It follows each activity the page starts by building it from the captured intent,
 * and feeds the result back with receiveResult. Comments are sent by the background send service,
 * which handleSending runs synchronously, and the results are checked in the store under the forum
 * threads and cmtirt interactions collections.
 */
package com.nd.schoollife;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentSelectActivity;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.schoollife.ui.post.view.PraisePanel;
import com.nd.smartcan.accountclient.UCManager;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A post's page as its readers and its writer use it: the comment box takes a picked picture
 * (which opens the image browser) and a mention; the writer turns comments off; the post's praise
 * panel shows who praised it and opens the praise list; comments without counters show and can be
 * praised.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    /**
     * The Robolectric application, shared by the route opening, the send service and the shadows
     * that record started activities and services.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private RestServer mServer;
    /**
     * Ids returned by signUp, compared with the uid of stored records and with the uid inside the
     * mention tag.
     */
    private long mAmy;
    private long mBen;
    /**
     * Id of the post created in setUp, from which open builds the post_detail route.
     */
    private String mPost;

    /** Ben opens the section "Runners" and writes the post "Friday run" in it; Amy signs in. */
    @Before
    public void setUp() throws Exception {
        // Paired with ForumLoopback.stop in tearDown.
        mServer = ForumLoopback.start();
        mAmy = Loopback.signUp(mServer, "amy");
        mBen = Loopback.signUp(mServer, "ben");
        Loopback.signIn("ben");
        // Created while Ben is signed in; only its id is kept, as the section the post goes to.
        String section = ForumServiceFactory.INSTANCE.getForumSectionService()
                .createSection("Runners", "We run", "", new ArrayList<String>(), "", false).getId();
        // No picture list is passed, so the post carries text only; its content is the text that
        // open waits for.
        PostAndThreadSendService.startSendPostService(mApp, section, "Friday run", "We run at six", null, null, true, null);
        handleSending();
        // The send service returns nothing to the caller, so the post's id is read from the store
        // once the post exists there.
        Screen.waitFor(() -> mServer.store().list("/forum/posts").size() == 1);
        mPost = mServer.store().list("/forum/posts").get(0).path("id").asText();
        // Switches to Amy, so every test starts as a reader who did not write the post.
        UCManager.getInstance().logout();
        Loopback.signIn("amy");
    }

    @After
    public void tearDown() {
        ForumLoopback.stop(mServer);
    }

    @Test
    public void aCommentKeepsItsPictureAndMention() throws Exception {
        Activity page = open();
        // Opens the comment box, which holds the text field and the more-icons grid used below.
        page.findViewById(R.id.btn_comment).performClick();
        ((EditText) page.findViewById(R.id.set_common_comment_content)).setText("See you ");
        page.findViewById(R.id.iv_common_comment_more).performClick();
        // Looked up once and reused: position 0 starts the photo picker and position 1 the member
        // list, as the started activities below show.
        GridView more = (GridView) page.findViewById(R.id.gv_common_comment_icons);

        more.performItemClick(null, 0, 0);
        // The picker is started for a result from the page, and the application shadow records it
        // too, which is where its class name is read.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        File photo = new File(mApp.getFilesDir(), "track.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the picker's result as if the user had chosen the file: a PhotoPickerResult
        // under EXTRA_RESULT, holding the one path.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PhotoPickerActivity.EXTRA_RESULT,
                new PhotoPickerResult(new ArrayList<>(Collections.singletonList(photo.getPath())), false)));
        // Tapping the selected thumbnail starts the image browser for a result; built with that
        // intent, it shows exactly one page.
        page.findViewById(R.id.iv_comment_selected).performClick();
        Intent browser = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity pictures = Robolectric.buildActivity(ForumImageBrowserActivity.class, browser).setup().get();
        assertEquals(1, ((android.support.v4.view.ViewPager) pictures.findViewById(R.id.vp_big_image)).getAdapter().getCount());

        // The more panel is opened again before position 1 of the same grid is tapped.
        page.findViewById(R.id.iv_common_comment_more).performClick();
        more.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult mention = shadowOf(page).getNextStartedActivityForResult();
        Activity members = Robolectric.buildActivity(MemberActivity.class, mention.intent).setup().get();
        ListView list = (ListView) members.findViewById(R.id.lv_section_members);
        // Members load asynchronously. The single row is picked, and its mention is later checked
        // as Ben's.
        Screen.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The member screen's result intent is passed straight back to the page as the mention
        // result.
        shadowOf(page).receiveResult(mention.intent, Activity.RESULT_OK, shadowOf(members).getResultIntent());

        page.findViewById(R.id.btn_common_comment_send).performClick();
        handleSending();
        Screen.waitFor(() -> mServer.store().list("/forum/threads").size() == 1);
        ObjectNode comment = mServer.store().list("/forum/threads").get(0);
        assertEquals(mAmy, comment.path("uid").asLong());
        // The mention is stored as an m tag carrying Ben's uid and followed by @, alongside the
        // typed text; the record itself serves as the failure message.
        assertTrue(comment.toString(), comment.path("content").asText().contains("<m uid=\"" + mBen + "\">@") && comment.path("content").asText().contains("See you"));
        // A non-empty image_list shows that the picked picture went out with the comment.
        assertFalse(comment.toString(), comment.path("image_list").asText().isEmpty());
    }

    @Test
    public void theWriterTurnsCommentsOff() throws Exception {
        // Switches back to Ben, the writer; the last asserts show that Amy's page has no comment
        // toggle.
        UCManager.getInstance().logout();
        Loopback.signIn("ben");
        Activity page = open();
        page.findViewById(R.id.tv_is_comment).performClick();
        // Screen.follow returns the activity started from the page, here the comment-select
        // screen.
        Activity select = Screen.follow(page, 300);
        assertTrue(select instanceof CommentSelectActivity);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The select screen is started with request code 7, and receiveResult below reuses this
        // same intent so that the page matches the result to its request.
        assertEquals(7, started.requestCode);
        // Picks disable, then menu item 1, after which the screen finishes with its result.
        select.findViewById(R.id.tv_disable_comment).performClick();
        select.onOptionsItemSelected(new RoboMenuItem(1));
        Screen.waitFor(select::isFinishing);
        // Passes the select screen's own result code and intent back to the page, which then
        // disables its comment button.
        shadowOf(page).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Screen.waitFor(() -> !page.findViewById(R.id.btn_comment).isEnabled());

        UCManager.getInstance().logout();
        Loopback.signIn("amy");
        // Reopened as Amy, a fresh page loads the setting and also shows the button disabled.
        Activity read = open();
        Screen.waitFor(() -> !read.findViewById(R.id.btn_comment).isEnabled());
        // A click on the disabled button must not open the comment box.
        read.findViewById(R.id.btn_comment).performClick();
        assertTrue(read.findViewById(R.id.set_common_comment_content) == null);
        assertTrue(read.findViewById(R.id.tv_is_comment) == null);
    }

    @Test
    public void thePraisePanelShowsWhoPraisedThePost() throws Exception {
        Activity page = open();
        TextView praisers = (TextView) page.findViewById(R.id.tv_praise);
        // The text before any praise; after Amy's tap it changes to end with "praised this".
        assertEquals("No praise yet, be the first", praisers.getText().toString());
        page.findViewById(R.id.iv_praise_btn).performClick();
        Screen.waitFor(() -> praisers.getText().toString().endsWith("praised this"));
        // The stored interaction carries Amy's uid.
        assertEquals(mAmy, mServer.store().list("/cmtirt/v0.1/interactions").get(0).path("uid").asLong());

        // tv_praise sits somewhere inside the panel, so the loop climbs the parents until it
        // reaches the PraisePanel, whose click opens the praise list.
        View panel = praisers;
        while (!(panel instanceof PraisePanel)) {
            panel = (View) panel.getParent();
        }
        panel.performClick();
        Activity list = Screen.follow(page, 300);
        assertTrue(list instanceof PraiseListActivity);
        ListView rows = (ListView) list.findViewById(R.id.lv_praise_list);
        // One row, for Amy's single praise.
        Screen.waitFor(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void commentsWithoutCountersShowAndCanBePraised() throws Exception {
        Activity page = open();
        ListView comments = (ListView) page.findViewById(R.id.forum_post_detail_list);
        // Each pass opens the box, types, sends, and runs the send service before the next pass
        // begins, so the two comments are sent one after the other.
        for (String text : new String[]{"First", "Second"}) {
            page.findViewById(R.id.btn_comment).performClick();
            ((EditText) page.findViewById(R.id.set_common_comment_content)).setText(text);
            page.findViewById(R.id.btn_common_comment_send).performClick();
            handleSending();
        }
        // The + 2 counts the two comments sent above, on top of the 3 rows the list holds besides
        // them; rows 3 and 4 are therefore the comments.
        Screen.waitFor(() -> comments.getAdapter().getCount() == 3 + 2);
        // getView builds a fresh row for position 3 instead of using a laid-out child, and that
        // row's praise button still sends the praise.
        comments.getAdapter().getView(3, null, comments).findViewById(R.id.iv_praise_btn).performClick();
        Screen.waitFor(() -> mServer.store().list("/cmtirt/v0.1/interactions").size() == 1);

        // A second load of the page lists the comments again, so the second praise goes through a
        // freshly built list.
        Activity again = open();
        ListView shown = (ListView) again.findViewById(R.id.forum_post_detail_list);
        Screen.waitFor(() -> shown.getAdapter().getCount() == 3 + 2);
        shown.getAdapter().getView(4, null, shown).findViewById(R.id.iv_praise_btn).performClick();
        Screen.waitFor(() -> mServer.store().list("/cmtirt/v0.1/interactions").size() == 2);
        List<String> praised = new ArrayList<>();
        for (ObjectNode praise : mServer.store().list("/cmtirt/v0.1/interactions")) {
            praised.add(praise.path("object_type").asText() + ":" + praise.path("uid").asLong());
        }
        // Both praises are on threads, not on the post, and both are Amy's.
        assertEquals("[THREAD:" + mAmy + ", THREAD:" + mAmy + "]", praised.toString());
    }

    /**
     * Opens the page through the app factory route and checks it is a PostDetailActivity. It then
     * waits until the post text from setUp has loaded, so callers get a page whose content is
     * shown.
     */
    private Activity open() throws Exception {
        AppFactory.instance().goPage(mApp, "cmp://com.nd.social.forum/post_detail?post_id=" + mPost);
        Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof PostDetailActivity);
        Screen.waitFor(() -> ((TextView) page.findViewById(R.id.ptv_content)).getText().toString().contains("We run at six"));
        return page;
    }

    /** Runs the background sending the page started, until its result is broadcast. */
    private void handleSending() throws Exception {
        // The page may start the service after a delay, so this waits until a start appears.
        Screen.waitFor(() -> shadowOf(mApp).peekNextStartedService() != null);
        Intent sending = shadowOf(mApp).getNextStartedService();
        // The broadcast count before handling, so that the wait below ends on the first new
        // broadcast.
        int broadcasts = shadowOf(mApp).getBroadcastIntents().size();
        Robolectric.buildIntentService(PostAndThreadSendService.class, sending).create().handleIntent();
        // its result is broadcast on the main thread, within this test
        Screen.waitFor(() -> shadowOf(mApp).getBroadcastIntents().size() > broadcasts);
    }
}
