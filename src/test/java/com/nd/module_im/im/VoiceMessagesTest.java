package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;
import com.nd.android.common.widget.player.AudioRecordPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import servers.ContentService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice messages in the chat page, signed in as amy: their files come from the content service;
 * a tap plays one and the unplayed ones after it play on in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class VoiceMessagesTest {

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @After
    public void tearDown() {
        // The player is a single instance; stopping it keeps playback from running into the next
        // test.
        AudioRecordPlayer.INSTANCE.stopAndRelease();
    }

    @Test
    public void aTappedVoicePlaysAndTheNextUnplayedOnesFollow() throws Exception {
        csFile("d-v1", "v1.amr", "first voice");
        csFile("d-v2", "v2.amr", "second voice");
        csFile("d-v3", "v3.amr", "third voice");
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        voice(transport, "d-v1");
        voice(transport, "d-v2");
        voice(transport, "d-v3");
        // a voice the content service does not have
        voice(transport, "d-gone");
        // The voice without a file still arrives as a message.
        Screen.waitFor(() -> messages().size() == 4);

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4001");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        RecyclerView lines = ChatListAndChatTest.chatList(chat);
        assertEquals(4, lines.getAdapter().getItemCount());
        assertEquals("4001: Voice message", ChatListAndChatTest.chatLine(lines, 0));

        // the page fetched the unplayed voices' files
        List<String> paths = new ArrayList<>();
        // Sorted by msgId, so paths 0 to 3 match rows 0 to 3: d-v1, d-v2, d-v3, d-gone.
        for (ISDPMessage message : messages()) {
            paths.add(((IAudioMessage) message).getAudioFile().getPath());
        }
        // Only the first three: d-gone never gets a file.
        Screen.waitFor(() -> new File(paths.get(0)).exists() && new File(paths.get(1)).exists()
                && new File(paths.get(2)).exists());
        // The fetched file holds what csFile stored, decoded from Base64.
        assertEquals("second voice", new String(java.nio.file.Files.readAllBytes(new File(paths.get(1)).toPath()),
                StandardCharsets.UTF_8));
        // Each file gets a duration for the shadow player: 2000, 3000 and 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths.get(0)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths.get(1)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths.get(2)), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // the second voice tapped: it plays, then the third; the first stays unplayed
        tap(lines, 1);
        assertEquals("4001: Playing voice message", ChatListAndChatTest.chatLine(lines, 1));
        assertEquals("4001: Voice message", ChatListAndChatTest.chatLine(lines, 0));
        // The second voice lasts 3000 ms, so 3100 ms passes its end and the third starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("4001: Voice message", ChatListAndChatTest.chatLine(lines, 1));
        assertEquals("4001: Playing voice message", ChatListAndChatTest.chatLine(lines, 2));
        // The third lasts 1000 ms; 1100 ms ends it and the turn moves to d-gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // next in turn is the voice the content service lacked: it has no file, the page says so and nothing plays
        assertEquals("The voice file is not on this device yet", ShadowToast.getTextOfLatestToast());
        // Once the chain ends nothing plays; the first voice was never played since playback moves
        // on only to later rows.
        for (int i = 0; i < 4; i++) {
            assertEquals("4001: Voice message", ChatListAndChatTest.chatLine(lines, i));
        }

        // the first tapped, then tapped again while it plays: it stops
        tap(lines, 0);
        assertEquals("4001: Playing voice message", ChatListAndChatTest.chatLine(lines, 0));
        tap(lines, 0);
        assertEquals("4001: Voice message", ChatListAndChatTest.chatLine(lines, 0));

        // the voice whose file could not be fetched, tapped: the page says so again
        int toasts = ShadowToast.shownToastCount();
        tap(lines, 3);
        // The same text again still counts as a new toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("The voice file is not on this device yet", ShadowToast.getTextOfLatestToast());
        assertEquals("4001: Voice message", ChatListAndChatTest.chatLine(lines, 3));
    }

    /** A tap on the voice of a row of the chat's list. */
    private static void tap(RecyclerView lines, int position) {
        RecyclerView.ViewHolder holder = lines.findViewHolderForAdapterPosition(position);
        // The tap goes to the contact_ln view inside the row, not to the row itself.
        holder.itemView.findViewById(R.id.contact_ln).performClick();
    }

    /**
     * Empty when the conversation or its latest message is missing, so a poll before delivery sees
     * size 0 rather than failing. Holds up to 11 messages, oldest msgId first.
     */
    private static List<ISDPMessage> messages() {
        IConversation conversation = _IMManager.instance.getConversation("c-voice-ben");
        List<ISDPMessage> messages = new ArrayList<>();
        ISDPMessage latest = conversation == null ? null : conversation.getLatestMessage();
        if (latest == null) {
            return messages;
        }
        messages.addAll(conversation.getEarlierMessages(latest, 10));
        messages.add(latest);
        messages.sort((a, b) -> Long.compare(a.getMsgId(), b.getMsgId()));
        return messages;
    }

    private static void voice(LoopbackIMTransport transport, String dentryId) throws InterruptedException {
        // The page fetches the file by dentry_id.
        transport.deliver("c-voice-ben", EntityGroupType.P2P.getValue(), "4001",
                "Content-Type: audio/xml\n\n{\"name\":\"" + dentryId + ".amr\",\"mime\":\"audio/amr\",\"dentry_id\":\"" + dentryId + "\"}");
        // a second apart: the IM core's de-duplication takes equal msgId and time as the same message
        Thread.sleep(1100);
    }

    /** A public file kept by the content service stand-in, as its upload keeps it. */
    private void csFile(String dentryId, String name, String content) {
        JsonNodeFactory json = JsonNodeFactory.instance;
        // The inode's data is the content in Base64; the dentry points at it by "i-" + dentryId.
        ObjectNode inode = json.objectNode().put("data",
                Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        mSignedIn.server().store().put(ContentService.BASE_PATH + "/inodes", "i-" + dentryId, inode);
        ObjectNode dentry = json.objectNode().put("dentry_id", dentryId).put("inode_id", "i-" + dentryId)
                .put("name", name).put("path", "/im/" + name).put("scope", 1);
        mSignedIn.server().store().put(ContentService.BASE_PATH + "/dentries", dentryId, dentry);
    }
}
