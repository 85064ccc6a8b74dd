/*
 * Exercises GroupRoleManager with no test source set, so its built-in fetching and storing run
 * against a local RestServer. Group 7's two roles are seeded there. The test fetches them, then
 * empties both the server and the manager's memory to prove they are read back from the contact
 * database.
 */
package nd.sdp.android.im.sdk.group.roles;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.sdk.group.roles.db.GroupRoleDbOperator;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group roles, as the IM core component installs them at the start: fetched, stored, read back. */
@RunWith(RobolectricTestRunner.class)
public class GroupRoleSourceTest {

    private RestServer mServer;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, mServer.url("/group/v0.1"));
        ObjectMapper mapper = new ObjectMapper();
        // put stores each role under an explicit id. valueToTree turns the RoleInfo into the body
        // the service returns.
        mServer.store().put("/group/v0.1/groups/7/roles", "1", mapper.valueToTree(new RoleInfo(1, "Owner", true)));
        mServer.store().put("/group/v0.1/groups/7/roles", "2", mapper.valueToTree(new RoleInfo(2, "Admin", false)));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument(GroupFactory.KEY_GROUP_BASE_URL, null);
        mServer.stop();
    }

    @Test
    public void rolesAreFetchedOnceStoredAndReadFromTheDatabase() {
        // The group id is passed as a string and parsed to 7 before the request.
        List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(mContext, "7");
        assertEquals(2, roles.size());
        assertEquals("Admin", GroupRoleManager.INSTANCE.getRoleById(mContext, "7", 2).getName());

        // stored: read back from the contact database, without the service
        mServer.store().clear();
        // Drops the in-memory roles, so the next read can only come from the database.
        GroupRoleManager.INSTANCE.clear();
        assertEquals("Owner", GroupRoleManager.INSTANCE.getRoleInfoByIDFromDb(mContext, 7, 1).getName());
        assertEquals(2, GroupRoleDbOperator.INSTANCE.getRoleInfos(mContext, 7L).size());
        // Group 7 has no role 0, so the lookup gives null.
        assertNull(GroupRoleDbOperator.INSTANCE.getGroupRoleInfo(mContext, 7, 0));

        // a group id that is no number has no roles
        assertTrue(GroupRoleManager.INSTANCE.getGroupRoles(mContext, "seven").isEmpty());
    }
}
