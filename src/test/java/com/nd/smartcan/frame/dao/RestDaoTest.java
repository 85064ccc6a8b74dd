/*
 * Drives a RestDao subclass through create, read, paged list, patch, put, read by object id and
 * delete against a RestServer at the bound DaoTestUrl base. It also checks that HTTP failures
 * surface as DaoException carrying the status and the server's error code. Each AddressDao method
 * maps onto one RestDao verb, and the ${...} placeholders in its URI are filled from the params
 * map.
 */
package com.nd.smartcan.frame.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** A RestDao subclass creates, reads, lists, updates and deletes through the loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RestDaoTest {

    public static class Address {
        public Long id;
        public String city;
        public Boolean isDefault;
    }

    public static class AddressList {
        public List<Address> items;
        public int count;
    }

    static class AddressDao extends RestDao<Address> {
        @Override
        protected String getResourceUri() {
            return "${DaoTestUrl}/addresses";
        }

        Address add(Address address) throws DaoException {
            return post(address, null, Address.class);
        }

        Address read(long id) throws DaoException {
            return get(getResourceUri() + "/${id}", Collections.<String, Object>singletonMap("id", id), Address.class);
        }

        /**
         * offset fills the ${offset} placeholder, while $limit has no placeholder yet still
         * reaches the server as a $limit query parameter, as the test checks.
         */
        AddressList page(int offset, int limit) throws DaoException {
            Map<String, Object> params = new HashMap<>();
            params.put("offset", offset);
            params.put("$limit", limit);
            return get(getResourceUri() + "?$offset=${offset}", params, new TypeReference<AddressList>() {
            });
        }

        Address setDefault(long id) throws DaoException {
            return patch(getResourceUri() + "/" + id, Collections.singletonMap("isDefault", true), null,
                    Address.class);
        }

        Address replace(Address address) throws DaoException {
            return put(getResourceUri() + "/" + address.id, address, null, Address.class);
        }

        /**
         * delete is given no URI; it targets the object id set just before.
         */
        Address remove(long id) throws DaoException {
            setObjId(String.valueOf(id));
            return delete(null, Address.class);
        }
    }

    private RestServer mServer;

    @Before
    public void setUp() throws IOException {
        mServer = RestServer.start();
        GlobalHttpConfig.bindArgument("DaoTestUrl", mServer.url("/v0.1"));
    }

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument("DaoTestUrl", null);
        mServer.stop();
    }

    @Test
    public void createReadListUpdateAndDelete() throws DaoException {
        AddressDao dao = new AddressDao();
        Address home = new Address();
        home.city = "Fuzhou";
        Address created = dao.add(home);
        Address work = new Address();
        work.city = "Xiamen";
        dao.add(work);

        assertEquals("Fuzhou", dao.read(created.id).city);
        // Offset 1 and limit 5 over two stored addresses: count stays at the total of 2, while
        // items holds only the second address.
        AddressList page = dao.page(1, 5);
        assertEquals(2, page.count);
        assertEquals(1, page.items.size());
        assertEquals("Xiamen", page.items.get(0).city);
        assertEquals("1", mServer.lastRequest().query("$offset"));
        assertEquals("5", mServer.lastRequest().query("$limit"));

        // patch sends only isDefault and gets back the full record. The following put sends the
        // whole object with isDefault null, and the null that comes back shows that put replaces
        // the record rather than merging into it.
        assertEquals(Boolean.TRUE, dao.setDefault(created.id).isDefault);
        created.city = "Putian";
        created.isDefault = null;
        Address replaced = dao.replace(created);
        assertEquals("Putian", replaced.city);
        assertNull(replaced.isDefault);

        // get(null) reads the resource named by the object id, just as delete does in remove.
        dao.setObjId(String.valueOf(created.id));
        assertEquals("Putian", dao.get(null).city);
        assertEquals("Putian", dao.remove(created.id).city);
        assertEquals(1, dao.page(0, 10).count);
    }

    @Test
    public void failuresBecomeDaoExceptionsWithStatusAndErrorInfo() {
        AddressDao dao = new AddressDao();
        try {
            // Reading an id that was never created gives 404 with REST_SERVER/NOT_FOUND; posting a
            // null body gives 400 with REST_SERVER/INVALID_ARGUMENT.
            dao.read(42);
            fail();
        } catch (DaoException e) {
            assertEquals(404, e.getStatus().getCode());
            assertEquals(404, e.getCode());
            assertEquals("REST_SERVER/NOT_FOUND", e.getExtraErrorInfo().getCode());
        }
        try {
            dao.add(null);
            fail();
        } catch (DaoException e) {
            assertEquals(400, e.getStatus().getCode());
            assertEquals("REST_SERVER/INVALID_ARGUMENT", e.getExtraErrorInfo().getCode());
        }
    }
}
