/*
 * Tests CacheDao against a local RestServer whose /v1 base is bound to the CacheTestUrl argument,
 * and counts server requests to tell cache hits from network reads. NoteDao passes its expiry to
 * both the detail and list data-source defines: 3600 keeps entries fresh, while 0 makes them count
 * as expired at once. The tests cover the synchronous read with and without force, the
 * asynchronous cache-then-server listener, the options an async read keeps, and paged lists.
 */
package com.nd.smartcan.frame.dao;

import android.os.Handler;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CacheDao answers from its cache while the data is fresh and goes to the server otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {

    public static class Note {
        public long id;
        public String title;
    }

    /**
     * The detail API appends /${id} to the resource URI, and the id is filled from the params map
     * given to get.
     */
    static class NoteDao extends CacheDao<Note> {
        private final int mExpire;

        NoteDao(int expire) {
            mExpire = expire;
        }

        @Override
        protected String getResourceUri() {
            return "${CacheTestUrl}/notes";
        }

        @Override
        protected DataSourceDefine getDefaultDetailDefine() {
            return super.getDefaultDetailDefine().withApi(getResourceUri() + "/${id}").withExpire(mExpire);
        }

        @Override
        protected DataSourceDefine newListDefine() {
            return super.newListDefine().withExpire(mExpire);
        }

        /**
         * Synchronous read on the default detail data layer; with force true it skips a fresh
         * cache entry and asks the server.
         */
        Note read(long id, boolean force) throws DaoException {
            return get(getDefaultDetailDataLayer(), Collections.<String, Object>singletonMap("id", id), force);
        }
    }

    private RestServer mServer;

    @Before
    public void setUp() throws IOException {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument("CacheTestUrl", mServer.url("/v1"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument("CacheTestUrl", null);
        mServer.stop();
    }

    /**
     * Creates a note directly in the server's store and returns the assigned id; this does not
     * count as a request, since the first read below leaves the count at 1.
     */
    private long store(String title) {
        ObjectNode node = new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("title", title);
        return mServer.store().create("/v1/notes", node).get("id").asLong();
    }

    @Test
    public void freshDataComesFromTheCacheUntilForcedOrCleared() throws Exception {
        long id = store("first");
        NoteDao dao = new NoteDao(3600);
        // A second NoteDao below reads this DAO's entry, so the cache outlives the instance;
        // clearing it first makes this read go to the server.
        dao.clearDetailCache();
        assertEquals("first", dao.read(id, false).title);
        assertEquals(1, mServer.requests().size());

        // Changing the note on the server alone does not affect fresh cached reads: this DAO and a
        // new one both still get "first", with no extra request.
        mServer.store().put("/v1/notes", String.valueOf(id),
                new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("title", "second"));
        assertEquals("first", dao.read(id, false).title);
        assertEquals("first", new NoteDao(3600).read(id, false).title);
        assertEquals(1, mServer.requests().size());
        assertEquals("second", dao.read(id, true).title);
        assertEquals(2, mServer.requests().size());

        // After clearing, a non-forced read must ask the server again, which makes 3 requests.
        dao.clearDetailCache();
        assertEquals("second", dao.read(id, false).title);
        assertEquals(3, mServer.requests().size());
    }

    @Test
    public void expiredDataIsGivenFirstAndThenRefreshedOrKeptWhenTheServerIsAway() throws Exception {
        long id = store("old");
        // With expiry 0 the entry is expired as soon as it is stored, so the async read below
        // answers first from the stale cache.
        NoteDao dao = new NoteDao(0);
        dao.clearDetailCache();
        assertEquals("old", dao.read(id, false).title);
        mServer.store().put("/v1/notes", String.valueOf(id),
                new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("title", "new"));

        // Synchronized because the callbacks may run on another thread while the test waits on the
        // latch; the expected order is the cached "old" flagged expired, then the server's "new".
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        dao.get(new IDataRetrieveListener<Note>() {
            @Override
            public void onCacheDataRetrieve(Note data, boolean isExpire) {
                events.add("cache:" + data.title + ":" + isExpire);
            }

            @Override
            public void onServerDataRetrieve(Note data) {
                events.add("server:" + data.title);
            }

            @Override
            public void onException(Exception e) {
                events.add("error:" + e);
            }

            @Override
            public void done() {
                done.countDown();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return null;
            }
        }, Collections.<String, Object>singletonMap("id", id), false);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("cache:old:true", "server:new"), events);

        // With the server stopped, the expired entry still comes back holding "new", so the async
        // read's server answer was stored in the cache.
        mServer.stop();
        assertEquals("new", dao.read(id, false).title);
    }

    @Test
    public void anAsyncReadSendsTheOptionsItWasStartedWith() throws Exception {
        long id = store("note");
        NoteDao dao = new NoteDao(3600);
        final CountDownLatch changed = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        dao.get(new IDataRetrieveListener<Note>() {
            @Override
            public void onCacheDataRetrieve(Note data, boolean isExpire) {
            }

            @Override
            public void onServerDataRetrieve(Note data) {
            }

            @Override
            public void onException(Exception e) {
            }

            @Override
            public void done() {
                done.countDown();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // the worker asks for the handler first: it waits here until the options changed
                try {
                    changed.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }, Collections.<String, Object>singletonMap("id", id), true, header("first"));
        // Replacing the layer's options after get has returned must not affect the running read:
        // the last request still carries X-Note "first".
        dao.getDefaultDetailDataLayer().setOptions(header("second"));
        changed.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("first", mServer.lastRequest().header("X-Note"));
    }

    /**
     * Builds an options map whose OPTION_HEADER entry holds a single X-Note header with the given
     * value.
     */
    private static Map<String, Object> header(String value) {
        return Collections.<String, Object>singletonMap(ClientResource.OPTION_HEADER,
                Collections.singletonMap("X-Note", value));
    }

    @Test
    public void listsArePagedAndCached() throws Exception {
        // 25 notes fill a first page of 20 and leave 5 for the next page.
        for (int i = 0; i < 25; i++) {
            store("n" + i);
        }
        NoteDao dao = new NoteDao(3600);
        dao.clearListCache();
        // The first list call reads from offset 0 in creation order; the repeat call is served
        // from the cache, so there is still one request.
        List<Note> first = dao.list(null, false);
        assertEquals(20, first.size());
        assertEquals("n0", first.get(0).title);
        assertEquals("0", mServer.lastRequest().query("$offset"));
        assertEquals(20, dao.list(null, false).size());
        assertEquals(1, mServer.requests().size());

        final List<Object> page = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // nextPage continues after the cached first page: the server returns the 5 remaining notes
        // from n20, and extInfo carries the total count of 25.
        dao.nextPage(new IListDataRetrieveListener<Note>() {
            @Override
            public void onCacheDataRetrieve(List<Note> list, Map<String, Object> extInfo, boolean isTimeOut) {
            }

            @Override
            public void onServerDataRetrieve(List<Note> list, Map<String, Object> extInfo) {
                page.add(list.size());
                page.add(list.get(0).title);
                page.add(extInfo.get("count"));
            }

            @Override
            public void onException(Exception e) {
                page.add(e);
            }

            @Override
            public void done() {
                done.countDown();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return null;
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.<Object>asList(5, "n20", 25), page);
    }
}
