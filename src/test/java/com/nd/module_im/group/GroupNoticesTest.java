/*
 * Feeds group notice payloads through the loopback IM transport as if they were received. For
 * each, it waits for the notice to become the latest message of its conversation, renders it with
 * the presenter SysMsgPresenterFactory picks, and compares the text. The IMSignedIn rule supplies
 * the session that text() relies on. Each notice uses its own conversation id, so a wait cannot
 * match an earlier notice.
 */
package com.nd.module_im.group;

import android.app.Activity;

import com.nd.module_im.IMSignedIn;
import com.nd.module_im.sysMsg.SysMsgPresenter;
import com.nd.module_im.sysMsg.SysMsgPresenterFactory;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;

/** Group notices (ntf/json system messages) as the IM component's registered group presenters tell them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class GroupNoticesTest {
    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    @Test
    public void groupNoticesAreToldByTheirCommandsPresenters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("You left the group Parents", text(activity, "c-grp-quit",
                "{\"command\":\"GRP_MEMBER_QUIT\",\"info\":{\"gid\":\"7\",\"gname\":\"Parents\"}}"));
        // a notice without the group's name names the group by its gid
        assertEquals("You left the group 8", text(activity, "c-grp-quit-2",
                "{\"command\":\"GRP_MEMBER_QUIT\",\"info\":{\"gid\":\"8\"}}"));
        // Here gid sits at the top level of the body rather than inside info.
        assertEquals("The rights of a role were changed", text(activity, "c-grp-perm",
                "{\"command\":\"GRP_ROLE_PERM_CHANGED\",\"gid\":\"7\"}"));
    }

    private static String text(Activity activity, String conversationId, String body) throws Exception {
        // The cast requires the IM core's connect service to be the loopback transport in this
        // test setup.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // The payload is a Content-Type header line, a blank line, then the JSON body; the header
        // marks it as ntf/json.
        transport.deliver(conversationId, EntityGroupType.P2P.getValue(), "4900", "Content-Type: ntf/json\n\n" + body);
        // Both checks are needed, because the conversation can exist before its message is stored.
        Screen.waitFor(() -> _IMManager.instance.getConversation(conversationId) != null
                && _IMManager.instance.getConversation(conversationId).getLatestMessage() != null);
        SystemMessageImpl notice = (SystemMessageImpl) _IMManager.instance.getConversation(conversationId).getLatestMessage();
        SysMsgPresenter presenter = SysMsgPresenterFactory.getInstance().createPresenter(activity, notice, null);
        // toBlocking().first() waits for the presenter's first content string and returns it.
        return presenter.getContentStringObservable().toBlocking().first().toString();
    }
}
