/*
 * Checks the organisation manager against the loopback UC and organisation services. setUp creates
 * two UC users and builds a three-node tree in the store. signIn fires the component's login
 * event, which syncs that tree, and must end in STATUS_DONE before the reads. The paged lists and
 * child nodes are read from the synced tree. Counts, searches and parent paths are checked against
 * what the service holds.
 */
package com.nd.social3.org;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import servers.RestServer;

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
    /**
     * These uids are assigned by the UC service; Cid has the fixed uid 77 and no UC account, so no
     * user lookup is made for him.
     */
    private OrgLoopback mLoopback;
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mLoopback = OrgLoopback.start();
        mAnn = mLoopback.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
        mBob = mLoopback.user("bob", "Bob", "{\"org_id\":9}");
        // the tree: school 9 > maths 21 > algebra 22; Ann and Bob in maths, Cid in algebra
        RestServer server = mLoopback.server;
        // Each node is stored both as its own record and as an entry in its parent's children
        // list, and both forms are seeded.
        server.store().put("/org/nodes", "9", OrgLoopback.json("{\"node_id\":9,\"node_name\":\"School\"}"));
        server.store().put("/org/nodes", "21", OrgLoopback.json("{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}"));
        server.store().put("/org/nodes", "22", OrgLoopback.json("{\"node_id\":22,\"parent_id\":21,\"node_name\":\"Algebra\"}"));
        mLoopback.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\",\"seq\":\"1\"}");
        mLoopback.add(21, "children", "{\"node_id\":22,\"parent_id\":21,\"node_name\":\"Algebra\",\"seq\":\"2\"}");
        mLoopback.add(21, "users", "{\"user_id\":" + mAnn + ",\"real_name\":\"Ann Lee\",\"ext_info\":{\"tag_ids\":[5]}}");
        mLoopback.add(21, "users", "{\"user_id\":" + mBob + ",\"nick_name\":\"Bob\"}");
        mLoopback.add(22, "users", "{\"user_id\":77,\"nick_name\":\"Cid\",\"ext_info\":{\"tag_ids\":[5,6]}}");
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void usersNodesAndTheSyncedTreeComeThroughTheInstalledManager() throws Exception {
        assertEquals(Sync.STATUS_DONE, mLoopback.signIn("ann"));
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
            // The DaoException's status carries the service's 404.
            assertEquals(404, expected.getStatus().getCode());
        }
        assertEquals("School", manager.getNode(9).getNodeAlias());

        // the paged lists read the tree synced at sign-in
        assertEquals(2, manager.getUserInfos(21, 0, 10).size());
        // Offset 1 on node 21 skips Ann, the first user added, and leaves Bob.
        assertEquals("Bob", manager.getUserInfos(21, 1, 10).get(0).getDisplayName());
        assertEquals(1, manager.getUserInfoCount(22));
        assertEquals("Maths", manager.getChildNodes(9, 0, 10).get(0).getNodeAlias());
        // Node 0 is not in the tree, so its page is empty rather than an error.
        assertTrue(manager.getUserInfos(0, 0, 10).isEmpty());

        // counts and searches read the service live
        assertEquals(2, manager.getUserAmount(21));
        // Node 9 has one child, yet the count is 2, so Algebra, a grandchild, is counted too.
        assertEquals(2, manager.getNodeAmount(9));
        // With true the search reaches Cid two levels below 9; with false it finds no one, because
        // node 9 has no matching users of its own.
        List<UserInfo> found = manager.searchChildUserInfo(9, "cid", true, 0, 10);
        assertEquals(1, found.size());
        assertEquals(77, found.get(0).getUid());
        assertTrue(manager.searchChildUserInfo(9, "cid", false, 0, 10).isEmpty());
        // Parents of 22 come nearest first: 21, then 9.
        assertEquals(Arrays.asList(21L, 9L), manager.getParentNodes(22));
    }
}
