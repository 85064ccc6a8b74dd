/*
 * Runs MyGroups against a local RestServer with the group base URL bound to it. The server's store
 * is seeded with two groups for user 0 and three members of group 1. The first test reads, invites
 * and dismisses, then checks that the local copy still answers after the service's list is
 * removed. The second test saves member and group roles through the GroupOperator from
 * GroupFactory. tearDown empties the contact tables, clears MyGroups and unbinds the URL, so the
 * next test starts empty.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The user's groups behind MyGroups, as the IM core component installs them at the start. */
@RunWith(RobolectricTestRunner.class)
public class GroupDataSourceTest {

    private static final String BASE = "/group/v0.1";
    private RestServer mServer;
    private final ObjectMapper mMapper = new ObjectMapper();

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        // MyGroups requests go to the local server once this argument is bound.
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url(BASE));
        for (long gid = 1; gid <= 2; gid++) {
            // Each group is listed for user 0 and also stored under /groups, which dismissal later
            // deletes from.
            mServer.store().put(BASE + "/users/0/groups", String.valueOf(gid), mMapper.createObjectNode()
                    .put("gid", gid).put("convid", "conv" + gid).put("groupName", gid == 1 ? "Class 1" : "Teachers"));
            mServer.store().put(BASE + "/groups", String.valueOf(gid), mMapper.createObjectNode().put("gid", gid));
        }
        for (String uri : new String[]{"1001", "1002", "1003"}) {
            // Member 1001 gets role_id 1, and the other two get 3.
            mServer.store().create(BASE + "/groups/1/members", mMapper.createObjectNode()
                    .put("gid", 1).put("uri", uri).put("role_id", uri.equals("1001") ? 1 : 3));
        }
    }

    @After
    public void tearDown() throws Exception {
        DbUtils db = ContactDbUtil.createDbUtil(RuntimeEnvironment.getApplication());
        db.deleteAll(GroupRecord.class);
        db.deleteAll(GroupMember.class);
        MyGroups.getInstance().clear();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
        mServer.stop();
    }

    @Test
    public void groupsAndMembersComeFromTheServiceAndAreKept() throws Exception {
        MyGroups groups = MyGroups.getInstance();
        List<Group> all = groups.getAllGroupDb();
        assertEquals(2, all.size());
        assertEquals("Teachers", groups.getGroupByConversationId("conv2").getGroupName());
        assertEquals(3, groups.getGroupMembers(1).size());

        groups.inviteMembers(1, "2001", "2002");
        // The invitation is stored as one record whose members array keeps the order of the
        // arguments.
        assertEquals("[\"2001\",\"2002\"]", mServer.store().list(BASE + "/groups/1/invitation").get(0).get("members").toString());

        // Dismissal removes group 2 both on the service and from the local copy.
        assertEquals(true, groups.dismissGroup(2));
        assertNull(mServer.store().get(BASE + "/groups", "2"));
        assertNull(groups.getLocalGroupByGid(2));

        // kept: read again without the service's list
        mServer.store().remove(BASE + "/users/0/groups", "1");
        mServer.store().remove(BASE + "/users/0/groups", "2");
        // With the service's list emptied and memory cleared, group 1 can only come from the local
        // database; group 2 is absent because it was dismissed.
        groups.clear();
        assertEquals("Class 1", groups.getAllGroupDb().get(0).getGroupName());
        assertEquals(1, groups.getAllGroupDb().size());

        // a group the service does not have cannot be dismissed
        try {
            groups.dismissGroup(9);
            fail("dismissing an unknown group must fail");
        } catch (ResourceException expected) {
            // The failure must carry a message or a status.
            assertFalse(expected.getMessage() == null && expected.getStatus() == null);
        }
    }

    @Test
    public void aRoleChangeIsKeptThroughTheGroupOperatorTheCoreInstalls() throws Exception {
        String me = IMSDKGlobalVariable.getCurrentUri();
        // The current user joins group 1 as a fourth member with role 3.
        mServer.store().create(BASE + "/groups/1/members", mMapper.createObjectNode().put("gid", 1).put("uri", me).put("role_id", 3));
        MyGroups groups = MyGroups.getInstance();
        assertEquals(2, groups.getAllGroupDb().size());
        assertEquals(4, groups.getGroupMembers(1).size());
        Context context = RuntimeEnvironment.getApplication();
        GroupOperator operator = GroupFactory.getGroupOperator(context, me);
        // Asking again for the same user gives the same operator instance.
        assertSame(operator, GroupFactory.getGroupOperator(context, me));

        // as a member role change does it: the member's row and, for the user, the group's row
        GroupMember member = groups.getLocalGroupByGid(1).getGroupMemberByUid("1002");
        member.setRoleId(2);
        operator.dbSaveOrUpdateGroupMember(member);
        Group group = operator.dbGetGroup(1);
        group.setRoleID(2);
        operator.dbSaveGroup(group);
        // Only group 1's role changed; group 2 keeps 0, and an unknown gid gives null.
        assertEquals(2, operator.dbGetGroup(1).getRoleID());
        assertEquals(0, operator.dbGetGroup(2).getRoleID());
        assertNull(operator.dbGetGroup(7));
        groups.clear();
        // After memory is cleared, the roles are read back from storage: 1002 keeps its new role
        // 2, and 1001 keeps its seeded 1.
        assertEquals(2, groups.getLocalGroupByGid(1).getGroupMemberByUid("1002").getRoleId());
        assertEquals(1, groups.getLocalGroupByGid(1).getGroupMemberByUid("1001").getRoleId());
        assertEquals(4, groups.getGroupMembers(1).size());

        operator.saveGroupLevelSynTime(1234L);
        // A sync time saved through one operator is read back through the operator GroupFactory
        // returns again.
        assertEquals(1234L, GroupFactory.getGroupOperator(context, me).getGroupLevelSynTime());
    }
}
