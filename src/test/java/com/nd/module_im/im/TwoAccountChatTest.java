/*
 * Runs two accounts against one loopback server, signing them in and out in turn. Setup signs up
 * lena and omar and keeps their user ids. signIn logs the previous account out first, and each
 * switch waits for missed messages so every account sees what was sent while it was away. The
 * first test sends, reads and recalls a message while the other side's page is open, then recalls
 * another while the receiver is signed out. The second test flags the message database for repair
 * and checks that conversations and messages survive a later sign-in.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.message.db.MessageTableChecker;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.component.MainActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import servers.RestServer;

import static com.nd.module_im.im.ChatListAndChatTest.chatLine;
import static com.nd.module_im.im.ChatListAndChatTest.chatList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Two accounts chat through the one IM server stand-in, each signed in through the login event in turn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class TwoAccountChatTest {

    private RestServer mServer;
    private String mLena;
    private String mOmar;
    /**
     * True once any account has signed in, so the next signIn logs that account out first.
     */
    private boolean mSignedIn;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // signUp returns the new user's id; ids are kept as strings because page addresses and
        // chat lines use them as text.
        mLena = String.valueOf(Loopback.signUp(mServer, "lena"));
        mOmar = String.valueOf(Loopback.signUp(mServer, "omar"));
    }

    @After
    public void tearDown() throws Exception {
        // Pending missed-message fetches finish before logout, so nothing writes to a database
        // that is about to be closed.
        IMLogin.awaitMissedMessages();
        UcAdapterComponent.logout();
        // The database is closed before its files are deleted.
        IMDbUtils.close();
        for (String uid : Arrays.asList(mLena, mOmar)) {
            // beside the first test's context, where the IM core keeps it
            IMDbUtils.deleteDbFile(IMSDKGlobalVariable.getContext().getDatabasePath("im_msg_" + uid));
        }
        Loopback.stop(mServer);
    }

    @Test
    public void aMessageReachesTheOtherAccountAndSoDoesItsRecall() throws Exception {
        signIn("lena");
        Activity chat = openChat(mOmar);
        send(chat, "meet at noon");
        send(chat, "bring the slides");

        signIn("omar");
        RecyclerView list = chatListTab();
        // "(2)" is omar's unread count for lena's two messages, followed by the newest text.
        Screen.waitFor(() -> ChatListAndChatTest.row(list, 0).endsWith("(2): bring the slides"));
        Activity omarsChat = openChat(mLena);
        assertEquals(mLena + ": meet at noon", chatLine(chatList(omarsChat), 0));
        assertEquals(mLena + ": bring the slides", chatLine(chatList(omarsChat), 1));
        send(omarsChat, "see you there");

        signIn("lena");
        Activity lenasChat = openChat(mOmar);
        // Lena's page now holds her two messages plus omar's reply at position 2.
        assertEquals(3, chatList(lenasChat).getAdapter().getItemCount());
        assertEquals(mOmar + ": see you there", chatLine(chatList(lenasChat), 2));
        // lena recalls her first message
        IConversation withOmar = _IMManager.instance.getConversation(mOmar, EntityGroupType.P2P);
        // recallMessage returns true when the recall is accepted; position 0 is "meet at noon".
        assertEquals(true, withOmar.recallMessage(chatListMessage(lenasChat, 0)));
        Screen.waitFor(() -> "Me: A message was recalled".equals(chatLine(chatList(lenasChat), 0)));

        // omar's chat page, open all along, shows the recall as it comes
        signIn("omar");
        // omarsChat is the activity built earlier, so this waits for the recall to reach a page
        // that is already open.
        Screen.waitFor(() -> (mLena + ": A message was recalled").equals(chatLine(chatList(omarsChat), 0)));
        assertEquals(mLena + ": bring the slides", chatLine(chatList(omarsChat), 1));
        // a message sent and recalled while lena is signed out: the server reports it recalled
        chat = openChat(mLena);
        send(chat, "ignore that");
        IConversation withLena = _IMManager.instance.getConversation(mLena, EntityGroupType.P2P);
        // Position 3 follows the three earlier messages in omar's conversation with lena, so it is
        // "ignore that".
        assertEquals(true, withLena.recallMessage(chatListMessage(chat, 3)));

        signIn("lena");
        RecyclerView lenasList = chatListTab();
        Screen.waitFor(() -> ChatListAndChatTest.row(lenasList, 0).endsWith("A message was recalled"));
        // Lena sees the replacement text at position 3 in her chat with omar.
        assertEquals(mOmar + ": A message was recalled", chatLine(chatList(openChat(mOmar)), 3));
    }

    @Test
    public void aRepairedDatabaseKeepsTheConversationsAndMessages() throws Exception {
        signIn("lena");
        send(openChat(mOmar), "meet at noon");
        signIn("omar");
        send(openChat(mLena), "see you there");
        // a chat opened with nothing said yet
        openChat("4711");
        // the message database found damaged
        MessageTableChecker.setRepairFlag(MessageCompleteManager.MIN_COMPLETE_DURATION);

        signIn("omar");
        // Two conversations are present after the sign-in that follows the flag.
        assertEquals(2, _IMManager.instance.getAllConversations().size());
        Activity chat = openChat(mLena);
        // Each call builds a fresh page, so the wait re-reads the stored messages until both have
        // loaded.
        Screen.waitFor(() -> chatList(openChat(mLena)).getAdapter().getItemCount() == 2);
        assertEquals(mLena + ": meet at noon", chatLine(chatList(openChat(mLena)), 0));
        assertEquals("Me: see you there", chatLine(chatList(chat), 1));
    }

    /** Signs the user in through the login event (whoever was signed in signs out first). */
    private void signIn(String name) throws Exception {
        if (mSignedIn) {
            // The wait comes before logout, so missed messages land in the account that fetched
            // them.
            IMLogin.awaitMissedMessages();
            UcAdapterComponent.logout();
        }
        Loopback.signIn(name);
        mSignedIn = true;
        // Waiting after sign-in lets messages sent while this account was away arrive before the
        // caller reads the screen.
        IMLogin.awaitMissedMessages();
    }

    /** The chat page with the user, opened by its address. */
    static Activity openChat(String uid) {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=" + uid);
        // goPage only starts an intent, so the activity is built from the intent Robolectric
        // recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, started).setup().get();
    }

    /** The main page's chat list tab. */
    private static RecyclerView chatListTab() {
        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        Activity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        return ChatListAndChatTest.find(tab.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Creates and binds a throwaway view holder for the position, then reads the bound message
     * back from the item view. This works even for positions that have no attached child.
     */
    private static nd.sdp.android.im.sdk.im.message.ISDPMessage chatListMessage(Activity chat, int position) {
        RecyclerView list = chatList(chat);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((com.nd.android.im.extend.interfaces.view.IChatListItemView) holder.itemView).getData();
    }

    /** Types the text and taps Send. */
    static void send(Activity chat, String text) {
        // Sets the text on the page's first EditText; the tap goes to the button found by the same
        // child path as in SendPermissionTest.
        ChatListAndChatTest.find(chat.getWindow().getDecorView(), EditText.class).setText(text);
        ((Button) ((ViewGroup) ((ViewGroup) chatList(chat).getParent()).getChildAt(2)).getChildAt(1)).performClick();
    }
}
