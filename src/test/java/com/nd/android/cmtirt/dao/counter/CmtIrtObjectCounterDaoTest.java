/*
 * Seeds per-object counter records straight into the loopback store, then reads them back through
 * CmtIrtObjectCounterDao, both for a single id and for a batch of ids. It checks the decoded
 * values and also what the server received: the query parameters of the last request and how many
 * requests a batch took. Each test gets a fresh loopback server from setUp, and tearDown stops it
 * again.
 */
package com.nd.android.cmtirt.dao.counter;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.cmtirt.CmtirtSdkComponent;
import com.nd.android.cmtirt.CmtIrtLoopback;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The interaction counters of objects from the loopback comment and interaction service: one
 * object (its praises, comments, switch), 250 objects asked in batches of 100, no objects (no
 * request), and an object nobody has praised or commented yet (all 0, comments open).
 */
@RunWith(RobolectricTestRunner.class)
public class CmtIrtObjectCounterDaoTest {

    /**
     * Store path for the seeded counters. The DAO's request for biz "forum" and type "post" has to
     * land on this path, or none of the seeds would be found.
     */
    private static final String COUNTERS = "/cmtirt/v0.1/counters/object/forum/post";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // Starts the loopback server, installs the comment and interaction service under "/cmtirt"
        // and binds the SDK host key to it; tearDown unbinds the key before stopping.
        mServer = CmtIrtLoopback.start();
    }

    @After
    public void tearDown() {
        CmtIrtLoopback.stop(mServer);
    }

    @Test
    public void countersOfOneAndOfManyObjects() throws Exception {
        // The SDK component registered under this name must be a CmtirtSdkComponent.
        assertTrue(AppFactory.instance().getComponent("com.nd.social.cmtirt-sdk") instanceof CmtirtSdkComponent);
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= 250; i++) {
            ids.add("p" + i);
            counter("p" + i, i, i % 7, i != 3);
        }
        // The first argument, 12, is what the server later sees as the org_id query parameter.
        CmtIrtObjectCounterDao dao = new CmtIrtObjectCounterDao(12, -1);
        CmtIrtObjectCounter one = dao.getObjectCounter("forum", "post", "p3", "praise,comment");
        assertEquals(3, one.getPraise());
        assertEquals(3, one.getComment());
        assertFalse(one.isCommentSwitch());
        // Query parameters are read from the request the server received, not from the DAO, so
        // this checks what actually went out.
        assertEquals("12", mServer.lastRequest().query("org_id"));
        assertEquals("praise,comment", mServer.lastRequest().query("$select"));

        CmtIrtObjectIds objectIds = new CmtIrtObjectIds();
        // "missing" is never seeded, which makes the batch 251 ids with one unknown at the end.
        ids.add("missing");
        objectIds.setObjectIds(ids);
        int before = mServer.requests().size();
        CmtIrtObjectCounterList list = dao.getObjectCounter("forum", "post", objectIds, null);
        // Only the requests made by this call are counted. 251 ids in batches of 100 gives 100 +
        // 100 + 51, which is three requests.
        assertEquals(3, mServer.requests().size() - before);
        assertEquals(251, list.getCount());
        // The merged batches keep the order asked for: index 249 is p250, with praise 250, and the
        // unknown id comes last with zeros.
        assertEquals("p250", list.getItems().get(249).getId());
        assertEquals(250, list.getItems().get(249).getPraise());
        assertEquals("missing", list.getItems().get(250).getId());
        assertEquals(0, list.getItems().get(250).getPraise());

        // An empty id list gives a count of 0 and sends no request at all, here through the
        // no-argument constructor.
        objectIds.setObjectIds(new ArrayList<String>());
        before = mServer.requests().size();
        assertEquals(0, new CmtIrtObjectCounterDao().getObjectCounter("forum", "post", objectIds, null).getCount());
        assertEquals(before, mServer.requests().size());

        // p999 was never stored, so it comes back with zero counts and comments open rather than
        // as an error.
        CmtIrtObjectCounter untouched = dao.getObjectCounter("forum", "post", "p999", null);
        assertEquals(0, untouched.getPraise());
        assertEquals(0, untouched.getComment());
        assertTrue(untouched.isCommentSwitch());
    }

    /**
     * Writes one counter record as JSON with the fields praise, comment and comment_switch, keyed
     * by object id under COUNTERS.
     */
    private void counter(String id, int praise, int comment, boolean open) {
        ObjectNode counter = JsonNodeFactory.instance.objectNode();
        counter.put("praise", praise);
        counter.put("comment", comment);
        counter.put("comment_switch", open);
        mServer.store().put(COUNTERS, id, counter);
    }
}
