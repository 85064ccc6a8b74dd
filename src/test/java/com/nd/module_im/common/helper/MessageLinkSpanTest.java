package com.nd.module_im.common.helper;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.module_im.common.helper.link.MessageLinkSpan;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.util.MessageTypeUtils;
import com.nd.module_im.im.widget.chat_listitem.ChatItemViewFactory;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.TestComponents;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A link in a chat message clicked: an app page opens; an event:// link fires the event with the message. */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkSpanTest {

    /** Stands where a module listens for a link's event: keeps what it is sent. */
    public static class LinkListener extends ComponentBase {
        /**
         * Static, so the component instance AppFactory creates and the test share one list. It
         * outlives each test, so setUp clears it.
         */
        static final List<MapScriptable> sEvents = new ArrayList<>();

        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            sEvents.add(param);
            // Nothing is answered; the test only reads what was received.
            return null;
        }
    }

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // The listener component must exist before the event is bound to it as test.links.
        TestComponents.initWith("test", "links", LinkListener.class);
        LinkListener.sEvents.clear();
        AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), "test_link_clicked", "test.links", "onLink", true);
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    @Test
    public void aClickedLinkOpensItsPageOrFiresItsEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message's own text holds the event link. The event later receives this message as
        // JSON.
        ISDPMessage message = MessageTransfer.translate(new IMMessage(new TextMessageBody("forms: event://test_link_clicked")));
        // the chat row of a received text, with the text inside
        ChatItemView_Text row = (ChatItemView_Text) ChatItemViewFactory.instance.getView(app, MessageTypeUtils.TYPE_TEXT_RECEIVE);
        // A link reaches its message through the row, so the row must hold the message before any
        // click.
        row.setData(message);
        TextView text = row.getMessageTv();

        // an app page: the chat with 4001 opens
        new MessageLinkSpan("cmp://com.nd.social.im/chat?uri=4001", 0xff0000ff).onClick(text);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4001", chat.getStringExtra(ChatActivity.KEY_CONTACT_URI));

        // a second click at once is taken as the same click
        new MessageLinkSpan("cmp://com.nd.social.im/chat?uri=4002", 0xff0000ff).onClick(text);
        // A second click right after the first counts as the same click, so the other chat does
        // not open.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the row took the click already (a long press): the link does not open, the mark is cleared
        Thread.sleep(310);
        // A tag on the text view marks the long press: the click is dropped and the tag cleared.
        text.setTag("long pressed");
        new MessageLinkSpan("cmp://com.nd.social.im/chat?uri=4002", 0xff0000ff).onClick(text);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(text.getTag());

        // an event link: the event gets the row's message as JSON
        new MessageLinkSpan("event://test_link_clicked", 0xff0000ff).onClick(text);
        // Exactly one event: only the event link reaches the listener; the page links never do.
        assertEquals(1, LinkListener.sEvents.size());
        // The message arrives as a JSON string under "message", with content_type and the text
        // under content.
        JSONObject sent = new JSONObject((String) LinkListener.sEvents.get(0).get("message"));
        assertEquals("TEXT", sent.getString("content_type"));
        assertEquals("forms: event://test_link_clicked", sent.getJSONObject("content").getString("text"));
    }
}
