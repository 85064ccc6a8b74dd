package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.android.im.extend.interfaces.view.IChatListItemView;
import com.nd.component.MainActivity;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.util.MessageTypeUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import servers.UcSignIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page's IM tab (chat_list) and the chat page over the loopback IM transport, signed in as amy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class ChatListAndChatTest {

    /**
     * Each test runs signed in through this rule. The second test also writes UC users into the
     * store of the server it holds.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void theChatListTabOpensTheChatWhereTextGoesBothWays() throws Exception {
        // The connect service here is the loopback transport. deliver plays an incoming message,
        // and getMessages lists a conversation's messages both ways, sent ones included.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Two messages from 4001 in one conversation: ids count up per delivery, so after both,
        // ben's latest message has msgId 2, which the wait below checks.
        transport.deliver("c-chat-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nhi amy");
        transport.deliver("c-chat-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nare you in?");
        // a second later: the IM core's de-duplication takes equal msgId and time as the same message
        Thread.sleep(1100);
        // Cal's message comes after the pause, so its time is newest and its row must be first in
        // the list.
        transport.deliver("c-chat-cal", EntityGroupType.P2P.getValue(), "4002", "Content-Type: text/plain\n\nlunch?");
        // the messages are kept a moment after they come in
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-chat-cal") != null
                && _IMManager.instance.getConversation("c-chat-cal").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-chat-ben").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-chat-ben").getLatestMessage().getMsgId() == 2);

        // 4002 is a UC user (cal), 4001 none: shown by its uid
        ContactCacheManager.getInstance().clear();
        // The contact cache is cleared first, so the tab looks 4002 up afresh and finds "Cal".
        // 4001 has no such user and is shown by its uid.
        ClientResource cal = new ClientResource(GlobalHttpConfig.getArgument(UCManager.UC_BASE_URL_KEY) + "/users/4002");
        cal.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cal.addField(new JSONObject().put("login_name", "cal").put("nick_name", "Cal").toString());
        cal.put();

        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        Activity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView list = find(tab.getWindow().getDecorView(), RecyclerView.class);
        // One row per conversation: ben's and cal's.
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first
        Screen.waitFor(() -> "Cal (1): lunch?".equals(row(list, 0)));
        assertEquals("4001 (2): are you in?", row(list, 1));
        // the unread messages of all conversations
        Screen.waitFor(() -> Screen.text(tab).contains("3 unread"));

        // Position 1 is ben's conversation, the older of the two.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the chat page is built from it here.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        RecyclerView messages = chatList(chat);
        // Both of ben's messages, oldest at position 0.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("4001: hi amy", chatLine(messages, 0));

        // nothing typed: the page says so and sends nothing
        // the bottom bar: text box, Send
        Button send = (Button) ((ViewGroup) ((ViewGroup) chatList(chat).getParent()).getChildAt(2)).getChildAt(1);
        send.performClick();
        assertEquals("Enter a message first", ShadowToast.getTextOfLatestToast());
        // Still 2: the empty send reached no transport.
        assertEquals(2, transport.getMessages("c-chat-ben").size());

        find(chat.getWindow().getDecorView(), EditText.class).setText("yes, hi ben");
        send.performClick();
        // The sent text is the third message on the transport, and the page shows it as the user's
        // own.
        assertEquals(3, transport.getMessages("c-chat-ben").size());
        assertTrue(transport.getMessages("c-chat-ben").get(2).getRawMessage().contains("yes, hi ben"));
        assertEquals("Me: yes, hi ben", chatLine(messages, 2));

        transport.deliver("c-chat-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\ngreat");
        // The incoming message appears on the open chat page by itself, without a reload.
        Screen.waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("4001: great", chatLine(messages, 3));

        // read on the chat page: the list shows no unread count for ben
        Screen.waitFor(() -> row(list, 0).startsWith("4001: great"));

        // a message of a type with no text of its own: the supplier of unknown messages shows it
        Thread.sleep(1100);
        // box/json has no text of its own, so the row text comes from the unknown-message
        // supplier.
        transport.deliver("c-chat-dan", EntityGroupType.P2P.getValue(), "4003", "Content-Type: box/json\n\n{\"summary\":\"a prize\"}");
        Screen.waitFor(() -> "4003 (1): [A message this version cannot show]".equals(row(list, 0)));
        // ben's read, cal's and dan's not
        Screen.waitFor(() -> Screen.text(tab).contains("2 unread"));
    }

    @Test
    public void aChatOpenedFromItsRowIsTitledWithTheRowsName() throws Exception {
        // Cleared so that 5201's name is looked up in the server store written next.
        ContactCacheManager.getInstance().clear();
        mSignedIn.server().store().put(UcSignIn.BASE_PATH + "/users", "5201",
                new ObjectMapper().createObjectNode().put("login_name", "zed").put("nick_name", "Zed Park"));
        ((LoopbackIMTransport) IMCore.instance.getConnectService())
                .deliver("c-chat-zed", EntityGroupType.P2P.getValue(), "5201", "Content-Type: text/plain\n\nhello");
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-chat-zed") != null);
        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        RecyclerView list = find(Robolectric.buildActivity(MainActivity.class, main).setup().get().getWindow().getDecorView(), RecyclerView.class);
        // The name arrives after the lookup, so the row is polled until it shows it.
        Screen.waitFor(() -> row(list, 0).startsWith("Zed Park"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        // The title is the first child of the page root. chatList takes child 1 of the same root.
        TextView title = (TextView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Screen.waitFor(() -> "Zed Park".equals(title.getText().toString()));
    }

    @Test
    public void aClearedChatsRowNoLongerShowsItsMessage() throws Exception {
        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        RecyclerView list = find(Robolectric.buildActivity(MainActivity.class, main).setup().get().getWindow().getDecorView(), RecyclerView.class);
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.deliver("c-clear-ben", EntityGroupType.P2P.getValue(), "4001", "Content-Type: text/plain\n\nhi amy");
        Screen.waitFor(() -> row(list, 0).endsWith("hi amy")
                && _IMManager.instance.getConversation("c-clear-ben").getLatestMessage() != null);

        // deleteAllMessages empties the messages but keeps the conversation and its row.
        assertTrue(_IMManager.instance.getConversation("c-clear-ben").deleteAllMessages());
        // The pause gives cal's message a later time than ben's, so cal moves to the top.
        Thread.sleep(1100);
        transport.deliver("c-clear-cal", EntityGroupType.P2P.getValue(), "4002", "Content-Type: text/plain\n\nlunch?");
        Screen.waitFor(() -> row(list, 0).endsWith("lunch?"));
        // Ben's row stays, and its message part is empty, so the text ends with ": ".
        assertTrue(row(list, 1), row(list, 1).startsWith("4001") && row(list, 1).endsWith(": "));
    }

    @Test
    public void theChatPageOpensByAddress() {
        // The uri parameter is the uid: the page is titled with it and starts with no messages.
        assertTrue(AppFactory.instance().isValidPageUrl("cmp://com.nd.social.im/chat?uri=4005"));
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4005");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("4005", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(0, chatList(chat).getAdapter().getItemCount());
    }

    /** A row of the recent conversations as "name (unread): latest message". */
    static String row(RecyclerView list, int position) {
        // Positions not laid out have no holder. The empty string lets waitFor keep polling rather
        // than throw.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return "";
        }
        // An empty unread text adds no brackets. Example: "Cal", "1" and "lunch?" give "Cal (1):
        // lunch?", while an empty unread gives "Cal: lunch?".
        String unread = ((TextView) holder.itemView.findViewById(R.id.tv_unread)).getText().toString();
        return ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText()
                + (unread.isEmpty() ? "" : " (" + unread + ")")
                + ": " + ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText();
    }

    /**
     * A row of the chat page's message list as "sender: text" ("Me" for the user's own): the
     * text its chat row shows.
     */
    public static String chatLine(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Unlike row, a position with no holder gets a freshly bound one, so this never
            // returns an empty line.
            holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
            list.getAdapter().bindViewHolder(holder, position);
        }
        ISDPMessage message = ((IChatListItemView) holder.itemView).getData();
        // Others' messages are named by the sender's uid, such as "4001".
        String who = MessageTypeUtils.isSend(message) ? "Me" : message.getSender();
        // tv_chatcontent_send is read for both the user's own rows and others' rows.
        return who + ": " + ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent_send)).getText();
    }

    /** The chat page's message list. */
    public static RecyclerView chatList(Activity chat) {
        // The page root's children are the title (0), the message list (1) and the bottom bar (2).
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        return (RecyclerView) root.getChildAt(1);
    }

    /**
     * Depth-first in child order: the view itself if it matches, else the first match below it,
     * else null.
     */
    static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
