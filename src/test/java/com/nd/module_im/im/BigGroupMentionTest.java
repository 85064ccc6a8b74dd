/*
 * Checks what typing "@" in a group chat does, with a loopback REST server standing in for the
 * group service. setUp signs in and stores two of the user's groups: gid 7 ("c-dept", tag 1) with
 * three members, and gid 8 ("c-club", tag 0). The main test delivers a message into "c-dept",
 * opens gid 7's chat and types "@". It checks the member picker's intent, a cancelled pick, and a
 * pick of two members that lands in the input and is sent. It then shows that "@" in gid 8's chat
 * starts nothing. A second test opens the picker without a group id. tearDown signs out and clears
 * the group tables and the in-memory groups.
 */
package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.sdp.im.bigconv.view.BigGroupMemberAtActivity;
import com.nd.sdp.im.bigconv.view.BigGroupMemberBaseActivity;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An "@" typed in a group chat: a big group's (its conversation a big one) opens the big group's
 * member picker (BigGroupModel, found through Provider_IGroupModelProxy); an ordinary group's opens
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class BigGroupMentionTest {

    /**
     * Path prefix of the group service on the loopback server.
     */
    private static final String GROUPS = "/group/v0.1";
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // Points the group service base URL at the loopback server's GROUPS path, and tearDown
        // binds it back to null.
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(GROUPS));
        IMLogin.signIn(mServer);
        // Path of the signed-in user's group list, under which gids 7 and 8 are stored.
        String groups = GROUPS + "/users/" + UCManager.getInstance().getCurrentUserId() + "/groups";
        mServer.store().put(groups, "7", mMapper.createObjectNode().put("gid", 7).put("convid", "c-dept")
                .put("groupName", "Maths").put("tag", 1));
        mServer.store().put(groups, "8", mMapper.createObjectNode().put("gid", 8).put("convid", "c-club")
                .put("groupName", "Chess club").put("tag", 0));
        // Members "1001", "1002" and "1003", each with role 3, become gid 7's picker rows in that
        // order.
        for (String uri : new String[]{"1001", "1002", "1003"}) {
            mServer.store().create(GROUPS + "/groups/7/members", mMapper.createObjectNode()
                    .put("gid", 7).put("uri", uri).put("role_id", 3));
        }
        // Runs only after the groups and members are on the server.
        UcAdapterComponent.onLoginSuccess();
    }

    @After
    public void tearDown() throws Exception {
        IMLogin.signOut(mServer);
        // Group members and group records are removed from the contact database, and MyGroups is
        // cleared, so the next test starts without gids 7 and 8.
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(GroupMember.class);
        ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext()).deleteAll(GroupRecord.class);
        MyGroups.getInstance().clear();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
    }

    @Test
    public void anAtInABigGroupsChatOpensItsMemberPickerAndTheChosenFollowTheAt() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // Puts a message from "1001" into "c-dept" before the chat opens, and the wait holds until
        // that conversation exists with the message as its latest.
        transport.deliver("c-dept", 6, "1001", "Content-Type: text/plain\n\nhello all");
        Screen.waitFor(() -> _IMManager.instance.getConversation("c-dept") != null
                && _IMManager.instance.getConversation("c-dept").getLatestMessage() != null);

        Activity chat = openGroupChat("7");
        EditText input = input(chat);
        input.append("hi ");
        // The "@" is appended on its own after "hi ", and that input is what starts the picker.
        input.append("@");
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(BigGroupMemberAtActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker receives gid 7 as a long extra, and 0 is only the fallback when the extra is
        // absent.
        assertEquals(7L, picker.intent.getLongExtra(BigGroupMemberBaseActivity.KEY_GID, 0));

        // the picker left without a choice: the text stays
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("hi @", input.getText().toString());

        // The picker is built from the same intent the chat started, so it loads gid 7's members.
        Activity screen = Robolectric.buildActivity(BigGroupMemberAtActivity.class, picker.intent).setup().get();
        // Members load asynchronously, so the wait holds until the last one, "1003", is shown.
        Screen.waitFor(() -> Screen.text(screen).contains("1003"));
        ListView list = (ListView) screen.findViewById(R.id.group_member_base_list);
        // Positions 0 and 2 are members "1001" and "1003".
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        screen.findViewById(R.id.btn_finish_select).performClick();
        // Relays the picker's own result code and intent back to the chat, as Android would on
        // return.
        shadowOf(chat).receiveResult(picker.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        System.out.println("big group chat input: " + input.getText());
        // The typed "@" takes the first uri, and each further pick gets its own "@"; each uri is
        // followed by a space, giving "hi @1001 @1003 ".
        assertEquals("hi @1001 @1003 ", input.getText().toString());

        send(chat).performClick();
        // Sending is asynchronous, so the test waits until the sent text is the conversation's
        // latest message.
        Screen.waitFor(() -> "hi @1001 @1003 ".equals(latestText("c-dept")));

        // an ordinary group: the "@" stays a letter
        Activity club = openGroupChat("8");
        // Drains the intents recorded while the chat opened, so the check below sees only what "@"
        // starts.
        while (shadowOf(club).getNextStartedActivity() != null) {
            // the pages started before
        }
        input(club).append("@");
        // Nothing is started, and the "@" stays as typed.
        assertNull(shadowOf(club).getNextStartedActivity());
        assertEquals("@", input(club).getText().toString());
    }

    @Test
    public void theMemberPickerOpenedWithoutAGroupCloses() {
        // The intent carries no KEY_GID extra.
        Intent noGroup = new Intent(RuntimeEnvironment.getApplication(), BigGroupMemberAtActivity.class);
        // Runs through setup and then destroy, and the picker is expected to be finishing.
        Activity screen = Robolectric.buildActivity(BigGroupMemberAtActivity.class, noGroup).setup().destroy().get();
        assertTrue(screen.isFinishing());
    }

    private static Activity openGroupChat(String gid) {
        // Starts the chat from the application context through its cmp URL, and the started intent
        // is taken from the application's shadow.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?uri=" + gid + "&isGroup=true");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, started).setup().get();
    }

    private static String latestText(String conversationId) {
        // Casts the latest message to ITextMessage, which holds here because only text is sent to
        // this conversation.
        return ((ITextMessage) _IMManager.instance.getConversation(conversationId).getLatestMessage()).getText();
    }

    private static EditText input(Activity activity) {
        // The chat input is the first EditText found under the window's decor view.
        return ChatListAndChatTest.find(activity.getWindow().getDecorView(), EditText.class);
    }

    private static Button send(Activity activity) {
        // The send button is the second child (index 1) of the input's parent.
        return (Button) ((ViewGroup) input(activity).getParent()).getChildAt(1);
    }
}
