/*
 * Checks how the chat page renders text messages that contain links, and what their long-press
 * menu does. Two P2P messages from 4001 are delivered a second apart, and the test waits for the
 * second to be latest before opening the chat, so the list holds both. The first row's text must
 * carry two MessageLinkSpans, and clicking the app-page one starts ChatActivity for the linked
 * contact. A long press offers only Copy, which copies the raw text and shows a toast. The second
 * row's link points to a page the app lacks, and clicking it starts nothing.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.TextView;

import com.nd.module_im.IMSignedIn;
import com.nd.module_im.common.helper.link.MessageLinkSpan;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The chat page's text rows (MessageListAdapter, ChatItemView_Text), signed in as amy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class ChatTextRowsTest {

    /**
     * JUnit applies this rule around the test, so it runs inside the signed-in IM session the rule
     * sets up.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void textRowsShowTheirLinksAndTheirMenu() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // The first body holds two links, one to an app page and one to the web; the second holds
        // one link to a page the app has no route for.
        transport.deliver("c-rows-ben", EntityGroupType.P2P.getValue(), "4001",
                "Content-Type: text/plain\n\nforms: cmp://com.nd.social.im/chat?uri=4002 or http://canteen.test/menu");
        // The second between deliveries keeps the IM core's de-duplication from merging the two
        // messages.
        Thread.sleep(1100);
        transport.deliver("c-rows-ben", EntityGroupType.P2P.getValue(), "4001",
                "Content-Type: text/plain\n\nsee you at 8, cmp://com.nd.social.im/no_such_page");
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-rows-ben") != null
                && _IMManager.instance.getConversation("c-rows-ben").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-rows-ben").getLatestMessage().getRawMessage().startsWith("see you"));

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4001");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        RecyclerView rows = ChatListAndChatTest.chatList(chat);
        // Both messages are rows, and the expected line pairs the sender uri with the raw text.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("4001: forms: cmp://com.nd.social.im/chat?uri=4002 or http://canteen.test/menu",
                ChatListAndChatTest.chatLine(rows, 0));

        // the row's text has its two links
        ChatItemView_Text row = (ChatItemView_Text) rows.findViewHolderForAdapterPosition(0).itemView;
        TextView text = row.getMessageTv();
        // The spans come from the TextView's Spanned text, and the asserts expect the app link
        // first and the web link second.
        MessageLinkSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), MessageLinkSpan.class);
        assertEquals(2, links.length);
        assertEquals("cmp://com.nd.social.im/chat?uri=4002", links[0].getUrl());
        assertEquals("http://canteen.test/menu", links[1].getUrl());
        // the app page link opens the chat with 4002
        links[0].onClick(text);
        // The link click starts ChatActivity through the application, with the linked contact in
        // KEY_CONTACT_URI.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4002", opened.getStringExtra(ChatActivity.KEY_CONTACT_URI));

        // a long press opens the row's menu: Copy puts the text on the clipboard
        row.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly one entry: a text row's menu holds only Copy.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        assertEquals("Copy", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the message text alone, without the sender prefix that the row's line
        // shows.
        assertEquals("forms: cmp://com.nd.social.im/chat?uri=4002 or http://canteen.test/menu",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // a link to a page the app does not have: nothing opens
        Thread.sleep(310);
        assertEquals("4001: see you at 8, cmp://com.nd.social.im/no_such_page", ChatListAndChatTest.chatLine(rows, 1));
        TextView second = ((ChatItemView_Text) rows.findViewHolderForAdapterPosition(1).itemView).getMessageTv();
        MessageLinkSpan[] wrong = ((Spanned) second.getText()).getSpans(0, second.length(), MessageLinkSpan.class);
        assertEquals(1, wrong.length);
        wrong[0].onClick(second);
        // null means the click on the unknown page link started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
