/*
 * Starts the UC test server, configures the SDK and drives OrgDbDao through its two databases: the
 * full one, opened with connectOrgHandle, and the incremental one, opened with
 * connectIncreaseHandle. Each must be connected before rows are inserted or read, and is
 * disconnected after use. The test also checks that UcAccountDbDao finds no older account data,
 * and that SyncUtil reports a sync as expired until a sync time is stored for the same pair of
 * ids.
 */
package com.nd.uc.account;

import com.nd.sdp.uc.UcTestApp;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.uc.account.internal.bean.db.NodeInfoDb;
import com.nd.uc.account.internal.bean.db.NodeUserDb;
import com.nd.uc.account.internal.bean.db.OrgInfoDb;
import com.nd.uc.account.internal.bean.db.UserInfoDb;
import com.nd.uc.account.internal.database.handler.OrgDbDao;
import com.nd.uc.account.internal.database.handler.UcAccountDbDao;
import com.nd.uc.account.internal.sync.SyncUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The SDK's local organization directory database and its sync bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class OrgDatabaseTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = UcTestApp.start();
        UcTestApp.configureSdk();
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    @Test
    public void directoryRowsAreKeptPerOrganizationAndSyncTimeExpires() throws Exception {
        OrgDbDao dao = new OrgDbDao();
        dao.connectOrgHandle(5, 100);
        OrgInfoDb school = new OrgInfoDb(100, "North School");
        dao.insertNodeInfos(Arrays.asList(new NodeInfoDb(11, 100, 1, "Class 1", school),
                new NodeInfoDb(12, 100, 1, "Class 2", school), new NodeInfoDb(13, 100, 11, "Group A", school),
                new NodeInfoDb(21, 200, 2, "Office", new OrgInfoDb(200, "East School"))), false);
        // Parent 1 has nodes 11 and 12, while 13 hangs under 11 and 21 under 2, so two rows come
        // back, in the order 11 then 12.
        List<NodeInfoDb> children = dao.getChildNodeInfos(1, 0, 10, false);
        assertEquals(2, children.size());
        assertEquals("Class 2", children.get(1).getNodeName());
        // Starting at 1 skips "Class 1" and leaves only "Class 2".
        assertEquals(1, dao.getChildNodeInfos(1, 1, 10, false).size());
        dao.insertUserInfos(Collections.singletonList(new UserInfoDb(7, 100, "Eve",
                Collections.singletonList(new NodeUserDb(11)))), false);
        assertEquals("uc_org_full_5_100.db", dao.getOrgDatabaseName());
        dao.disconnectOrgHandle();

        // the incremental database: organizations present, then one removed; once disconnected, a call fails at once
        dao.connectIncreaseHandle(5, 100);
        // These rows carry no OrgInfoDb, yet getOrgIds still finds organizations 100 and 200 from
        // their org ids.
        dao.insertNodeInfos(Arrays.asList(new NodeInfoDb(11, 100, 1, "Class 1", null),
                new NodeInfoDb(21, 200, 2, "Office", null)), true);
        List<Long> orgIds = dao.getOrgIds();
        // Sorted so the check does not depend on the order getOrgIds returns.
        Collections.sort(orgIds);
        assertEquals(Arrays.asList(100L, 200L), orgIds);
        dao.deleteOrgs(Collections.singletonList(200L));
        assertEquals(Collections.singletonList(100L), dao.getOrgIds());
        dao.disconnectIncreaseHandle();
        // After disconnect, the call must fail with NdUcSdkException within 10 seconds rather than
        // wait.
        long start = System.currentTimeMillis();
        try {
            dao.getOrgIds();
            fail();
        } catch (NdUcSdkException disconnected) {
            assertTrue(System.currentTimeMillis() - start < 10000);
        }

        // no older account database: nothing to take over
        assertTrue(new UcAccountDbDao().getAllData().isEmpty());

        // No sync time has been stored for (5, 100), so it counts as expired; storing the current
        // time makes it fresh.
        assertTrue(SyncUtil.syncExpired(5, 100));
        SyncUtil.setLastSyncTime(5, 100, System.currentTimeMillis());
        assertFalse(SyncUtil.syncExpired(5, 100));
    }
}
