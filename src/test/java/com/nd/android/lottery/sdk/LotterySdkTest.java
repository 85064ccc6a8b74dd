/*
 * Runs the lottery SDK services against LotteryServer on a local REST server. setUp binds the
 * lottery host, and tearDown unbinds it and signs out of UC. The test signs up two users, writes
 * their turn-7 records and the jackpot's two prizes straight into the server store, and signs in
 * the first user. It then reads records through ILotteryService and prizes through the jackpot
 * service. Finally it claims a won record with delivery details and checks which further claims
 * come back as a DaoException, and with which HTTP code.
 */
package com.nd.android.lottery.sdk;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.service.ILotteryService;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import servers.LotteryServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The lottery SDK's services on the loopback lottery service, signed in: a turn's records by
 * user, by prize level, recent and in the marquee, the jackpot's prizes, and claiming a prize with
 * the delivery details (again, another user's, and a draw that won nothing are refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LotterySdkTest {

    private static final String RECORDS = "/lottery/v0.1/records";

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        LotteryServer.install(mServer, "/lottery", UcSignIn.BASE_PATH);
        GlobalHttpConfig.bindArgument(LotteryRequireUrl.HOST_KEY, mServer.url("/lottery"));
    }

    @After
    public void tearDown() {
        UcAdapterComponent.logout();
        GlobalHttpConfig.bindArgument(LotteryRequireUrl.HOST_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void recordsPrizesAndTheClaim() throws Exception {
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        // Four records on turn 7. The first user has a rank-1 Book and a rank-0 draw with no
        // prize, and the second user has a rank-2 Pen and a rank-1 Book. Three of the ids are kept
        // for the claims below.
        long book = record(amy, 1, "Book");
        long nothing = record(amy, 0, "");
        long bens = record(ben, 2, "Pen");
        record(ben, 1, "Book");
        mServer.store().create("/lottery/v0.1/turns/7/prizes", JsonNodeFactory.instance.objectNode()
                .put("prize_id", 1).put("prize_name", "Book").put("rank", 1).put("post_enable", true));
        mServer.store().create("/lottery/v0.1/turns/7/prizes", JsonNodeFactory.instance.objectNode()
                .put("prize_id", 2).put("prize_name", "Pen").put("rank", 2));
        Loopback.signIn("amy");
        ILotteryService service = LotteryManager.INSTANCE.getLotteryService();

        // The signed-in user's records list the empty prize name first, then Book.
        assertEquals("[, Book]", names(service.getLotteryRecordByUser(7, 0, 10, amy, 0)));
        // Rank 1 matches the Book of each user.
        assertEquals("[Book, Book]", names(service.getLotteryRecordByRank(7, 0, 10, 1)));
        // The marquee holds three of the four records and leaves out the draw with no prize.
        assertEquals("[Book, Pen, Book]", names(service.getLotteryRecordInMarquee(7)));
        LotteryRecordGroupWrapper recent = service.getRecentLotteryRecord(7);
        // Recent counts all four records of the turn, while mine counts only the signed-in user's
        // two.
        assertEquals(4, recent.getRecent().getCount());
        assertEquals(2, recent.getMine().getCount());
        assertEquals(2, LotteryManager.INSTANCE.getJackpotService().getPrizeListInJackPot(7).getItems().size());
        // The first prize is the one stored with post_enable set; Pen was stored without it.
        assertEquals(true, LotteryManager.INSTANCE.getJackpotService().getPrizeListInJackPot(7).getItems().get(0).isPostEnable());

        HashMap<String, Object> delivery = new HashMap<String, Object>();
        // delivery_info is sent as a JSON string, and the record read back exposes it as parsed
        // address details.
        delivery.put("delivery_info", "{\"address_info\":{\"consignee\":\"Amy Lee\",\"full_address\":\"1 Main Street\"}}");
        service.patchLotteryRecordDeliveryInfo(book, delivery);
        LotteryRecord claimed = service.getLotteryRecord(7, amy, 0, 1, 0, 10).getItems().get(0);
        // After the claim the record's status is 1, up from the 0 it was stored with.
        assertEquals(1, claimed.getStatus());
        assertEquals("Amy Lee", claimed.getDeliveryInfo().getAddressInfo().getConsignee());
        // The claimed record again gives 409, the other user's record 403, the draw that won
        // nothing 400, and an id that does not exist 404.
        assertRefused(409, service, book, delivery);
        assertRefused(403, service, bens, delivery);
        assertRefused(400, service, nothing, delivery);
        assertRefused(404, service, 999, delivery);
    }

    /**
     * Passes only if the claim throws a DaoException with the expected code; a claim that succeeds
     * fails the test.
     */
    private static void assertRefused(int code, ILotteryService service, long id, HashMap<String, Object> delivery) {
        try {
            service.patchLotteryRecordDeliveryInfo(id, delivery);
            fail("claimed record " + id);
        } catch (DaoException e) {
            assertEquals(code, e.getCode());
        }
    }

    private long record(long uid, int rank, String prize) {
        // prize_id is set equal to the rank, status starts at 0 before any claim, and create_date
        // is the current time.
        ObjectNode record = JsonNodeFactory.instance.objectNode().put("turn_id", 7).put("uid", uid).put("rank", rank)
                .put("prize_name", prize).put("prize_id", rank).put("status", 0)
                .put("create_date", System.currentTimeMillis());
        // The store assigns the id, which is read back from the created node.
        return mServer.store().create(RECORDS, record).path("id").asLong();
    }

    private static String names(LotteryRecordGroup group) {
        List<String> names = new ArrayList<String>();
        for (LotteryRecord record : group.getItems()) {
            names.add(record.getPrizeName());
        }
        return names.toString();
    }
}
