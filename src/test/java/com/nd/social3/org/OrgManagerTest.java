package com.nd.social3.org;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.di.OrgDagger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The organisation manager that the organisation component installs at the start
 * (Org.getIOrgManager()): users read from the UC service, the organisation tree synced from the
 * organisation service, and its searches and counts.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgManagerTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RestServer mServer;
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        GlobalHttpConfig.bindArgument("OrgBaseUrl", mServer.url("/org"));
        mServer.store().put(UcSignIn.BASE_PATH + "/organizations", "9", json("{\"org_id\":9,\"org_name\":\"School\"}"));
        mAnn = user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
        mBob = user("bob", "Bob", "{\"org_id\":9}");
        UCManager.getInstance().login("ann", "pw");
        // the tree: school 9 > maths 21 > algebra 22; Ann and Bob in maths, Cid in algebra
        mServer.store().put("/org/nodes", "9", json("{\"node_id\":9,\"node_name\":\"School\"}"));
        mServer.store().put("/org/nodes", "21", json("{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}"));
        mServer.store().put("/org/nodes", "22", json("{\"node_id\":22,\"parent_id\":21,\"node_name\":\"Algebra\"}"));
        mServer.store().create("/org/nodes/9/children", json("{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\",\"seq\":\"1\"}"));
        mServer.store().create("/org/nodes/21/children", json("{\"node_id\":22,\"parent_id\":21,\"node_name\":\"Algebra\",\"seq\":\"2\"}"));
        mServer.store().create("/org/nodes/21/users", json("{\"user_id\":" + mAnn + ",\"real_name\":\"Ann Lee\",\"ext_info\":{\"tag_ids\":[5]}}"));
        mServer.store().create("/org/nodes/21/users", json("{\"user_id\":" + mBob + ",\"nick_name\":\"Bob\"}"));
        mServer.store().create("/org/nodes/22/users", json("{\"user_id\":77,\"nick_name\":\"Cid\",\"ext_info\":{\"tag_ids\":[5,6]}}"));
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument("OrgBaseUrl", null);
        Loopback.stop(mServer);
    }

    @Test
    public void usersNodesAndTheSyncedTreeComeThroughTheInstalledManager() throws Exception {
        assertNotNull(AppFactory.instance().getComponent("com.nd.social3.orgs"));
        IOrgManager manager = Org.getIOrgManager();

        UserInfo ann = manager.getUserInfo(mAnn);
        assertEquals("Ann Lee", ann.getDisplayName());
        assertEquals(9, ann.getOrgId());
        // an unknown uid is left out, the others keep the asked order
        List<UserInfo> users = manager.getUserInfos(Arrays.asList(mBob, 4040L, mAnn));
        assertEquals(2, users.size());
        assertEquals("Bob", users.get(0).getDisplayName());
        try {
            manager.getUserInfo(4040L);
            fail("unknown user");
        } catch (DaoException expected) {
            assertEquals(404, expected.getStatus().getCode());
        }
        assertEquals("School", manager.getNode(9).getNodeAlias());

        // signing in syncs the tree of the user's organisation; the paged lists read the synced tree
        Sync sync = OrgDagger.instance.getOrgCmp().getSyncDelegate();
        final int[] last = {-1};
        SyncListener listener = status -> last[0] = status;
        sync.addObserver(listener);
        AppFactory.instance().getComponent("com.nd.social3.orgs").loginEvent(new MapScriptable());
        long end = System.currentTimeMillis() + 10000;
        while (last[0] != Sync.STATUS_DONE && last[0] != Sync.STATUS_FAILED && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        sync.removeObserver(listener);
        assertEquals(Sync.STATUS_DONE, last[0]);
        assertEquals(2, manager.getUserInfos(21, 0, 10).size());
        assertEquals("Bob", manager.getUserInfos(21, 1, 10).get(0).getDisplayName());
        assertEquals(1, manager.getUserInfoCount(22));
        assertEquals("Maths", manager.getChildNodes(9, 0, 10).get(0).getNodeAlias());
        assertTrue(manager.getUserInfos(0, 0, 10).isEmpty());

        // counts and searches read the service live
        assertEquals(2, manager.getUserAmount(21));
        assertEquals(2, manager.getNodeAmount(9));
        List<UserInfo> found = manager.searchChildUserInfo(9, "cid", true, 0, 10);
        assertEquals(1, found.size());
        assertEquals(77, found.get(0).getUid());
        assertTrue(manager.searchChildUserInfo(9, "cid", false, 0, 10).isEmpty());
        assertEquals(Arrays.asList(21L, 9L), manager.getParentNodes(22));
    }

    private long user(String login, String nick, String orgExInfo) throws Exception {
        ObjectNode user = mServer.store().create(UcSignIn.BASE_PATH + "/users", json("{\"login_name\":\"" + login
                + "\",\"password\":\"pw\",\"nick_name\":\"" + nick + "\",\"org_exinfo\":" + orgExInfo + "}"));
        return user.get("id").asLong();
    }

    private static ObjectNode json(String text) throws Exception {
        return (ObjectNode) MAPPER.readTree(text);
    }
}
