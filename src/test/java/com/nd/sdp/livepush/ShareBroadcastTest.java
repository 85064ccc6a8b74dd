/*
 * Checks that sharing a broadcast from the interaction presenter raises the social share event
 * with the broadcast's title, content, app page and web page, and that nothing is raised while
 * signed out. A small component registered as test.share receives the event and keeps each
 * parameter map in a static list. Setup binds the live and share hosts and routes the event to
 * that component, and teardown signs out and unbinds them. Data is seeded straight through the
 * user and live endpoints with posts and puts sent without authorisation.
 */
package com.nd.sdp.livepush;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.sdp.livepush.core.mlivepush.presenter.EntertainmentLiveInteractionContact;
import com.nd.sdp.livepush.core.mlivepush.presenter.imp.EntertainmentLiveInteractionPresenter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.TestComponents;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import servers.LiveServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a broadcast: the interaction presenter hands it to the social share event. */
@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastTest {

    /** Stands where the social share component listens: keeps what it is asked to share. */
    public static class ShareListener extends ComponentBase {
        /**
         * Static so the test can read what the component received; setUp clears it because it
         * outlives each test.
         */
        static final List<MapScriptable> sShared = new ArrayList<>();

        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            // Keeps the event's map and returns no reply.
            sShared.add(param);
            return null;
        }
    }

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        LiveServer.install(mServer, LiveServer.BASE_PATH);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, mServer.url(LiveServer.BASE_PATH));
        // Share page base on which the expected web address below is built.
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SHARE_HOST, "https://live.share.test/index.html");
        // Makes test.share resolve to ShareListener before the event is routed to it.
        TestComponents.initWith("test", "share", ShareListener.class);
        ShareListener.sShared.clear();
        // Routes EVENT_SOCIAL_SHARE to handler onShare of test.share.
        AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(),
                SmartLiveSDPManager.EVENT_SOCIAL_SHARE, "test.share", "onShare", true);
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SERVER_HOST, null);
        GlobalHttpConfig.bindArgument(SmartLivePushEnvironment.KEY_LIVE_SHARE_HOST, null);
        Loopback.stop(mServer);
    }

    /**
     * Posts a JSON body without authorisation and parses the reply as a JSON object; a reply that
     * is not an object throws.
     */
    private JSONObject post(String path, JSONObject body) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(path));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(body.toString());
        return new JSONObject(resource.post());
    }

    /** What the interaction layer was told. */
    static class InteractionView implements EntertainmentLiveInteractionContact.View {
        Broadcast broadcast;
        /**
         * Last toast resource id; 0 until a toast is shown.
         */
        int toast;

        @Override
        public void refreshInfoSuccess(Broadcast broadcast) {
            this.broadcast = broadcast;
        }

        @Override
        public void refreshInfoFail(Throwable throwable) {
        }

        @Override
        public void toast(int resId) {
            toast = resId;
        }
    }

    /**
     * Idles the main looper until the condition holds or ten seconds pass, and returns either way,
     * leaving the verdict to the assertions.
     */
    private static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void aBroadcastIsSharedWithItsWebAndAppPages() throws Exception {
        // Creates an organisation, then ann inside it, so the web address carries that org's id
        // and name.
        long orgId = post(UcSignIn.BASE_PATH + "/organizations", new JSONObject().put("org_name", "school")).getLong("id");
        post(UcSignIn.BASE_PATH + "/users", new JSONObject().put("login_name", "ann").put("password", "pw")
                .put("org_exinfo", new JSONObject().put("org_id", orgId)));
        ClientResource broadcast = new ClientResource(mServer.url(LiveServer.BASE_PATH + "/api/broadcasts/7"));
        broadcast.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        broadcast.addField("{\"bid\":7,\"name\":\"math\",\"summary\":\"fractions\"}");
        broadcast.put();
        Context context = RuntimeEnvironment.getApplication();
        InteractionView view = new InteractionView();
        EntertainmentLiveInteractionPresenter presenter = new EntertainmentLiveInteractionPresenter(context, view);
        // The assertion follows at once, so the broadcast must reach the view within this call.
        presenter.requestInfo("7");
        assertEquals("math", view.broadcast.getName());

        // not signed in: nothing is shared and the anchor is told
        presenter.share2Social(view.broadcast);
        await(() -> view.toast != 0);
        assertEquals(R.string.live_push_share_fail, view.toast);
        assertTrue(ShareListener.sShared.isEmpty());

        // Once ann is logged in, the same broadcast is shared again.
        UCManager.getInstance().login("ann", "pw");
        presenter.share2Social(view.broadcast);
        await(() -> !ShareListener.sShared.isEmpty());
        MapScriptable shared = ShareListener.sShared.get(0);
        assertEquals("math", shared.get("shareTitle"));
        assertEquals(context.getString(R.string.live_push_share_content, "fractions"), shared.get("shareContent"));
        // The app address is the live_detail page with bid 7.
        assertEquals("cmp://com.nd.sdp.component.videolive/live_detail?bid=7", shared.get("shareJumpCmpURL"));
        // The web address is the share host with ann's org id and name, the app id from the
        // environment, and a fragment naming the broadcast, as in
        // "?orgid=<id>&orgname=school&sdp-app-id=<appid>#/live/7".
        assertEquals("https://live.share.test/index.html?orgid=" + orgId + "&orgname=school&sdp-app-id="
                + AppFactory.instance().getEnvironment("appid", "") + "#/live/7", shared.get("shareJumpWebURL"));
    }
}
