package com.nd.sdp.live;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftPresenter;
import com.nd.sdp.live.impl.mmyzone.ui.LiveMyAccountActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My account (page my_account): the gifts I sent and the gifts received, from the gift order service. */
@RunWith(RobolectricTestRunner.class)
public class LiveMyAccountTest extends LiveStandIn {

    private static final String MY_ACCOUNT = "cmp://com.nd.sdp.component.videolive/my_account";

    @After
    public void signOut() {
        UCManager.getInstance().logout();
    }

    @Test
    public void myAccountListsThePaidGifts() throws Exception {
        ClientResource user = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        user.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        user.addField("{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        user.post();
        UCManager.getInstance().login("ann", "pw");
        LiveHosts.put(mServer, "/api/goods/11", "{\"name\":\"rose\",\"sku\":[{\"sign\":\"s1\",\"price\":[{\"goods_id\":\"11\",\"sku_id\":1,\"new_price\":2}]}]}");
        LiveHosts.put(mServer, "/api/goods/12", "{\"name\":\"car\",\"sku\":[{\"sign\":\"s2\",\"price\":[{\"goods_id\":\"12\",\"sku_id\":2,\"new_price\":50}]}]}");
        assertTrue(AppFactory.instance().getIApfPage().urlAvailable(MY_ACCOUNT));
        LiveGiftTest.GiftView view = new LiveGiftTest.GiftView();
        LiveGiftPresenter presenter = new LiveGiftPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.requestGoodsList(0, 10);
        view.await(1);
        GoodsInfoEntity goods = (GoodsInfoEntity) view.result;
        // the payment stand-in answers unpaid: no record
        presenter.requestLiveSendGift(7, 42, goods.getItems().get(0), 3);
        view.await(2);
        assertNotNull(view.error);
        Activity empty = openAccount();
        assertEquals("No records yet", ((TextView) empty.findViewById(R.id.tvStateLiveAccount)).getText().toString());
        empty.finish();

        mLive.setPaid(true);
        presenter.requestLiveSendGift(7, 42, goods.getItems().get(0), 3);
        view.await(3);
        presenter.requestLiveSendGift(7, 43, goods.getItems().get(1), 1);
        view.await(4);
        final Activity page = openAccount();
        final TextView state = (TextView) page.findViewById(R.id.tvStateLiveAccount);
        System.out.println("my_account sent: " + Screen.text(page));
        assertEquals(View.GONE, state.getVisibility());
        assertTrue(Screen.text(page).contains("rose x3"));
        assertTrue(Screen.text(page).contains("car x1"));

        page.findViewById(R.id.tvProfitLiveAccount).performClick();
        LiveHosts.awaitOnMain(() -> state.getVisibility() == View.GONE);
        Screen.follow(page, 100);
        System.out.println("my_account received: " + Screen.text(page));
        assertTrue(Screen.text(page).contains("rose x3"));
        assertTrue(Screen.text(page).contains("Ann"));
    }

    /** Opens my_account as the program does and waits for its first list. */
    private Activity openAccount() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), MY_ACCOUNT);
        Activity page = Screen.follow(null, 100);
        assertEquals(LiveMyAccountActivity.class, page.getClass());
        final TextView state = (TextView) page.findViewById(R.id.tvStateLiveAccount);
        LiveHosts.awaitOnMain(() -> !"Loading…".contentEquals(state.getText()));
        return page;
    }
}
