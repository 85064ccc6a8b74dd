/*
 * Tests GroupRoleManager.INSTANCE through a RoleSource defined here. loadRoles always returns the
 * stored list, whatever the group. fetchRoles counts its calls and throws when served is null. The
 * tests check that stored roles are used first, that the service is asked otherwise and its answer
 * kept, that failures give empty lists or null, and that the observable always fetches again.
 * tearDown sets the source back to null.
 */
package nd.sdp.android.im.sdk.group.roles;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupRoleManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stands for the database, shared by every group id because loadRoles ignores the gid.
     */
    private final List<RoleInfo> stored = new ArrayList<>();
    /**
     * The service's answer. Null makes fetchRoles throw, which simulates being offline.
     */
    private List<RoleInfo> served = new ArrayList<>();
    /**
     * Counts service calls, which shows whether a result came from what was kept.
     */
    private int fetches;

    @Before
    public void setUp() {
        GroupRoleManager.INSTANCE.setRoleSource(new GroupRoleManager.RoleSource() {
            @Override
            public List<RoleInfo> loadRoles(Context c, long gid) {
                return stored;
            }

            @Override
            public List<RoleInfo> fetchRoles(Context c, long gid) throws Exception {
                fetches++;
                if (served == null) {
                    throw new Exception("offline");
                }
                return served;
            }
        });
    }

    @After
    public void tearDown() {
        GroupRoleManager.INSTANCE.setRoleSource(null);
    }

    @Test
    public void storedRolesFirstThenTheServiceAndTheResultIsKept() {
        served = Arrays.asList(new RoleInfo(1, "Owner", true), new RoleInfo(2, "Member", false));
        // The stored list is empty for group 9, so the service is asked once.
        List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(context, "9");
        assertEquals(2, roles.size());
        assertEquals(1, fetches);
        // The second call is answered from the kept result, so fetches stays at 1.
        GroupRoleManager.INSTANCE.getGroupRoles(context, "9");
        assertEquals(1, fetches);
        assertTrue(GroupRoleManager.INSTANCE.getRoleById(context, "9", 1).isOwner());

        // From here on the store answers for any group: group 10 gets the one stored role without
        // a fetch.
        stored.add(new RoleInfo(3, "Admin", false));
        assertEquals("Admin", GroupRoleManager.INSTANCE.getRoleInfoByIDFromDb(context, 10L, 3).getName());
        assertEquals(1, GroupRoleManager.INSTANCE.getGroupRoles(context, "10").size());
        assertEquals(1, fetches);
    }

    @Test
    public void failuresGiveNoRolesNotErrors() {
        served = null;
        assertTrue(GroupRoleManager.INSTANCE.getGroupRoles(context, "9").isEmpty());
        // A group id that does not parse as a number gives an empty list rather than an exception.
        assertTrue(GroupRoleManager.INSTANCE.getGroupRoles(context, "not a number").isEmpty());
        assertNull(GroupRoleManager.INSTANCE.getRoleById(context, "9", 4));
    }

    @Test
    public void theObservableFetchesAgain() {
        served = Arrays.asList(new RoleInfo(1, "Owner", true));
        GroupRoleManager.INSTANCE.getGroupRoles(context, "9");
        served = Arrays.asList(new RoleInfo(1, "Owner", true), new RoleInfo(2, "Member", false));
        // The observable calls the service although group 9 was already kept. Its two roles
        // replace the kept one, as the next getGroupRoles shows.
        List<RoleInfo> fresh = GroupRoleManager.INSTANCE.getGroupRolesObservable(context, "9").toBlocking().single();
        assertEquals(2, fresh.size());
        assertEquals(2, GroupRoleManager.INSTANCE.getGroupRoles(context, "9").size());
    }
}
