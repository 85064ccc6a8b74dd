/*
 * Drives the share panel end to end under Robolectric. setUp starts a loopback REST server with
 * the share service, points the short-URL host at it, registers two share menus whose events reach
 * MenuListener, and creates the user amy. Each test fires the present-menu event through
 * present(), clicks a grid entry, then checks what MenuListener recorded and what the server
 * stored. MenuListener's static lists are the state shared between the app code and the
 * assertions. tearDown logs out and unbinds the host before stopping the server, so the next test
 * starts signed out.
 */
package com.nd.android.socialshare;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.utils.ShortUrlManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ShareComponentUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.TestComponents;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import servers.RestServer;
import servers.ShareServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The share panel opened by the share event: it lists the menus other components registered; a
 * menu that asks for a message shares the shortened link with it; one that does not shares at
 * once; a guest is sent to sign in instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /** Stands where the registered menus' components listen: keeps what they are asked to share. */
    public static class MenuListener extends ComponentBase {
        /**
         * Handler names in arrival order. The list is static because initWith is given the class
         * rather than an instance, so the test can reach what the component heard only through
         * class state.
         */
        static final List<String> sEvents = new ArrayList<>();
        /**
         * The params of each event, index-aligned with sEvents, so sShared.get(0) belongs to
         * sEvents.get(0).
         */
        static final List<MapScriptable> sShared = new ArrayList<>();

        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            // Recording both lets a test assert which menu fired and what payload it carried;
            // returning null gives the event no answer.
            sEvents.add(handlerName);
            sShared.add(param);
            return null;
        }
    }

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        ShareServer.install(mServer, "/share");
        // Sends ShortUrlManager's requests to mServer; the first test checks the short link's
        // prefix against this same URL.
        GlobalHttpConfig.bindArgument(ShortUrlManager.SHORT_URL_HOST_KEY, mServer.url("/share"));
        // Makes MenuListener the component test.menus; the loop below routes each menu event to it
        // under a handler named like the event.
        TestComponents.initWith("test", "menus", MenuListener.class);
        // Cleared on every run because static lists outlive a test; this happens before any menu
        // event can be delivered.
        MenuListener.sEvents.clear();
        MenuListener.sShared.clear();
        for (String event : new String[]{"event_test_share_chat", "event_test_share_link"}) {
            AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), event, "test.menus", event, true);
        }
        // The two menus differ in their last argument: chat (true) is the one the tests see open a
        // message dialog, and link (false) shares at once.
        ShareComponentUtil.registerShareMenu(RuntimeEnvironment.getApplication(), "chat", android.R.string.copyUrl,
                0, "event_test_share_chat", true);
        ShareComponentUtil.registerShareMenu(RuntimeEnvironment.getApplication(), "link", android.R.string.selectAll,
                0, "event_test_share_link", false);
        // Creates amy's account; only tests that call signIn use it, so aGuestIsSentToSignIn stays
        // a guest.
        Loopback.signUp(mServer, "amy");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        // Unbinds the host so later code does not keep sending short-URL requests to a stopped
        // server.
        GlobalHttpConfig.bindArgument(ShortUrlManager.SHORT_URL_HOST_KEY, null);
        Loopback.stop(mServer);
    }

    /**
     * Fires the present-menu event with a fixed title, content and biz type plus the given web
     * URL. It waits up to 300 for the next screen and fails unless that screen is a ShareActivity.
     */
    private static Activity present(String webUrl) throws Exception {
        MapScriptable<String, Object> share = new MapScriptable<>();
        share.put("shareTitle", "Exam results");
        share.put("shareContent", "The results are out");
        share.put("shareJumpWebURL", webUrl);
        share.put("shareBizType", "com.nd.social.forum");
        AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), "event_socialshare_present_menu", share);
        Activity page = Screen.follow(null, 300);
        assertTrue(page instanceof ShareActivity);
        return page;
    }

    /**
     * Reads each grid child's title in child order and joins them as a list string, e.g. [Copy
     * URL, Select all], so one assertEquals checks both the names and their order.
     */
    private static String titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.share_item_title)).getText().toString());
        }
        return titles.toString();
    }

    @Test
    public void sharesTheShortLinkWithTheUsersMessage() throws Exception {
        Loopback.signIn("amy");
        Activity page = present("https://school.test/exams/1");
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        // Waits until both menus are laid out as children, since getChildAt below indexes these
        // same children.
        Screen.waitFor(() -> grid.getChildCount() == 2);
        assertEquals("[Copy URL, Select all]", titles(grid));

        grid.getChildAt(0).performClick();
        // The wait checks for the input field as well as a dialog, so it passes only once the
        // message dialog itself is showing.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exam results", ((TextView) dialog.findViewById(R.id.share_dialog_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.share_dialog_input)).setText("Look at this");
        dialog.findViewById(R.id.share_dialog_send).performClick();
        // Waiting for the page to finish gives the menu event time to reach MenuListener before
        // the checks below.
        Screen.waitFor(page::isFinishing);

        assertEquals("[event_test_share_chat]", MenuListener.sEvents.toString());
        MapScriptable shared = MenuListener.sShared.get(0);
        assertEquals("Look at this", shared.get("inputContent"));
        assertEquals("Exam results", shared.get("shareTitle"));
        String shortUrl = (String) shared.get("shareJumpWebURL");
        // The shared URL is a short link under the share path's /s/, not the page's own URL; the
        // server's shorturls store keeps the original as url.
        assertTrue(shortUrl, shortUrl.startsWith(mServer.url("/share") + "/s/"));
        assertEquals("https://school.test/exams/1", mServer.store().list("/share/v0.1/shorturls").get(0).path("url").asText());
    }

    @Test
    public void aMenuWithoutMessageSharesAtOnceAndKeepsAnUnshortenedLink() throws Exception {
        Loopback.signIn("amy");
        // An empty web URL, which gives the panel nothing to shorten.
        Activity page = present("");
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        Screen.waitFor(() -> grid.getChildCount() == 2);

        // Index 1 is the link menu, which sends its event without any dialog.
        grid.getChildAt(1).performClick();
        Screen.waitFor(page::isFinishing);

        assertEquals("[event_test_share_link]", MenuListener.sEvents.toString());
        // The empty URL is passed through unchanged, and no short URL is created.
        assertEquals("", MenuListener.sShared.get(0).get("shareJumpWebURL"));
        assertTrue(mServer.store().list("/share/v0.1/shorturls").isEmpty());
    }

    @Test
    public void aGuestIsSentToSignIn() throws Exception {
        // No signIn here, so the user is a guest.
        Activity page = present("https://school.test/exams/1");
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        Screen.waitFor(() -> grid.getChildCount() == 2);

        grid.getChildAt(0).performClick();
        // Follows from the share page to the next screen it starts.
        Activity next = Screen.follow(page, 300);

        // No menu event fires; the sign-in page opens instead, and the panel stays visible on the
        // share page.
        assertTrue(MenuListener.sEvents.isEmpty());
        assertEquals("UcLoginActivity", next.getClass().getSimpleName());
        assertTrue(page.findViewById(R.id.panel_layout).getVisibility() == View.VISIBLE);
    }
}
