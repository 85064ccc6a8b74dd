package com.nd.module_im.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat page's quick replies, signed in as amy over the loopback IM transport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class QuickReplyTest {

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void aTappedQuickReplyIsSent() {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4001");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        RecyclerView lines = ChatListAndChatTest.chatList(chat);
        Button quickReply = (Button) ((android.view.ViewGroup) ((android.view.ViewGroup) lines.getParent()).getChildAt(2)).getChildAt(2);
        assertEquals("Quick reply", quickReply.getText().toString());

        // opened and closed: nothing is sent
        quickReply.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter replies = ChatListAndChatTest.find(dialog.getWindow().getDecorView(), ListView.class).getAdapter();
        assertEquals(3, replies.getCount());
        assertEquals("OK", text(replies, 0));
        assertEquals("On my way", text(replies, 1));
        assertEquals("Can we talk later?", text(replies, 2));
        dialog.dismiss();
        assertEquals(0, lines.getAdapter().getItemCount());

        quickReply.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = ChatListAndChatTest.find(dialog.getWindow().getDecorView(), ListView.class);
        list.getAdapter().getView(1, null, list).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Me: On my way", ChatListAndChatTest.chatLine(lines, 0));
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        String conversationId = _IMManager.instance.getConversation("4001", EntityGroupType.P2P).getConversationId();
        assertEquals(1, transport.getMessages(conversationId).size());
        assertTrue(transport.getMessages(conversationId).get(0).getRawMessage().contains("On my way"));
    }

    private static String text(ListAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, null)).getText().toString();
    }
}
