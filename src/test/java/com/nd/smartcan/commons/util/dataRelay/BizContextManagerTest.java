/*
 * Exercises BizContextManager backed by a DbBizContextStorage. Contexts it creates get distinct
 * ids and are returned as the same instance by id. Their values are saved to the storage as text
 * that BizContext.fromJson can rebuild, and clear removes them from both the manager and the
 * storage.
 */
package com.nd.smartcan.commons.util.dataRelay;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Business contexts: created with an id, found again by it, kept in the storage, cleared. */
@RunWith(RobolectricTestRunner.class)
public class BizContextManagerTest {

    /**
     * The manager is a singleton, so clearing it after each test keeps contexts from one test out
     * of the next.
     */
    @After
    public void tearDown() {
        BizContextManager.getInstance().clear();
    }

    @Test
    public void contextsAreFoundByIdAndStored() {
        Context context = RuntimeEnvironment.getApplication();
        DbBizContextStorage storage = new DbBizContextStorage(context);
        BizContextManager manager = BizContextManager.getInstance();
        manager.setStorage(storage);

        IBizContext created = manager.createBizContext();
        IBizContext second = manager.createBizContext();
        assertNotEquals(created.getId(), second.getId());
        created.putValue("sdp-biz-type", "album", BizConstant.BizFlag.ADD_HTTP_HEADER);

        // Lookup by id returns the very instance that was created; an unknown id and the empty id
        // both give null rather than a new context.
        assertSame(created, manager.getBizContext(created.getId()));
        assertEquals("album", manager.getBizContext(created.getId()).getValue("sdp-biz-type"));
        assertNull(manager.getBizContext("no such id"));
        assertNull(manager.getBizContext(""));

        // what the storage keeps gives the same values back (as after a restart)
        String saved = new DbBizContextStorage(context).load(created.getId());
        assertNotNull(saved);
        // fromJson rebuilds a context from the id and the saved text; a key that was never put
        // reads as null.
        IBizContext restored = BizContext.fromJson(created.getId(), saved, manager);
        assertEquals("album", restored.getValue("sdp-biz-type"));
        assertNull(restored.getValue("other"));

        manager.clear();
        assertNull(manager.getBizContext(created.getId()));
        // clear removes the stored entry as well as the in-memory context, so loading through the
        // storage that the manager used finds nothing.
        assertNull(storage.load(created.getId()));
    }
}
