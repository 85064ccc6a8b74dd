/*
 * Drives the chat history screen under Robolectric inside a signed-in IM session. The first test
 * delivers twenty P2P messages through the loopback transport and waits until the IM core holds
 * the twentieth. It then opens the chat page and follows its history menu item into the history
 * activity. There it checks paging by simulated pulls, the end-of-history toast, and a keyword
 * search whose picked result reloads the list around that message. The second test opens the
 * history of a conversation id the IM never saw and expects a toast and a finish. The helpers read
 * ids and rendered text from the list's MessageListAdapter, and pull() synthesises a drag through
 * the activity's touch dispatch.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.adapter.MessageListAdapter;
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

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat page's history: its latest page, earlier pages pulled down, and a search that moves it to a message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class ChatHistoryTest {

    /**
     * JUnit applies this rule around each test method, so both tests run inside the signed-in IM
     * session it sets up.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void theChatPageOpensItsHistoryPagedAndSearched() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Twenty messages that the IM core stores with ids 1 to 20. Only number 12 carries the
        // word searched for later, and the rest read "note i", so the search expects exactly one
        // hit.
        for (int i = 1; i <= 20; i++) {
            transport.deliver("c-his-ann", EntityGroupType.P2P.getValue(), "4011",
                    "Content-Type: text/plain\n\n" + (i == 12 ? "the picnic is on friday" : "note " + i));
        }
        // Delivery is asynchronous. Waiting for msgId 20 as the latest message makes sure all
        // twenty are stored before the page loads; otherwise the first page could hold fewer than
        // 15.
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-his-ann") != null
                && _IMManager.instance.getConversation("c-his-ann").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-his-ann").getLatestMessage().getMsgId() == 20);

        // Under Robolectric goPage only records the started intent on the application. The next
        // line takes that intent and builds ChatActivity from it by hand.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4011");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        // The history activity is also only recorded as a started intent, which is checked to name
        // ChatHistoryMsgActivity.
        shadowOf(chat).clickMenuItem(R.id.chat_menu_history);
        Intent historyIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatHistoryMsgActivity.class.getName(), historyIntent.getComponent().getClassName());

        // visible() attaches the window, so the RecyclerView gets a laid-out size that pull()
        // needs for its touch coordinates.
        ChatHistoryMsgActivity history = Robolectric.buildActivity(ChatHistoryMsgActivity.class, historyIntent).setup().visible().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.lv_message_history);
        // the latest page: 15 messages, oldest first
        Screen.waitFor(() -> msgIds(list).size() == 15);
        // With 20 messages stored and a page of 15, the first page covers ids 6 through 20, since
        // 20 - 15 + 1 = 6.
        assertEquals(6L, (long) msgIds(list).get(0));
        assertEquals(20L, (long) msgIds(list).get(14));
        assertEquals("note 20", text(history, list, 14));
        // Screen.text dumps the view tree as text; here the title is followed directly by a
        // TextView reading note 6.
        assertTrue(Screen.text(history).contains("Chat history\n  TextView: note 6\n"));

        // a pull down to the top reads the page before
        pull(history, list, true);
        // The earlier page adds the remaining ids 1 to 5, so the list grows to 20 and starts at id
        // 1, which puts id 3 at position 2.
        Screen.waitFor(() -> msgIds(list).size() == 20);
        assertEquals(1L, (long) msgIds(list).get(0));
        assertEquals("note 3", text(history, list, 2));
        // nothing before the first message: the page says so
        pull(history, list, true);
        // There is no wait here: the second pull finds nothing earlier and reports it with a toast
        // instead of changing the list.
        assertEquals("No more messages", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the search: a word no message has, then one that one message has
        shadowOf(history).clickMenuItem(R.id.chat_menu_search);
        Intent searchIntent = shadowOf(history).getNextStartedActivity();
        ChatHistoryMsgSearchActivity search = Robolectric.buildActivity(ChatHistoryMsgSearchActivity.class, searchIntent).setup().get();
        EditText keyword = ChatListAndChatTest.find(search.getWindow().getDecorView(), EditText.class);
        ListView found = ChatListAndChatTest.find(search.getWindow().getDecorView(), ListView.class);
        // The asserts right after each setText expect the search to run on the text change itself,
        // with no wait in between.
        keyword.setText("zebra");
        assertEquals(0, found.getCount());
        assertTrue(Screen.text(search).contains("No messages found"));
        keyword.setText("picnic");
        assertEquals(1, found.getCount());
        // The search adapter's items are the message texts themselves, so they compare as plain
        // strings.
        assertEquals("the picnic is on friday", found.getAdapter().getItem(0));
        // Clicking the hit sets RESULT_OK with the msgId extra. getLongExtra falls back to 0 when
        // the extra is missing, so reading 12 shows the picked message really came through.
        shadowOf(found).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals(12L, picked.getLongExtra("msgId", 0));

        // back on the history: it shows the messages up to the one found, then the later ones
        shadowOf(history).receiveResult(searchIntent, Activity.RESULT_OK, picked);
        // Handing the result back reloads the list so it ends at the found message: twelve entries
        // with id 12 last.
        Screen.waitFor(() -> msgIds(list).size() == 12);
        assertEquals(12L, (long) msgIds(list).get(11));
        // Pulling up from the bottom loads the later ids 13 to 20, bringing the list back to all
        // twenty with id 20 last.
        pull(history, list, false);
        Screen.waitFor(() -> msgIds(list).size() == 20);
        assertEquals(20L, (long) msgIds(list).get(19));
    }

    @Test
    public void aHistoryOfNoConversationSaysSoAndCloses() {
        // CONVERSATION_ID names a conversation that no delivery created, so the page has nothing
        // to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatHistoryMsgActivity.class)
                .putExtra(ChatHistoryMsgActivity.CONVERSATION_ID, "c-his-none");
        ChatHistoryMsgActivity history = Robolectric.buildActivity(ChatHistoryMsgActivity.class, intent).setup().get();
        assertEquals("This conversation could not be opened", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // isFinishing shows that finish() was already called during setup.
        assertTrue(history.isFinishing());
    }

    /**
     * Reads ids from the adapter's message list rather than from the views, so rows that are not
     * bound still count. It returns an empty list while no adapter is attached, which lets waitFor
     * poll before the first load.
     */
    private static List<Long> msgIds(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        if (list.getAdapter() != null) {
            for (ISDPMessage message : ((MessageListAdapter) list.getAdapter()).getMessages()) {
                ids.add(message.getMsgId());
            }
        }
        return ids;
    }

    private static String text(Activity activity, RecyclerView list, int position) {
        // Renders the message at that adapter position the way the chat page does, through
        // ChatActivity.text.
        return ChatActivity.text(activity, ((MessageListAdapter) list.getAdapter()).getMessages().get(position));
    }

    /**
     * A finger drag on the list through the screen's touch dispatch: from near the top down to the
     * first message (earlier messages), or from near the bottom up to the last.
     */
    private static void pull(Activity activity, RecyclerView list, boolean down) {
        // Scrolls to the edge the drag starts from, then moves 10 px away from it (a positive dy
        // scrolls toward the end), so the list sits just off that edge when the drag begins.
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, down ? 10 : -10);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag runs from 30% to 70% of the list's height in window coordinates. For example, a
        // list at y=100 that is 1000 px tall is dragged from 400 to 800 on a pull down.
        float x = at[0] + list.getWidth() / 2f;
        float top = at[1] + list.getHeight() * 0.3f;
        float bottom = at[1] + list.getHeight() * 0.7f;
        float from = down ? top : bottom;
        float to = down ? bottom : top;
        long time = SystemClock.uptimeMillis();
        // A down, two moves and an up, 50 ms apart, all sharing the same downTime so they form one
        // gesture. They are sent through the activity so the whole view tree's touch handling sees
        // them.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x, to, 0));
        // Runs the main looper's pending work, so a load started by the gesture is under way
        // before the caller waits on the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
