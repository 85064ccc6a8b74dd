/*
 * Robolectric tests that run the backpack helpers against a loopback REST server holding the
 * backpack service. setUp starts the server, installs the backpack routes under "/backpack" and
 * points the backpack host argument at them. tearDown signs out, clears the bag, logs and item
 * types cached in BackpackSystemData, and unbinds the host, so each test starts empty. The first
 * test loads a signed-in user's bag, gives items, reads the gift box and opens a gift bag twice;
 * the second test gives with a null argument. Bag contents are compared as "typeIdxamount" strings
 * built by held().
 */
package com.nd.android.backpacksystem;

import android.app.Activity;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.backpacksystem.sdk.BackpackSdkComponent;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import servers.BackpackServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The backpack helpers on the loopback backpack service, signed in: the bag and its pages, giving
 * (and giving more than held), the gift box by type, and opening a gift bag (twice).
 */
@RunWith(RobolectricTestRunner.class)
public class BackpackTest {

    /**
     * Item type ids as strings; item() parses them to longs, so the bag reports them as 1 and 2.
     */
    private static final String ROSE = "1";
    private static final String STAR = "2";

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        BackpackServer.install(mServer, "/backpack", UcSignIn.BASE_PATH);
        // The host argument must be bound before the helpers build their request URLs, so it is
        // set for every test.
        GlobalHttpConfig.bindArgument(BackpackRequireUrl.HOST_KEY, mServer.url("/backpack"));
    }

    @After
    public void tearDown() {
        // Clears the shared singleton state; without this a later test would see this test's items
        // and sign-in.
        UcAdapterComponent.logout();
        BackpackSystemData.INSTANCE.replaceItem(null);
        BackpackSystemData.INSTANCE.replaceItemLogs(null);
        BackpackSystemData.INSTANCE.clearItemTypes();
        GlobalHttpConfig.bindArgument(BackpackRequireUrl.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void bagGiftsGiftBoxAndOpeningABag() throws Exception {
        assertTrue(AppFactory.instance().getComponent("com.nd.social.backpack-sdk") instanceof BackpackSdkComponent);
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        itemType(ROSE, "Rose");
        itemType(STAR, "Star");
        // Amy holds five roses, plus a gift bag of type 9 that contains two roses and three stars;
        // the bag's id is kept for opening it later.
        mServer.store().create(BackpackServer.items("/backpack", amy), item(ROSE, 5));
        ObjectNode bag = item("9", 1);
        bag.putArray("contents").add(content(ROSE, 2)).add(content(STAR, 3));
        int bagId = mServer.store().create(BackpackServer.items("/backpack", amy), bag).path("id").asInt();
        // Three gift logs; the gift box check below expects only the first, ben's rose to amy of
        // type flower.
        log(ben, amy, ROSE, 1, "flower");
        log(ben, amy, STAR, 2, "im");
        log(amy, ben, ROSE, 4, "flower");
        Loopback.signIn("amy");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackpackServiceHelper helper = new BackpackServiceHelper();

        assertEquals(TaskResult.Status.OK, helper.loadingMyBagData(activity, false, false).getStatus());
        // Type 1 (rose) is held 5 times and type 9 (the bag) once, in that order.
        assertEquals("[1x5, 9x1]", held());
        assertEquals("Rose", BackpackSystemData.INSTANCE.getItemType(1).getName());
        // Loading again with the second flag set returns EMPTY, because the test expects no
        // further items.
        assertEquals(TaskResult.Status.EMPTY, helper.loadingMyBagData(activity, true, false).getStatus());

        // Gives two roses (type 1) to ben, so 5 becomes 3, which is checked after the reload.
        helper.giveItem(activity, 0, 1, 2, String.valueOf(ben), "", "im");
        try {
            // Ten is more than the three left, so the service rejects the gift with a DaoException
            // whose message the parser returns.
            helper.giveItem(activity, 0, 1, 10, String.valueOf(ben), "", "im");
            fail("gave more roses than held");
        } catch (DaoException e) {
            assertEquals("You do not have enough of this item", BackpackServerMsgParser.parse(activity, e));
        }
        assertEquals(TaskResult.Status.OK, helper.loadingMyBagData(activity, false, false).getStatus());
        assertEquals("[1x3, 9x1]", held());

        // Gift box filtered by the flower type: ben's rose to amy is the only match, giving one
        // log from ben.
        assertEquals(TaskResult.Status.OK, helper.loadingGiftBoxData(activity, new String[]{"flower"}, false).getStatus());
        assertEquals(1, BackpackSystemData.INSTANCE.getItemLogs().size());
        assertEquals(String.valueOf(ben), BackpackSystemData.INSTANCE.getItemLogs().get(0).getFromUid());

        final List<Boolean> results = new ArrayList<Boolean>();
        // OpenGiftBagTask reports through the callback asynchronously, so the test waits until the
        // result list grows.
        new OpenGiftBagTask(activity, activity, bagId, results::add).execute();
        Screen.waitFor(() -> results.size() == 1);
        assertEquals(Boolean.TRUE, results.get(0));
        assertEquals("The gift bag is open", ShadowToast.getTextOfLatestToast());
        // Opening adds the bag's contents: 3 + 2 = 5 roses, type 2 appears with 3, and the bag
        // itself is gone.
        assertEquals("[1x5, 2x3]", held());

        // The first opening consumed the bag, so a second attempt reports false with the
        // not-in-backpack message.
        new OpenGiftBagTask(activity, activity, bagId, results::add).execute();
        Screen.waitFor(() -> results.size() == 2);
        assertEquals(Boolean.FALSE, results.get(1));
        assertEquals("This item is not in your backpack", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftWithoutVoiceMessage() throws Exception {
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        mServer.store().create(BackpackServer.items("/backpack", amy), item(ROSE, 5));
        Loopback.signIn("amy");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BackpackServiceHelper helper = new BackpackServiceHelper();

        // A null in the argument that the first test passes as "" must still give successfully: 5
        // - 2 = 3 roses.
        helper.giveItem(activity, 0, 1, 2, String.valueOf(ben), null, "im");
        assertEquals(TaskResult.Status.OK, helper.loadingMyBagData(activity, false, false).getStatus());
        assertEquals("[1x3]", held());
    }

    private static String held() {
        List<String> held = new ArrayList<String>();
        for (Item item : BackpackSystemData.INSTANCE.getItems()) {
            held.add(item.getItemTypeId() + "x" + item.getAmount());
        }
        return held.toString();
    }

    /**
     * Builds the JSON body of a stored item, with the type id written as a number.
     */
    private static ObjectNode item(String typeId, int amount) {
        return JsonNodeFactory.instance.objectNode().put("item_type_id", Long.parseLong(typeId)).put("amount", amount);
    }

    /**
     * Bag contents use the same shape as items.
     */
    private static ObjectNode content(String typeId, int amount) {
        return item(typeId, amount);
    }

    /**
     * Stores an item type under a fixed id at the item_types path, so that getItemType can resolve
     * its name.
     */
    private void itemType(String id, String name) {
        mServer.store().put("/backpack/v0.1/item_types", id, JsonNodeFactory.instance.objectNode().put("name", name));
    }

    /**
     * Stores a gift log with the uids written as strings, which is how getFromUid is compared in
     * the first test.
     */
    private void log(long from, long to, String typeId, int amount, String type) {
        mServer.store().create("/backpack/v0.1/item_logs", item(typeId, amount).put("from_uid", String.valueOf(from))
                .put("to_uid", String.valueOf(to)).put("type", type));
    }
}
