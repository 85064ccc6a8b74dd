/*
 * Robolectric tests that drive the lottery component's screens against an in-process REST server.
 * setUp starts a loopback server, installs the lottery and address handlers on it, and points both
 * SDKs' host settings at it. tearDown signs the user out and unbinds those settings before it
 * stops the server. Each test seeds the server's store with prizes or records, signs a user up and
 * in, opens a page by its cmp URI, and then waits on screen text, toasts, dialogs or the store,
 * because requests are answered asynchronously. Private helpers add a default address, create a
 * pick-one-of-two record and flatten an award form's values.
 */
package com.nd.android.u.tast.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.lottery.sdk.LotteryRequireUrl;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.activity.LotteryRecordActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultActivity;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import servers.AddressServer;
import servers.LotteryServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lottery's screens through its component: the turn's prizes, a draw and its result screen,
 * posting the prize to the default address (twice: the second is refused), the user's prizes, and
 * the award form of a prize that needs the winner's details (a required field left empty first).
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryScreensTest {

    /**
     * Shared mapper that builds the seed nodes and parses JSON that the store holds as text, such
     * as delivery_info.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Store path where the server keeps draw records; list(RECORDS) returns them in creation
     * order, so get(0) is the first one created.
     */
    private static final String RECORDS = "/lottery/v0.1/records";
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server must be started first, because the install and url calls below need it.
        mServer = Loopback.start();
        LotteryServer.install(mServer, "/lottery", UcSignIn.BASE_PATH);
        AddressServer.install(mServer, "/trade", UcSignIn.BASE_PATH);
        // Binds the lottery SDK's host to this test's server so the component's requests reach the
        // loopback handlers.
        GlobalHttpConfig.bindArgument(LotteryRequireUrl.HOST_KEY, mServer.url("/lottery"));
        // The address SDK's host is given with a trailing slash, for example url("/trade") + "/",
        // unlike the lottery host above.
        AddressSdkManager.getInstance().setHost_url(mServer.url("/trade") + "/");
    }

    @After
    public void tearDown() {
        // Signing out and clearing both hosts means a later test does not start with this test's
        // user or with the URL of a stopped server.
        UcAdapterComponent.logout();
        GlobalHttpConfig.bindArgument(LotteryRequireUrl.HOST_KEY, null);
        AddressSdkManager.getInstance().setHost_url(null);
        Loopback.stop(mServer);
    }

    @Test
    public void drawThenPostThePrize() throws Exception {
        // The user must be signed in before addDefaultAddress, because the address is added for
        // the current user.
        Loopback.signUp(mServer, "amy");
        // A type 1 prize with post_enable set to true is what makes the result screen offer "Post
        // it to me".
        mServer.store().create("/lottery/v0.1/turns/7/prizes", MAPPER.createObjectNode().put("prize_id", "11")
                .put("prize_name", "Book").put("rank", 2).put("type", 1).put("post_enable", true));
        Loopback.signIn("amy");
        addDefaultAddress("Amy Lee");

        // Opens the lottery's main page for turn 7; turn_id selects the turn whose prizes were
        // seeded above.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/main?turn_id=7");
        Activity main = Screen.follow(null, 300);
        assertTrue(main instanceof LotMainActivity);
        // Waits for "(0)" in the screen's text, which shows that the turn's data has loaded before
        // the prize list is checked.
        Screen.waitFor(() -> Screen.text(main).contains("(0)"));
        assertTrue(Screen.text(main), Screen.text(main).contains("Book"));

        main.findViewById(R.id.btn_lot_draw).performClick();
        // The result screen starts only after the draw request is answered, so the test waits for
        // a started activity before following it.
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = Screen.follow(main, 100);
        assertTrue(result instanceof LotteryResultActivity);
        // The seeded rank 2 is shown as "Second prize".
        assertTrue(Screen.text(result), Screen.text(result).contains("Second prize"));
        assertTrue(Screen.text(result).contains("Post it to me"));

        result.findViewById(R.id.btn_prizes_mailing).performClick();
        // The mailing button loads the default address, shown as consignee, mobile and then area
        // names joined to the street with no separators, for example "FujianFuzhouGulou1 Main
        // Street".
        Screen.waitFor(() -> Screen.text(result).contains("Amy Lee\n13800000001\nFujianFuzhouGulou1 Main Street"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog posts the prize and finishes the result screen, which hands the
        // address back in its result intent.
        Screen.waitFor(() -> result.isFinishing());
        assertEquals("The prize will be posted to this address", ShadowToast.getTextOfLatestToast());
        // The result intent carries the chosen address as a Serializable AddressInfo under
        // "address".
        AddressInfo posted = (AddressInfo) shadowOf(result).getResultIntent().getSerializableExtra("address");
        assertEquals("FujianFuzhouGulou1 Main Street", posted.getFullAddress());
        ObjectNode record = mServer.store().list(RECORDS).get(0);
        // After posting, the record's status is 1 and its delivery_info is a JSON string, so it is
        // parsed again with readTree before the consignee is read.
        assertEquals(1, record.path("status").asInt());
        assertEquals("Amy Lee", MAPPER.readTree(record.path("delivery_info").asText()).path("address_info").path("consignee").asText());

        // the same prize again: the service refuses it
        LotteryResultActivity.startForResult(main, 100, MAPPER.treeToValue(record, LotteryResult.class));
        // Reopens the result screen for the record that was already posted, converted from the
        // stored node into a LotteryResult.
        Activity second = Screen.follow(main, 100);
        // Keeps the current latest dialog so that the wait below only passes once a new
        // MaterialDialog has appeared.
        Dialog first = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btn_prizes_mailing).performClick();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The server refuses a second claim, and the screen shows the refusal as a toast.
        Screen.waitFor(() -> "This prize is claimed already".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.btn_lot_my_record).performClick();
        Activity records = Screen.follow(main, 300);
        assertTrue(records instanceof LotteryRecordActivity);
        Screen.waitFor(() -> Screen.text(records).contains("Book"));
        // The records screen lists the posted prize together with the address it is waiting to be
        // sent to.
        assertTrue(Screen.text(records), Screen.text(records).contains("Waiting to be sent to:\nFujianFuzhouGulou1 Main Street"));
    }

    @Test
    public void aDrawAnsweredAfterTheScreenIsLeftOpensNoResult() throws Exception {
        // The prize needs no name or type here, because only the draw request matters.
        mServer.store().create("/lottery/v0.1/turns/7/prizes", MAPPER.createObjectNode().put("prize_id", "11").put("rank", 2));
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/main?turn_id=7");
        Activity main = Screen.follow(null, 300);
        // the user draws and leaves before the answer comes
        main.findViewById(R.id.btn_lot_draw).performClick();
        // The screen finishes right after the draw click, before the answer arrives.
        main.finish();
        // A new record in the store shows that the draw request reached the server and was
        // answered.
        Screen.waitFor(() -> !mServer.store().list(RECORDS).isEmpty());
        // follow returning main itself means that no result screen was started from the finished
        // screen.
        assertSame(main, Screen.follow(main, 1000));
    }

    /** The signed-in user adds a default address for the lottery's prizes. */
    private static void addDefaultAddress(String consignee) throws Exception {
        // Every field that the result screen shows in its address line is set, so that line can be
        // matched exactly.
        Address address = new Address();
        address.setConsignee(consignee);
        address.setMobile("13800000001");
        address.setArea_name1("Fujian");
        address.setArea_name2("Fuzhou");
        address.setArea_name3("Gulou");
        address.setAddress("1 Main Street");
        // The default flag is what the mailing button looks up, through the "/address/default"
        // request.
        address.setIs_default(true);
        ParamObj lottery = new ParamObj();
        // Tags the address with the "lottery" business type.
        lottery.setBizTypeVaule("lottery");
        AddressSdkManager.getInstance().getAddressService().addAddress(address, lottery);
    }

    @Test
    public void aUserWithNoAddressIsNotOfferedAnotherUsersAddress() throws Exception {
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
        addDefaultAddress("Amy Lee");
        // Amy signs out before Bob signs up and in, so the only address in the store belongs to
        // Amy.
        UcAdapterComponent.logout();
        Loopback.signUp(mServer, "bob");
        Loopback.signIn("bob");
        mServer.store().create("/lottery/v0.1/turns/7/prizes", MAPPER.createObjectNode().put("prize_id", "11")
                .put("prize_name", "Book").put("rank", 2).put("type", 1).put("post_enable", true));

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/main?turn_id=7");
        Activity main = Screen.follow(null, 300);
        Screen.waitFor(() -> Screen.text(main).contains("Book"));
        main.findViewById(R.id.btn_lot_draw).performClick();
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity result = Screen.follow(main, 100);
        result.findViewById(R.id.btn_prizes_mailing).performClick();
        // Waits until the result screen has asked for the default address, which Bob does not
        // have.
        Screen.waitFor(() -> mServer.requests().stream().anyMatch(r -> r.path().endsWith("/address/default")));
        Screen.follow(result, 500);
        // Amy's consignee must never appear on Bob's result screen.
        assertFalse(Screen.text(result), Screen.text(result).contains("Amy Lee"));
    }

    @Test
    public void fillInTheAwardForm() throws Exception {
        // signUp returns the new user's id, which becomes the seeded record's uid.
        long amy = Loopback.signUp(mServer, "amy");
        // The award template has two items: a required phone that must be digits only with at
        // least 11 characters, and an optional note.
        ObjectNode template = (ObjectNode) MAPPER.readTree("{\"name\":\"Top-up card\",\"items\":["
                + "{\"name\":\"Phone\",\"key\":\"phone\",\"type\":\"mobile\",\"required\":true,\"pattern\":\"^[0-9]*$\",\"min_length\":11},"
                + "{\"name\":\"Note\",\"key\":\"note\",\"type\":\"normal\",\"required\":false}]}");
        // Stores the template and keeps its id, which the record references through top_up_cate.
        long form = mServer.store().create("/trade/v0.1/COMMON/address_types", template).path("id").asLong();
        // A type 7 record with status 4 is shown as "Details missing" until the form is filled in.
        long id = mServer.store().create(RECORDS, MAPPER.createObjectNode().put("turn_id", 7).put("uid", amy)
                .put("rank", 3).put("prize_id", "12").put("prize_name", "Phone credit").put("type", 7)
                .put("top_up_cate", form).put("status", 4).put("create_date", System.currentTimeMillis())).path("id").asLong();
        Loopback.signIn("amy");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/record?turn_id=7");
        Activity records = Screen.follow(null, 300);
        assertTrue(records instanceof LotteryRecordActivity);
        Screen.waitFor(() -> Screen.text(records).contains("Phone credit"));
        assertTrue(Screen.text(records), Screen.text(records).contains("Details missing"));

        ListView list = (ListView) records.findViewById(R.id.lot_record_list);
        // Opens the award form from the first row of the record list.
        list.getChildAt(0).findViewById(R.id.tv_edit_or_watch_award_message).performClick();
        Screen.waitFor(() -> Screen.text(records).contains("Fill in the details to receive your prize"));
        Dialog formDialog = ShadowDialog.getLatestDialog();
        LinearLayout fields = (LinearLayout) formDialog.findViewById(R.id.ll_ward_information_item_list);
        // The form shows one row for each template item, so there are 2 rows.
        assertEquals(2, fields.getChildCount());

        // the required phone left empty
        ((MaterialDialog) formDialog).getActionButton(DialogAction.POSITIVE).performClick();
        // The toast names the failing item by its template name, and the dialog stays open for the
        // user to correct it.
        Screen.waitFor(() -> "Phone is not filled in correctly".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(formDialog.isShowing());

        ((EditText) fields.getChildAt(0).findViewById(R.id.award_information_content)).setText("13800000001");
        ((EditText) fields.getChildAt(1).findViewById(R.id.award_information_content)).setText("evenings");
        ((MaterialDialog) formDialog).getActionButton(DialogAction.POSITIVE).performClick();
        // After a valid send, the row changes from the edit link to "See details" and the status
        // becomes "Waiting to be sent".
        Screen.waitFor(() -> "Your details are sent".equals(ShadowToast.getTextOfLatestToast()));
        Screen.waitFor(() -> Screen.text(records).contains("See details"));
        assertTrue(Screen.text(records), Screen.text(records).contains("Waiting to be sent"));
        ObjectNode record = mServer.store().get(RECORDS, String.valueOf(id));
        // The submitted values are stored in the same order as the template items: phone first,
        // then note.
        assertEquals("[13800000001, evenings]", values(MAPPER.readTree(record.path("delivery_info").asText())));
    }

    @Test
    public void pickOneOfTwoPrizes() throws Exception {
        long amy = Loopback.signUp(mServer, "amy");
        // The first record created offers Cap (31) and Scarf (32); the second offers Pen (21) and
        // Mug (22).
        long stale = choice(amy, 31, "Cap", "Scarf");
        choice(amy, 21, "Pen", "Mug");
        Loopback.signIn("amy");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/record?turn_id=7");
        Activity records = Screen.follow(null, 300);
        ListView list = (ListView) records.findViewById(R.id.lot_record_list);
        Screen.waitFor(() -> list.getChildCount() == 2);
        // Row 0 holds the later-created Pen/Mug record, so its first option is Pen.
        list.getChildAt(0).findViewById(R.id.lot_iv_option_prize1).performClick();
        Screen.waitFor(() -> "You received Pen".equals(ShadowToast.getTextOfLatestToast()));
        Screen.waitFor(() -> Screen.text(records).contains("Pen"));
        assertTrue(Screen.text(records), Screen.text(records).contains("Confirmed"));
        // Index 1 of the store's list is the Pen/Mug record, now carrying the picked prize's name.
        assertEquals("Pen", mServer.store().list(RECORDS).get(1).path("prize_name").asText());

        // picked elsewhere meanwhile: the service refuses the second pick
        ObjectNode picked = mServer.store().get(RECORDS, String.valueOf(stale));
        // Removing optional_prizes on the server marks the Cap/Scarf record as picked, while the
        // screen still shows its options.
        picked.remove("optional_prizes");
        mServer.store().put(RECORDS, String.valueOf(stale), picked);
        // Picks Scarf, the second option of row 1, which the server now refuses.
        list.getChildAt(1).findViewById(R.id.lot_iv_option_prize2).performClick();
        Screen.waitFor(() -> "This prize is picked already".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWinBehindTwentyDrawsIsListed() throws Exception {
        long amy = Loopback.signUp(mServer, "amy");
        // The single win, Book, is created first, so it is the oldest of the 21 records.
        mServer.store().create(RECORDS, MAPPER.createObjectNode().put("turn_id", 7).put("uid", amy).put("rank", 2)
                .put("prize_id", "11").put("prize_name", "Book").put("type", 1).put("create_date", System.currentTimeMillis()));
        // Twenty newer rank 0 records sit in front of the win, so the records screen must reach
        // past them to list Book.
        for (int i = 0; i < 20; i++) {
            mServer.store().create(RECORDS, MAPPER.createObjectNode().put("turn_id", 7).put("uid", amy).put("rank", 0)
                    .put("create_date", System.currentTimeMillis()));
        }
        Loopback.signIn("amy");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/record?turn_id=7");
        Activity records = Screen.follow(null, 300);
        Screen.waitFor(() -> Screen.text(records).contains("Book"));
    }

    @Test
    public void aClaimStillCheckedWhenTheScreenTurnsDoesNotCrash() throws Exception {
        Loopback.signUp(mServer, "amy");
        mServer.store().create("/lottery/v0.1/turns/7/prizes", MAPPER.createObjectNode().put("prize_id", "13")
                .put("prize_name", "Points").put("rank", 1).put("type", 3));
        Loopback.signIn("amy");
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.lottery/main?turn_id=7");
        Activity main = Screen.follow(null, 300);
        Screen.waitFor(() -> Screen.text(main).contains("Points"));
        main.findViewById(R.id.btn_lot_draw).performClick();
        Screen.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Builds the result screen from the started intent by hand, so that the controller can
        // recreate it later.
        ActivityController<LotteryResultActivity> result = Robolectric.buildActivity(LotteryResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();

        result.get().findViewById(R.id.btn_recv_prize).performClick();
        // Recreates the screen while the claim started by the click is still being checked.
        result.recreate();
        // Six seconds of main-looper time let any delayed work run against the recreated screen;
        // the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** A winning record of amy's that lets her pick one of two prizes. */
    private long choice(long uid, int firstId, String first, String second) {
        // Rank 3 record for turn 7 with the given uid, to which the two options are attached.
        ObjectNode record = MAPPER.createObjectNode().put("turn_id", 7).put("uid", uid).put("rank", 3)
                .put("create_date", System.currentTimeMillis());
        // The two options get consecutive ids, firstId and firstId + 1, for example 21 and 22.
        record.putArray("optional_prizes")
                .add(MAPPER.createObjectNode().put("prize_id", String.valueOf(firstId)).put("prize_name", first).put("type", 2).put("rank", 3))
                .add(MAPPER.createObjectNode().put("prize_id", String.valueOf(firstId + 1)).put("prize_name", second).put("type", 2).put("rank", 3));
        // Returns the store's id for the record, so a test can later change it through get and
        // put.
        return mServer.store().create(RECORDS, record).path("id").asLong();
    }

    /**
     * Joins each item's "value" in item order, in the form "[a, b]"; a length above 1 means an
     * entry already follows "[", so a separator is needed; for example, 13800000001 and evenings
     * give "[13800000001, evenings]", and no items give "[]".
     */
    private static String values(com.fasterxml.jackson.databind.JsonNode award) {
        StringBuilder sb = new StringBuilder("[");
        for (com.fasterxml.jackson.databind.JsonNode item : award.path("items")) {
            sb.append(sb.length() > 1 ? ", " : "").append(item.path("value").asText());
        }
        return sb.append("]").toString();
    }
}
