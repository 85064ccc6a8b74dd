/*
 * Drives the address SDK end to end against an in-process REST server, with each address and area
 * call made as a freshly signed-in user. setUp starts the loopback server, mounts the address
 * routes under /trade, points the SDK singleton's host at them and signs a user in; tearDown
 * undoes each of these steps. The one test goes through the address service for the "lottery"
 * business type and then the area service. Its fixtures (an award template and areas) are written
 * straight into the server's store under the same paths the SDK requests. tearDown clears the host
 * URL because the manager is a singleton, so the URL would otherwise still point at the stopped
 * server in a later test.
 */
package com.nd.social.trade.sdk.address;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.AwardInformation;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.AddressServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Shipping addresses and areas through AddressSdkManager on the loopback address service: adding
 * two addresses, making the second the default, listing, deleting, a missing address, and the
 * areas under one parent.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressSdkTest {

    /**
     * The server exists for one test; its store is also written directly to seed data the service
     * then answers with.
     */
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // The routes sit under /trade, the same prefix used by the host URL below and by the store
        // keys in the test.
        AddressServer.install(mServer, "/trade", UcSignIn.BASE_PATH);
        // The base URL keeps a trailing slash after /trade and stays on the singleton until
        // tearDown sets it to null.
        AddressSdkManager.getInstance().setHost_url(mServer.url("/trade") + "/");
        // The user must exist on the server before signing in, and every address call below runs
        // as this user.
        Loopback.signUp(mServer, "lilei");
        Loopback.signIn("lilei");
    }

    @After
    public void tearDown() {
        // Logout runs before the server stops, so no signed-in state carries into the next test.
        com.nd.sdp.uc.adapter.UcAdapterComponent.logout();
        AddressSdkManager.getInstance().setHost_url(null);
        Loopback.stop(mServer);
    }

    @Test
    public void addressesDefaultAndAreas() throws Exception {
        // ParamObj carries the business type, and each type has its own address list, as the
        // null-type check below shows.
        ParamObj lottery = new ParamObj();
        lottery.setBizTypeVaule("lottery");
        AddressSdkManager sdk = AddressSdkManager.getInstance();
        // Nothing has been added yet, so there is no default and the call returns null rather than
        // throwing.
        assertNull(sdk.getAddressService().getDefaultAddressDetail(lottery));

        Address home = sdk.getAddressService().addAddress(address("Li Lei", "Fuzhou", "1 Gutian Road"), lottery);
        Address office = sdk.getAddressService().addAddress(address("Han Meimei", "Xiamen", "8 Ring Road"), lottery);
        // Setting home and then office as default: the later call wins and clears home's flag,
        // which the getIs_default check confirms.
        sdk.getAddressService().modifyAddressDefault(home.getId(), lottery);
        sdk.getAddressService().modifyAddressDefault(office.getId(), lottery);
        Address chosen = sdk.getAddressService().getDefaultAddressDetail(lottery);
        assertEquals("Han Meimei", chosen.getConsignee());
        // Joining city and street checks that both fields round-trip: "Xiamen" + "8 Ring Road".
        assertEquals("Xiamen8 Ring Road", chosen.getArea_name2() + chosen.getAddress());
        assertFalse(sdk.getAddressService().getAddressDetail(home.getId(), lottery).getIs_default());
        // the default business type is another list
        assertEquals(0, sdk.getAddressService().getAddressList(null).getList().size());

        // After home is deleted only office is left, and a detail read of home's id then throws
        // DaoException.
        sdk.getAddressService().deleteAddress(home.getId(), lottery);
        AddressList list = sdk.getAddressService().getAddressList(lottery);
        assertEquals(1, list.getList().size());
        try {
            sdk.getAddressService().getAddressDetail(home.getId(), lottery);
            fail("a deleted address is gone");
        } catch (DaoException expected) {
            // 404 from the service
        }

        // the form a prize claim asks for (Kotlin beans)
        ObjectNode template = (ObjectNode) new com.fasterxml.jackson.databind.ObjectMapper().readTree(
                "{\"name\":\"Prize\",\"items\":[{\"name\":\"Phone\",\"key\":\"mobile\",\"type\":\"tel\","
                        + "\"required\":true,\"max_length\":11,\"additional\":{\"operator_identification\":true}}]}");
        // Stores template 5 for the COMMON business type under the same key the SDK is asked for
        // below.
        mServer.store().put("/trade/v0.1/COMMON/address_types", "5", template);
        ParamObj common = new ParamObj();
        common.setBizTypeVaule("COMMON");
        AwardInformation form = sdk.getAddressService().getTemplateForFillingAwardInformation(5, common);
        assertEquals("Prize", form.getAwardName());
        assertEquals("mobile", form.getSchema().get(0).getKey());
        assertEquals(Integer.valueOf(11), form.getSchema().get(0).getMaxLength());
        // The JSON keys max_length and additional.operator_identification come back through
        // getMaxLength and getAdditional().getOperator(), giving 11 and true.
        assertEquals(Boolean.TRUE, form.getSchema().get(0).getAdditional().getOperator());

        // Two provinces go under parent 86 and one city under parent 1 (Fujian's code), so the
        // list is filtered by parent_id.
        area("1", "86", "Fujian");
        area("2", "86", "Zhejiang");
        area("3", "1", "Fuzhou");
        AreaList provinces = sdk.getAreaService().getAreaList("86", lottery);
        assertEquals(2, provinces.getItems().size());
        // Fujian comes first, in the order the areas were stored.
        assertEquals("Fujian", provinces.getItems().get(0).getName());
        assertEquals("Fuzhou", sdk.getAreaService().getAreaList("1", lottery).getItems().get(0).getName());
    }

    /**
     * Builds an unsaved address with a fixed mobile and province; only the consignee, city and
     * street differ between the two calls.
     */
    private static Address address(String consignee, String city, String street) {
        Address address = new Address();
        address.setConsignee(consignee);
        address.setMobile("13800000000");
        address.setArea_name1("Fujian");
        address.setArea_name2(city);
        address.setAddress(street);
        return address;
    }

    /**
     * Stores one area in the lottery areas collection, keyed by its own code.
     */
    private void area(String code, String parent, String name) {
        ObjectNode area = JsonNodeFactory.instance.objectNode();
        area.put("code", code);
        area.put("parent_id", parent);
        area.put("name", name);
        mServer.store().put("/trade/v0.1/lottery/areas", code, area);
    }
}
