/*
 * Delivers four messages into one two-person conversation through the loopback transport, with
 * gaps between them: two readable videos, one video whose body the IM core cannot read, and a
 * text. It first checks the IM store: the text becomes the latest message and the two videos are
 * kept as picture keys. It then checks the screens: the main tab's chat list shows one row for the
 * conversation, and tapping that row opens a chat with three lines. A fifth delivery, made while
 * the chat is open, must add a fourth line.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nd.component.MainActivity;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video messages received over the loopback IM transport, shown in the chat list and the chat, signed in as amy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class VideoMessageTest {

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void aVideoMessageShowsAsVideoInTheChatListAndTheChat() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.deliver("c-vid-ben", EntityGroupType.P2P.getValue(), "4001",
                "Content-Type: video/xml\n\n{\"name\":\"sports-day.mp4\",\"size\":2048,\"mime\":\"video/mp4\",\"dentry_id\":\"d-41\"}");
        // The gap of over a second gives each delivery its own time, so the core's de-duplication
        // does not merge two deliveries into one message. Without it, the counts below would come
        // up short.
        Thread.sleep(1100);
        transport.deliver("c-vid-ben", EntityGroupType.P2P.getValue(), "4001",
                "Content-Type: video/xml\n\n{\"name\":\"relay.mp4\",\"size\":4096,\"mime\":\"video/mp4\",\"dentry_id\":\"d-42\"}");
        // a video whose body is not a file's: the IM core cannot read it and drops it
        Thread.sleep(1100);
        // Because this unreadable body is dropped, only three messages are kept: two videos and a
        // text. That is why the list row reads "(3)" and the chat has three lines.
        transport.deliver("c-vid-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: video/xml\n\n<video name=\"x.mp4\"/>");
        Thread.sleep(1100);
        transport.deliver("c-vid-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nfrom sports day");
        // Each step is null-checked because the conversation and its latest message may not exist
        // yet while the deliveries are still being handled. The text was delivered last, so the
        // wait ends once it has become the latest message.
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-vid-ben") != null
                && _IMManager.instance.getConversation("c-vid-ben").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-vid-ben").getLatestMessage().getContentType().equals("text/plain"));
        // the two videos are kept in the conversation's picture keys (the chat's picture grid)
        Screen.waitFor(() -> PictureKeyTableOperator.getPictureKeyList("c-vid-ben", 0, 10).size() == 2);
        // The first of the messages before the text must be a video. This holds only because the
        // unreadable video was not stored between them.
        assertTrue(_IMManager.instance.getConversation("c-vid-ben").getEarlierMessages(
                _IMManager.instance.getConversation("c-vid-ben").getLatestMessage(), 5).get(0) instanceof IVideoMessage);

        // Builds the main page's intent from its page URI, with the tab page selected, and starts
        // it as a real activity.
        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        Activity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView list = ChatListAndChatTest.find(tab.getWindow().getDecorView(), RecyclerView.class);
        // The wait polls because the list fills asynchronously. The row expected is the sender,
        // the count of three kept messages, and the latest text.
        Screen.waitFor(() -> "4001 (3): from sports day".equals(ChatListAndChatTest.row(list, 0)));

        // The click starts the chat through the application, and Robolectric records the intent
        // instead of launching it. The next line takes that intent so the chat can be built from
        // it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        RecyclerView messages = ChatListAndChatTest.chatList(chat);
        // The lines are in arrival order: both videos render as "[Video]", and the text comes
        // last.
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("4001: [Video]", ChatListAndChatTest.chatLine(messages, 0));
        assertEquals("4001: [Video]", ChatListAndChatTest.chatLine(messages, 1));
        assertEquals("4001: from sports day", ChatListAndChatTest.chatLine(messages, 2));

        // a video coming in while the chat is open
        Thread.sleep(1100);
        // This body has no dentry_id, yet it must still be shown, unlike the non-JSON body that
        // was dropped.
        transport.deliver("c-vid-ben", EntityGroupType.P2P.getValue(), "4001",
                "Content-Type: video/xml\n\n{\"name\":\"prizes.mp4\",\"size\":1024,\"mime\":\"video/mp4\"}");
        // Polled, since the open chat's list is updated asynchronously when the message arrives.
        Screen.waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("4001: [Video]", ChatListAndChatTest.chatLine(messages, 3));
    }
}
