/*
 * Fires IM events through AppFactory the way other modules would, while the IMSignedIn rule keeps
 * a user signed in. Each answer is checked together with its effect: messages kept by the loopback
 * transport, unread counts, the connect state and server time, and the activities started for
 * chats, scanned codes and a refused download. Every event goes through fire, which expects
 * exactly one handler's answer.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.app.Application;
import android.content.Intent;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM events as other modules fire them through AppFactory, signed in as amy over the loopback IM transport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class IMEventsTest {

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    @SuppressWarnings("unchecked")
    public void otherModulesSendOpenAndAsk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The rule's connect service is taken to be the loopback transport; the checks below read
        // sent messages from it and deliver an incoming one through it.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();

        // a text to a user: kept by the transport in their conversation
        MapScriptable send = new MapScriptable();
        send.put("uid", "4101");
        send.put("content", "your exam is graded");
        assertEquals(true, fire("im_send_msg_from_other_module", send).get("result"));
        send.put("content", "see the score");
        // The same map is sent again with new content, so both messages go to 4101.
        assertEquals(true, fire("im_send_msg_from_other_module", send).get("result"));
        // This is the P2P conversation with 4101; its conversation id is the key under which the
        // transport keeps the sent messages, and the second one sent sits at index 1.
        IConversation ann = _IMManager.instance.getConversation("4101", EntityGroupType.P2P);
        assertEquals(2, transport.getMessages(ann.getConversationId()).size());
        assertTrue(transport.getMessages(ann.getConversationId()).get(1).getRawMessage().contains("see the score"));
        // nothing to send: refused, nothing sent
        send.put("content", "");
        assertEquals(false, fire("im_send_msg_from_other_module", send).get("result"));
        // The count is still two, so the empty text never reached the transport.
        assertEquals(2, transport.getMessages(ann.getConversationId()).size());

        // the conversation's messages, newest first
        MapScriptable sync = new MapScriptable();
        sync.put("uid", "4101");
        // The list is newest first, so index 0 holds the last text sent.
        List<MapScriptable> messages = (List<MapScriptable>) fire("im_sync_message", sync).get("messages");
        assertEquals("see the score", messages.get(0).get("content"));
        assertEquals("your exam is graded", messages.get(1).get("content"));

        // a message come in, then read through the event
        transport.deliver(ann.getConversationId(), EntityGroupType.P2P.getValue(), "4101", "Content-Type: text/plain\n\nthanks");
        // The incoming message is handled off this thread, so the unread count is polled up to 100
        // times, 20 ms apart (about 2 seconds); if it never rises, the assertion below fails.
        for (int i = 0; i < 100 && ann.getUnreadMessageAmount() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ann.getUnreadMessageAmount());
        assertEquals(true, fire("im_reset_un_read_count", sync).get("result"));
        // The conversation is fetched again after the reset, and the count read back is 0.
        assertEquals(0, _IMManager.instance.getConversation("4101", EntityGroupType.P2P).getUnreadMessageAmount());

        assertEquals("CONNECTED", fire("im_check_im_connect_state", new MapScriptable()).get("state"));
        long time = (Long) fire("im_query_server_time", new MapScriptable()).get("time");
        // The server time is in seconds, so it is compared with the clock divided by 1000,
        // allowing up to 1 second of difference.
        assertTrue(Math.abs(time - System.currentTimeMillis() / 1000) <= 1);

        // the chat page for a user; none for no one
        assertEquals(true, fire("im_chat_page", sync).get("result"));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4101", chat.getStringExtra(ChatActivity.KEY_CONTACT_URI));
        // An empty map carries no uid, so no chat opens and the answer is false.
        assertEquals(false, fire("im_chat_page", new MapScriptable()).get("result"));
    }

    @Test
    public void aScannedCodeOpensTheGroupOrTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        MapScriptable code = new MapScriptable();
        code.put("content", "im:?gid=41");
        assertEquals(true, fire("im_qrcode_process_content", code).get("result"));
        // gid=41 opens group settings with 41 as the group id; getLongExtra gives 0 if the extra
        // is missing, which would fail the check.
        assertEquals(41, shadowOf(app).getNextStartedActivity().getLongExtra(GroupSettingBaseActivity.KEY_GROUP_ID, 0));
        code.put("content", "im:?uid=4101");
        assertEquals(true, fire("im_qrcode_process_content", code).get("result"));
        assertEquals("4101", shadowOf(app).getNextStartedActivity().getStringExtra(ChatActivity.KEY_CONTACT_URI));
        // neither a group nor a user: not IM's, nothing opens
        code.put("content", "im:?name=4101");
        assertEquals(false, fire("im_qrcode_process_content", code).get("result"));
        // Null means no activity was started for the unknown key.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPageDownloadOfNoWebAddressIsRefused() {
        MapScriptable download = new MapScriptable();
        download.put("url", "ftp://files.example.com/notes.pdf");
        // The url is an ftp address and not a web one, and the event answers false.
        assertEquals(false, fire("im_web_url_download_event_name", download).get("result"));
    }

    /**
     * triggerEventSync gives one answer per handler of the event; exactly one is expected, and
     * that answer is returned for the checks.
     */
    private static MapScriptable fire(String event, MapScriptable param) {
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(RuntimeEnvironment.getApplication(), event, param);
        assertEquals(1, answers.length);
        return answers[0];
    }
}
