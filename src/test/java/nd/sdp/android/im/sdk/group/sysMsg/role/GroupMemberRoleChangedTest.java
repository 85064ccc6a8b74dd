/*
 * Runs a role-change system message through the whole stack on a loopback server. setUp signs in
 * and seeds the user's group 7 with conversation c-g7, two members with role 3 and role 2 named
 * Admin, then runs the login steps and registers an observer that logs role changes. The tests
 * deliver notifications on conversation c-sys. They check the observer call, the member and group
 * rows, which messages are stored, and that a message without members is acknowledged but not
 * stored.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.messageComplete.InboxDbOperator;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.LoopbackIMTransport;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.IMLogin;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group member role change arrives as a system message and is kept for the group's members. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class GroupMemberRoleChangedTest {

    private static final String GROUPS = "/group/v0.1";
    private RestServer mServer;
    /**
     * Written from the SDK's delivery and read by the polling test thread, so a copy-on-write list
     * is used.
     */
    private final List<String> mChanges = new CopyOnWriteArrayList<>();
    /**
     * Only onGroupMemberRoleChange records anything. The other callbacks are empty.
     */
    private final IGroupMemberChangedObserver mObserver = new IGroupMemberChangedObserver() {
        public void onAddGroupMember(long gid, List<GroupMember> users) {
        }

        public void onRemoveGroupMember(long gid, List<String> users) {
        }

        public void onInviteGroupMemberAccept(long gid, GroupMember member) {
        }

        public void onGroupMemberQuit(long gid, String quitMemberUri) {
        }

        public void onGroupMemberRoleChange(long gid, List<String> members, RoleInfo roleInfo) {
            // Builds entries such as "7 [2001, <current uri>] Admin", which the test compares as
            // text.
            mChanges.add(gid + " " + members + " " + roleInfo.getName());
        }

        public void onGroupRoleHierarchyChange(long gid, List<RoleInfo> list) {
        }

        public void onGroupMemberInit(long groupId, List<GroupMember> members) {
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(GROUPS));
        IMLogin.signIn(mServer);
        ObjectMapper mapper = new ObjectMapper();
        String me = IMSDKGlobalVariable.getCurrentUri();
        // The group is listed under the signed-in user's groups with id 7, so login reads it.
        mServer.store().put(GROUPS + "/users/" + me + "/groups", "7",
                mapper.createObjectNode().put("gid", 7).put("convid", "c-g7").put("groupName", "Maths"));
        for (String uri : new String[]{"2001", me}) {
            // create lets the server pick the ids. Both the other member 2001 and the current user
            // start with role 3.
            mServer.store().create(GROUPS + "/groups/7/members", mapper.createObjectNode().put("gid", 7).put("uri", uri).put("role_id", 3));
        }
        mServer.store().put(GROUPS + "/groups/7/roles", "2", mapper.valueToTree(new RoleInfo(2, "Admin", false)));
        // Runs after seeding, so the data read at login already holds group 7 and its members.
        UcAdapterComponent.onLoginSuccess();
        MyGroups.getInstance().addGroupMemberChangedObserver(mObserver);
    }

    @After
    public void tearDown() throws Exception {
        MyGroups.getInstance().removeGroupMemberChangedObserver(mObserver);
        // Signs out on the same loopback server that setUp signed in with.
        IMLogin.signOut(mServer);
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
    }

    @Test
    public void theRoleSystemMessageChangesTheMembersRoles() throws Exception {
        final MyGroups groups = MyGroups.getInstance();
        final String me = IMSDKGlobalVariable.getCurrentUri();
        // Both seeded members are known before any notification.
        assertEquals(2, groups.getGroupMembers(7).size());
        // the group list read at login keeps the user's group row; the role change comes after it
        Screen.waitFor(() -> GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), me).dbGetGroup(7) != null);
        // The loopback transport lets the test inject incoming messages as if from the server.
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        // no role named: nothing changes; the user is not among the members: not kept
        transport.deliver("c-sys", EntityGroupType.P2P.getValue(), "im-system",
                "Content-Type: ntf/json\n\n{\"command\":\"GRP_MB_ROLE_CHANGED\",\"gid\":7,\"role_id\":0,\"members\":[\"2001\"]}");
        // Role 2 for both members, the current user included, so this one changes the user's own
        // group row and is stored.
        transport.deliver("c-sys", EntityGroupType.P2P.getValue(), "im-system",
                "Content-Type: ntf/json\n\n{\"command\":\"GRP_MB_ROLE_CHANGED\",\"gid\":7,\"role_id\":2,\"members\":[\"2001\",\"" + me + "\"]}");
        // Waits for both effects: the observer call and exactly one stored message in c-sys.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mChanges.isEmpty() && MessageDbOperator.getEarlierMessages("c-sys", 0, 10).size() == 1;
            }
        });
        // Only one change is logged: the earlier message with role_id 0 named no role.
        assertEquals("[7 [2001, " + me + "] Admin]", mChanges.toString());
        assertEquals(2, groups.getLocalGroupByGid(7).getGroupMemberByUid("2001").getRoleId());
        // The group row's role follows the current user's new role, 3 becoming 2.
        assertEquals(2, GroupFactory.getGroupOperator(IMSDKGlobalVariable.getContext(), me).dbGetGroup(7).getRoleID());
        // only the message that names the user is kept
        assertTrue(MessageDbOperator.getEarlierMessages("c-sys", 0, 10).get(0).getRawMessage().contains("\"role_id\":2"));
    }

    @Test
    public void aRoleMessageWithoutMembersIsAcknowledgedButNotKept() throws Exception {
        LoopbackIMTransport transport = (LoopbackIMTransport) IMCore.instance.getConnectService();
        transport.deliver("c-sys", EntityGroupType.P2P.getValue(), "im-system",
                "Content-Type: ntf/json\n\n{\"command\":\"GRP_MB_ROLE_CHANGED\",\"gid\":7,\"role_id\":2}");
        // The first delivered message's inbox id. Its presence in the inbox table marks the
        // notification as acknowledged.
        final long inbox = transport.getMessages("c-sys").get(0).getInboxMsgId();
        Screen.waitFor(() -> InboxDbOperator.exist(inbox));
        // Without members the message is acknowledged but not stored.
        assertEquals(0, MessageDbOperator.getEarlierMessages("c-sys", 0, 10).size());
    }
}
