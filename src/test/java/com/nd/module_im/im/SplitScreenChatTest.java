/*
 * Checks the long-click menu of file messages and the split pane it opens beside the chat. The
 * test delivers three file messages into one conversation, then writes content to the local paths
 * of the text and sound messages and leaves the pdf without a local file. It opens the chat page,
 * reads each row's menu labels, and picks the second entry where there is one. The pane is
 * inspected through SplitScreenHelper and the screen text. It must show the .txt file's text,
 * close on back without finishing the chat, and offer Play for the .mp3.
 */
package com.nd.module_im.im;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.util.SplitScreenHelper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files opened beside the chat: the long-click menu of a file message (SplitMenusCreator through
 * the menu creators' services) opens it in the split pane (SplitScreenHelper), signed in as amy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SplitScreenChatTest {

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void aFileOnThisDeviceOpensBesideTheChat() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        deliver(transport, "notes.txt", "txt", "d-notes");
        deliver(transport, "report.pdf", "pdf", "d-report");
        deliver(transport, "song.mp3", "mp3", "d-song");
        // Waits on the last delivery's name, so all three messages are stored before their files
        // are written.
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-split-ben") != null
                && _IMManager.instance.getConversation("c-split-ben").getLatestMessage() != null
                && _IMManager.instance.getConversation("c-split-ben").getLatestMessage().getRawMessage().contains("song"));
        // the text and the sound are on this device (where the IM keeps received files), the pdf is not
        IConversation conversation = _IMManager.instance.getConversation("c-split-ben");
        ISDPMessage song = conversation.getLatestMessage();
        // The two messages before the song are the pdf and the text file; only the one naming
        // notes.txt gets a file.
        for (ISDPMessage earlier : conversation.getEarlierMessages(song, 2)) {
            if (earlier.getRawMessage().contains("notes.txt")) {
                write(new File(((IFileMessage) earlier).getFile().getPath()), "Bring the forms on Friday.");
            }
        }
        // Any bytes do for the sound, since the pane is asserted only to show the name and a Play
        // button.
        write(new File(((IFileMessage) song).getFile().getPath()), "ID3");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4101");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, started).setup();
        ChatActivity chat = controller.get();
        RecyclerView rows = ChatListAndChatTest.chatList(chat);
        assertEquals(3, rows.getAdapter().getItemCount());

        // the text file: its menu offers it beside the chat; the pane shows its text
        assertEquals("[Copy, Open beside the chat]", longClick(rows, 0));
        // Item 1 is "Open beside the chat", since item 0 is Copy.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Advances the main looper clock by 600 ms so delayed work posted by the click runs before
        // the pane is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(SplitScreenHelper.isSplitShowing(chat));
        assertTrue(Screen.text(chat), Screen.text(chat).contains("TextView: Bring the forms on Friday."));

        // back closes the pane, not the chat
        chat.onBackPressed();
        // Back is used up by closing the pane: the split is gone and the activity is not
        // finishing.
        assertFalse(SplitScreenHelper.isSplitShowing(chat));
        assertFalse(chat.isFinishing());
        assertFalse(Screen.text(chat).contains("Bring the forms"));

        // a file not on this device yet: no such entry
        assertEquals("[Copy]", longClick(rows, 1));
        // The menu is dismissed without a choice, since it has no second entry to click.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // a sound: the pane plays it
        assertEquals("[Copy, Open beside the chat]", longClick(rows, 2));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A plain idle is enough here before reading the screen text.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = Screen.text(chat);
        assertTrue(screen, screen.contains("TextView: song.mp3\n  Button: Play"));
        controller.pause().stop().destroy();
    }

    /**
     * Builds a file/json body from uri 4101; for notes.txt it is
     * {"name":"notes.txt","size":120,"mime":"txt","dentry_id":"d-notes"}. The sleep then puts over
     * a second before the next message, so row order follows delivery order.
     */
    private static void deliver(LoopbackIMTransport transport, String name, String type, String dentryId) throws Exception {
        transport.deliver("c-split-ben", EntityGroupType.P2P.getValue(), "4101", "Content-Type: file/json\n\n"
                + "{\"name\":\"" + name + "\",\"size\":120,\"mime\":\"" + type + "\",\"dentry_id\":\"" + dentryId + "\"}");
        Thread.sleep(1100);
    }

    /**
     * Long-clicks the row at this adapter position and joins the labels of the newest dialog's
     * list; two items give "[Copy, Open beside the chat]". The row must be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static String longClick(RecyclerView rows, int position) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        row.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder labels = new StringBuilder("[");
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            labels.append(i == 0 ? "" : ", ").append(menu.getListView().getAdapter().getItem(i));
        }
        return labels.append("]").toString();
    }

    private static void write(File file, String text) throws Exception {
        // mkdirs returns false when the directory already exists, so isDirectory covers the second
        // file written to the same folder.
        assertTrue(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
