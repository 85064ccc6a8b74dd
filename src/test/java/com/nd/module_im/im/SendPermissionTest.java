/*
 * Checks that the send button consults the permission service before a text goes out. The test
 * binds the permission URL to the rule's server, stores a refusal record for the current user,
 * opens a chat page by its address and taps Send. The reason is toasted, and neither the transport
 * nor the chat list gets a message. After the record is replaced with an allowance, the same tap
 * sends one message and shows it as the user's own line. Teardown unbinds the URL.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The send path runs the message interceptors (PermissionChecker): a user whom the IM permission
 * service refuses sends nothing and is shown the service's reason; once allowed, the text goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class SendPermissionTest {

    /**
     * Signs in before each test and provides the server the permission records are stored on.
     */
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_PERMISSION_URL, null);
    }

    @Test
    public void aRefusedUsersMessageIsNotSent() throws Exception {
        GlobalHttpConfig.bindArgument(EnvironmentConfig.KEY_PERMISSION_URL, mSignedIn.server().url("/permission"));
        allowSending(false, "You left the school");
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=4005");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        EditText input = ChatListAndChatTest.find(chat.getWindow().getDecorView(), EditText.class);
        // The send button is the second child of the third child of the chat list's parent;
        // TwoAccountChatTest.send uses the same path.
        Button send = (Button) ((ViewGroup) ((ViewGroup) ChatListAndChatTest.chatList(chat).getParent()).getChildAt(2)).getChildAt(1);
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Messages on the transport are looked up by conversation id, not by the peer's uri 4005.
        String conversationId = _IMManager.instance.getConversation("4005", EntityGroupType.P2P).getConversationId();

        input.setText("still here?");
        send.performClick();
        // Runs the pending main-thread work so the toast has been shown before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("You left the school"));
        assertEquals(0, transport.getMessages(conversationId).size());
        assertEquals(0, ChatListAndChatTest.chatList(chat).getAdapter().getItemCount());

        allowSending(true, "");
        // The input still holds "still here?" from the refused attempt, so this tap sends that
        // text unchanged.
        send.performClick();
        assertEquals(1, transport.getMessages(conversationId).size());
        assertEquals("Me: still here?", ChatListAndChatTest.chatLine(ChatListAndChatTest.chatList(chat), 0));
    }

    /**
     * Replaces the im_message_send record for the current user; its allowed and message fields are
     * what the permission check reads.
     */
    private void allowSending(boolean allowed, String message) {
        mSignedIn.server().store().put("/permission/users/" + IMSDKGlobalVariable.getCurrentUri() + "/permissions", "im_message_send",
                new ObjectMapper().createObjectNode().put("allowed", allowed).put("message", message));
    }
}
