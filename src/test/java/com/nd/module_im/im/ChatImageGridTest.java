/*
 * Checks a group chat's picture grid. Messages are fed through the loopback transport, the grid is
 * reached from the group settings row, and its cells are checked for count and marks. The
 * RuleChain puts the group loopback inside the IM sign-in, so group 7, whose conversation is
 * conv7, exists only within a signed-in session. Images and videos count as pictures and plain
 * text does not, and the waits rely on this; a picture delivered while the grid is open must join
 * it. A grid for an unknown conversation finishes at once, and both grid controllers are destroyed
 * at the end.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.chatImage.ChatImageListActivity;
import com.nd.module_im.im.chatImage.ChatImageViewHolder;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.ActivityStartWrapper;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group chat's picture grid, opened from the group's settings page ("Chat pictures"), signed in
 * as amy; the pictures come over the loopback IM transport.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class ChatImageGridTest {
    /**
     * Kept as a field so the test can add groups to it and the RuleChain below can wrap it.
     */
    private final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    /**
     * outerRule runs first and is torn down last, so the sign-in wraps the group service.
     */
    @Rule
    public final RuleChain mSession = RuleChain.outerRule(new IMSignedIn()).around(mGroups);

    @Test
    public void theGridShowsTheGroupsPicturesAndVideosAndFollowsNewOnes() throws Exception {
        // Sets up group 7, named Parents, whose conversation the deliveries below address as
        // conv7.
        mGroups.group(7, "Parents", 3);
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Two images, a video and a text. The picture key table should end with three keys, with
        // the video counted alongside the images.
        picture(transport, "image/json", "{\"name\":\"class.jpg\",\"width\":640,\"height\":480,\"dentry_id\":\"d-1\"}");
        picture(transport, "video/xml", "{\"name\":\"play.mp4\",\"mime\":\"video/mp4\",\"dentry_id\":\"d-2\"}");
        picture(transport, "image/json", "{\"name\":\"cake.gif\",\"width\":100,\"height\":100,\"dentry_id\":\"d-3\"}");
        picture(transport, "text/plain", "see the pictures");
        // Waits both for the three keys and for the text to be the latest message, so all four
        // deliveries are processed before the grid loads.
        Screen.waitFor(() -> PictureKeyTableOperator.getPictureKeyList("conv7", 0, 10).size() == 3
                && _IMManager.instance.getConversation("conv7").getLatestMessage().getContentType().equals("text/plain"));

        // A bare activity serves as the page that goPage starts from.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(start, "cmp://com.nd.social.im/group_detail?gid=7");
        Activity settings = Screen.follow(start, 300);
        Screen.waitFor(() -> Screen.text(settings).contains("Chat pictures"));
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText finds the label, and the click goes to its parent row.
        settings.getWindow().getDecorView().findViewsWithText(rows, "Chat pictures", View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatImageListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ChatImageListActivity> gridPage = Robolectric.buildActivity(ChatImageListActivity.class, opened).setup();
        Activity grid = gridPage.get();
        RecyclerView cells = ChatListAndChatTest.find(grid.getWindow().getDecorView(), RecyclerView.class);
        // One cell per picture key, in delivery order: image, video, gif.
        Screen.waitFor(() -> cells.getAdapter().getItemCount() == 3);
        // the video has the video mark, the gif the gif mark
        assertEquals(View.GONE, cell(cells, 0).videoIcon.getVisibility());
        assertEquals(View.VISIBLE, cell(cells, 1).videoIcon.getVisibility());
        assertEquals(View.VISIBLE, cell(cells, 2).gifIcon.getVisibility());

        // a picture coming in while the grid is open joins it
        picture(transport, "image/json", "{\"name\":\"sports.png\",\"width\":64,\"height\":64,\"dentry_id\":\"d-4\"}");
        // The open grid follows new messages: the fourth picture makes four cells without
        // reopening the page.
        Screen.waitFor(() -> cells.getAdapter().getItemCount() == 4);

        // a tap opens the picture viewer (the full-screen gallery)
        cell(cells, 0).itemView.performClick();
        // The viewer is started through the application, so its intent is read from the
        // application's shadow.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityStartWrapper.class.getName(), viewer.getComponent().getClassName());

        // a text is no picture: the grid keeps its cells
        picture(transport, "text/plain", "nice");
        // Waiting until the text is the latest message makes sure it has been processed. A count
        // still at 4 then shows the grid ignored it, rather than not having seen it yet.
        Screen.waitFor(() -> _IMManager.instance.getConversation("conv7").getLatestMessage().getRawMessage().equals("nice"));
        assertEquals(4, cells.getAdapter().getItemCount());

        // the grid of a conversation the IM does not have closes at once
        Intent unknown = new Intent(start, ChatImageListActivity.class).putExtra(ChatImageListActivity.KEY_CONVERSATION_ID, "conv404");
        ActivityController<ChatImageListActivity> nonePage = Robolectric.buildActivity(ChatImageListActivity.class, unknown).setup();
        assertTrue(nonePage.get().isFinishing());
        // closed pages let go of the group changes they heard
        nonePage.destroy();
        gridPage.destroy();
    }

    /**
     * Returns the laid-out holder when the position is on screen. Otherwise it creates and binds a
     * detached holder through the adapter, so cells outside the visible area can still be checked.
     */
    private static ChatImageViewHolder cell(RecyclerView cells, int position) {
        RecyclerView.ViewHolder holder = cells.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            holder = cells.getAdapter().createViewHolder(cells, cells.getAdapter().getItemViewType(position));
            cells.getAdapter().bindViewHolder(holder, position);
        }
        return (ChatImageViewHolder) holder;
    }

    private static void picture(LoopbackIMTransport transport, String contentType, String body) throws InterruptedException {
        // A group message from sender 2001 into conv7; the body follows a Content-Type header and
        // a blank line.
        transport.deliver("conv7", EntityGroupType.GROUP.getValue(), "2001", "Content-Type: " + contentType + "\n\n" + body);
        // a second apart: the IM core's de-duplication takes equal msgId and time as the same message
        Thread.sleep(1100);
    }
}
