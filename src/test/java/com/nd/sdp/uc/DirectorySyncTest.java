/*
 * Seeds the local REST server with an organization, three nodes and two members, then signs in on
 * the login page twice to check when the directory sync runs and what it writes. With no battery
 * reading the sign-in leaves the sync pending. A sticky ACTION_BATTERY_CHANGED broadcast at 80 of
 * 100 lets the second sign-in sync, and the test waits for it through the tag manager status. The
 * synced rows are read through OrgDbDao and the full-data database, and a network search over one
 * node's users is checked. mBattery is kept so tearDown can remove the sticky broadcast.
 */
package com.nd.sdp.uc;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.uc.account.NdUc;
import com.nd.uc.account.OtherParamsBuilder;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.NodeUserDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.database.Database;
import com.nd.uc.account.internal.database.handler.OrgDbDao;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.sync.SyncUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A sign-in on the login page syncs the user's organization directory into the local database. */
@RunWith(RobolectricTestRunner.class)
public class DirectorySyncTest {

    private RestServer mServer;
    private Intent mBattery;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
    }

    @After
    public void tearDown() {
        UcAdapterComponent.logout();
        if (mBattery != null) {
            RuntimeEnvironment.getApplication().removeStickyBroadcast(mBattery);
        }
        Loopback.stop(mServer);
    }

    /**
     * Opens the login page by its cmp address and signs in through UcPagesTest.login on the page
     * that appears within 500 ms.
     */
    private static void login(String loginName, String password) throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.uc_component/login");
        UcPagesTest.login(Screen.follow(null, 500), loginName, password);
    }

    /**
     * Creates node nodeId under parentId; as used below, parent 0 puts a node at the
     * organization's top level.
     */
    private void node(long orgId, long parentId, long nodeId, String name) throws Exception {
        UcTestApp.post(mServer, "/organizations/" + orgId + "/orgnodes/" + parentId + "/childnodes",
                new JSONObject().put("node_id", nodeId).put("node_name", name));
    }

    private void member(long orgId, long nodeId, long uid, String nickName) throws Exception {
        UcTestApp.post(mServer, "/organizations/" + orgId + "/orgnodes/" + nodeId + "/users",
                new JSONObject().put("user_id", uid).put("nick_name", nickName));
    }

    @Test
    public void signInSyncsTheDirectoryOnceTheDeviceMayDoSo() throws Exception {
        long orgId = UcTestApp.post(mServer, "/organizations", new JSONObject().put("org_name", "North School"))
                .getLong("id");
        long uid = UcTestApp.post(mServer, "/users", new JSONObject().put("login_name", "eve").put("password", "pw")
                .put("nick_name", "Eve").put("org_id", orgId).put("org_name", "North School")).getLong("id");
        // The tree is Class 1 (11) and Class 2 (12) at the top, with Group A (13) under Class 1.
        // Eve and Max are members of Class 1, and Max is also in Group A, giving three node-user
        // links for two users.
        node(orgId, 0, 11, "Class 1");
        node(orgId, 0, 12, "Class 2");
        node(orgId, 11, 13, "Group A");
        member(orgId, 11, uid, "Eve");
        member(orgId, 11, 8, "Max");
        member(orgId, 13, 8, "Max");

        // no battery reading (0%, not charging): the sign-in does not sync
        login("eve", "pw");
        assertEquals(uid, NdUc.getIAuthenticationManager().getCurrentUser().getCurrentUserId());
        final ITagManager tags = NdUc.getITagManager();
        // Without a battery reading the sync stays PENDING after sign-in.
        assertEquals(ITagManager.PENDING, tags.getStatus());
        // Signing out first makes the second login a new sign-in, this time with a battery reading
        // present.
        UcAdapterComponent.logout();

        Application app = RuntimeEnvironment.getApplication();
        mBattery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(mBattery);
        login("eve", "pw");
        // Waits until the tag manager reports SUCCESS before anything is read from the database.
        Screen.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getStatus() == ITagManager.SUCCESS;
            }
        });
        // A sync that has just finished is not expired for this user and organization.
        assertTrue(!SyncUtil.syncExpired(uid, orgId));

        OrgDbDao dao = new OrgDbDao();
        dao.connectOrgHandle(uid, orgId);
        // The top level holds the two class nodes, with Class 2 second; Group A is the child of
        // node 11.
        List<NodeInfoDb> top = dao.getChildNodeInfos(0, 0, 10, false);
        assertEquals(2, top.size());
        assertEquals("Class 2", top.get(1).getNodeName());
        assertEquals("Group A", dao.getChildNodeInfos(11, 0, 10, false).get(0).getNodeName());
        Database database = NdUcDagger.instance.getDatabaseCmp().getFullDataDatabase();
        // Two users (Eve and Max) and three node-user links come from the members posted above.
        assertEquals(2, database.<UserInfoDb, Long>createDao(UserInfoDb.class).queryForAll().size());
        assertEquals(3, database.<NodeUserDb, Long>createDao(NodeUserDb.class).queryForAll().size());
        assertEquals("uc_org_full_" + uid + "_" + orgId + ".db", SyncUtil.getDatabaseName(uid, orgId, ""));
        dao.disconnectOrgHandle();

        // the service's search over a node's users
        Map<String, Object> forceNet = OtherParamsBuilder.create().withForceNet(true).build();
        // The search is forced to the network. "ma" matches only Max within node 11, and "zed"
        // matches no one.
        List<User> found = NdUc.getIOrgManager().searchUserWithinNode(orgId, 11, "ma", forceNet);
        assertEquals(1, found.size());
        assertEquals("Max", found.get(0).getNickName());
        assertTrue(NdUc.getIOrgManager().searchUserWithinNode(orgId, 11, "zed", forceNet).isEmpty());

        // sign-out stops the sync; its state is back to PENDING
        UcAdapterComponent.logout();
        // After sign-out the sync is stopped and its status is back to PENDING.
        assertEquals(ITagManager.PENDING, tags.getStatus());
    }
}
