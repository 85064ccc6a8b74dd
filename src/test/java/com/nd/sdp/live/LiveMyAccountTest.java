/*
 * Checks that the my_account page lists each signed-in user's own sent and received gifts. Two
 * users send each other gifts through LiveGiftPresenter, first while the payment server answers
 * unpaid and then after it is set paid, and the page is opened once per user. openAccount launches
 * the page through the app factory and waits for loading to end; sentAndReceived reads the text of
 * the sent tab, then switches to the received tab and waits for its text to change.
 */
package com.nd.sdp.live;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftPresenter;
import com.nd.sdp.live.impl.mmyzone.ui.LiveMyAccountActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My account (page my_account): the gifts I sent and the gifts I received, each user's own. */
@RunWith(RobolectricTestRunner.class)
public class LiveMyAccountTest extends LiveStandIn {

    private static final String MY_ACCOUNT = "cmp://com.nd.sdp.component.videolive/my_account";

    @Test
    public void eachUsersAccountListsOnlyTheirOwnGifts() throws Exception {
        long ann = register("ann", "Ann");
        long bob = register("bob", "Bob");
        // Two goods, each with one sku priced once; goods 11 is the rose and goods 12 the car,
        // taken below as the first and second items of the loaded list.
        LiveHosts.put(mServer, "/api/goods/11", "{\"name\":\"rose\",\"sku\":[{\"sign\":\"s1\",\"price\":[{\"goods_id\":\"11\",\"sku_id\":1,\"new_price\":2}]}]}");
        LiveHosts.put(mServer, "/api/goods/12", "{\"name\":\"car\",\"sku\":[{\"sign\":\"s2\",\"price\":[{\"goods_id\":\"12\",\"sku_id\":2,\"new_price\":50}]}]}");
        assertTrue(AppFactory.instance().getIApfPage().urlAvailable(MY_ACCOUNT));
        signIn("ann");
        LiveGiftTest.GiftView view = new LiveGiftTest.GiftView();
        LiveGiftPresenter presenter = new LiveGiftPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.requestGoodsList(0, 10);
        view.await(1);
        GoodsInfoEntity goods = (GoodsInfoEntity) view.result;
        // the payment stand-in answers unpaid: no record
        presenter.requestLiveSendGift(7, (int) bob, goods.getItems().get(0), 3);
        view.await(2);
        assertNotNull(view.error);
        Activity empty = openAccount();
        assertEquals("No records yet", ((TextView) empty.findViewById(R.id.tvStateLiveAccount)).getText().toString());
        empty.finish();

        mLive.setPaid(true);
        // The presenter is reused across the sign-ins, so each send is made as whoever is signed
        // in at the time: Ann sends three roses to Bob, then Bob one car to Ann.
        presenter.requestLiveSendGift(7, (int) bob, goods.getItems().get(0), 3);
        view.await(3);
        signIn("bob");
        presenter.requestLiveSendGift(7, (int) ann, goods.getItems().get(1), 1);
        view.await(4);

        String[] bobs = sentAndReceived();
        assertTrue(bobs[0].contains("car x1") && bobs[0].contains("Ann"));
        assertFalse(bobs[0].contains("rose"));
        assertTrue(bobs[1].contains("rose x3") && bobs[1].contains("Ann"));
        assertFalse(bobs[1].contains("car"));
        signIn("ann");
        String[] anns = sentAndReceived();
        assertTrue(anns[0].contains("rose x3") && anns[0].contains("Bob"));
        assertFalse(anns[0].contains("car"));
        assertTrue(anns[1].contains("car x1") && anns[1].contains("Bob"));
        assertFalse(anns[1].contains("rose"));
    }

    /** The signed-in user's account: the text of the gifts sent, then of the gifts received. */
    private String[] sentAndReceived() throws Exception {
        Activity page = openAccount();
        final TextView state = (TextView) page.findViewById(R.id.tvStateLiveAccount);
        // A hidden state text is taken to mean the sent list has rows; the empty account above
        // showed its state text instead.
        assertEquals(View.GONE, state.getVisibility());
        String sent = Screen.text(page);
        page.findViewById(R.id.tvProfitLiveAccount).performClick();
        // The received tab loads asynchronously; waiting for the text to differ from the sent tab
        // keeps the sent text from being read twice.
        LiveHosts.awaitOnMain(() -> state.getVisibility() == View.GONE && !Screen.text(page).equals(sent));
        Screen.follow(page, 100);
        String received = Screen.text(page);
        System.out.println("my_account sent: " + sent + "\nreceived: " + received);
        // Finishing the page lets the next call open a fresh one for whoever is signed in then.
        page.finish();
        return new String[] {sent, received};
    }

    /** Opens my_account as the program does and waits for its first list. */
    private Activity openAccount() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), MY_ACCOUNT);
        Activity page = Screen.follow(null, 100);
        assertEquals(LiveMyAccountActivity.class, page.getClass());
        final TextView state = (TextView) page.findViewById(R.id.tvStateLiveAccount);
        // The page's first list has arrived once the state text leaves its loading text, whether
        // for rows or for the empty message.
        LiveHosts.awaitOnMain(() -> !"Loading…".contentEquals(state.getText()));
        return page;
    }
}
