/*
 * Checks WebViewManager's two ways in: openUrl, which starts the page a URL names with the given
 * map as its parameters, and combineParams, which builds a web URL carrying its menu ids. The
 * first test reads the started intents and the built URL. The second takes the opened web page and
 * reads the URL its web view loaded.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.script.webkit.WebPageViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** In-app pages opened from IM (WebViewManager): a page with parameters, and a web page with its menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class WebViewManagerTest {

    @Test
    public void pagesOpenWithTheirParametersAndWebPagesCarryTheirMenus() {
        Application app = RuntimeEnvironment.getApplication();

        // The map's "uri" entry arrives as ChatActivity's contact-uri extra, here 4001.
        WebViewManager.openUrl(app, "cmp://com.nd.social.im/chat", Collections.singletonMap("uri", "4001"));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4001", chat.getStringExtra(ChatActivity.KEY_CONTACT_URI));

        // nothing to open: nothing opens
        WebViewManager.openUrl(app, "", Collections.singletonMap("uri", "4001"));
        // getNextStartedActivity pops, and the chat intent was taken above, so null means the
        // empty URL started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a web address without its scheme gets http://, and the page gets the menus it shows
        Uri web = Uri.parse(WebViewManager.combineParams(WebViewManager.PREFIX_HTTP + "canteen.test/menu", null,
                WebViewManager.MENU_ID_RELOAD, WebViewManager.MENU_ID_SHARE));
        assertEquals("canteen.test", web.getHost());
        // The two menu ids are joined with a comma, in the order given.
        assertEquals("chat_web_view_menu_reload,chat_web_view_menu_share", web.getQueryParameter(WebViewManager.PARAM_MENU_IDS));
        assertEquals(WebViewManager.IM_WEB_URL_DOWNLOAD_EVENT_NAME, web.getQueryParameter("_maf_down_start_event_name"));
        assertEquals("", WebViewManager.combineParams("", null));
    }

    @Test
    public void aWebPageGetsItsParametersIntactAndItsMenus() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The value holds both & and =, so it comes back whole only if it is encoded into the
        // query.
        params.put("q", "fish&chips=2");
        // The address has no scheme and its query is already encoded; getting "mon&tue" back shows
        // %26 is not encoded a second time.
        WebViewManager.openUrl(RuntimeEnvironment.getApplication(), "127.0.0.1:9/menu.html?day=mon%26tue", params,
                WebViewManager.MENU_ID_RELOAD, WebViewManager.MENU_ID_SHARE);
        Activity page = Screen.follow(null, 1000);
        // The URL checked is the last one the page's web view loaded, found from the page's decor
        // view.
        Uri loaded = Uri.parse(shadowOf(WebPageViews.find(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("mon&tue", loaded.getQueryParameter("day"));
        assertEquals("fish&chips=2", loaded.getQueryParameter("q"));
        // The menu ids also reach the page as its "menu_ids" string-list extra, in the order
        // given.
        assertEquals(Arrays.asList(WebViewManager.MENU_ID_RELOAD, WebViewManager.MENU_ID_SHARE),
                page.getIntent().getStringArrayListExtra("menu_ids"));
    }
}
