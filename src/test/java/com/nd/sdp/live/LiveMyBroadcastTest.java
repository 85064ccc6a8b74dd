/*
 * Checks that the my-broadcasts page, reached from the live centre, lists only the signed-in
 * anchor's broadcasts and that tapping one starts the enterprise push screen for it. The push
 * component reads its own host key, which the test points at the same live base path and unbinds
 * afterwards. Zed owns broadcast 7 and Bob broadcast 8, so only math may show.
 */
package com.nd.sdp.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.config.dao.GetOrgConfigDao;
import com.nd.sdp.live.impl.mmyzone.ui.LiveMyBroadcastActivity;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.imp.mlivepush.ui.EnterpriseLivePushActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.LiveServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My broadcasts (page live_push_my_broadcast, from my live centre): the anchor's broadcasts; one opens the push screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveMyBroadcastTest extends LiveStandIn {

    @After
    public void unbindPush() {
        // Clearing the binding keeps the push host from pointing at this test's server in the
        // tests that follow.
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, null);
    }

    @Test
    public void myBroadcastsListsTheAnchorsOwnAndOneOpensThePushScreen() throws Exception {
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, mServer.url(LiveServer.BASE_PATH));
        // the organisation's config: the enterprise product
        LiveHosts.put(mServer, "/api/configs/0", "{\"product_type\":1,\"chatroom\":{}}");
        // Bob only needs to exist as an owner; Zed signs in last and his id becomes the owner of
        // the broadcast that must show.
        long bob = register("bob", "Bob");
        long zed = signIn("zed", "Zed");
        // The organisation config, which names product type 1, is loaded at sign-in; this waits
        // for it before the pages are opened.
        LiveHosts.awaitOnMain(() -> GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 1);
        LiveHosts.put(mServer, "/api/broadcasts/7", "{\"bid\":7,\"name\":\"math\",\"broadcast_status\":0,\"owner_id\":\"" + zed + "\"}");
        LiveHosts.put(mServer, "/api/broadcasts/8", "{\"bid\":8,\"name\":\"art\",\"broadcast_status\":0,\"owner_id\":\"" + bob + "\"}");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.sdp.component.videolive/livePersonal");
        Activity centre = Screen.follow(null, 200);
        centre.findViewById(R.id.rlMyLiveLiveUC).performClick();
        Activity mine = Screen.follow(centre, 100);
        assertEquals(LiveMyBroadcastActivity.class, mine.getClass());
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rvListLiveUCEntry);
        LiveHosts.awaitOnMain(() -> list.getAdapter() != null && list.getChildCount() > 0);
        System.out.println("my broadcasts try: " + Screen.text(mine));
        assertTrue(Screen.text(mine).contains("math"));
        assertFalse(Screen.text(mine).contains("art"));

        list.getChildAt(0).performClick();
        // The tap records the started intent without running it, so the test reads the target
        // class and the int bid extra from it.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EnterpriseLivePushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(7, push.getIntExtra("bid", 0));
    }
}
