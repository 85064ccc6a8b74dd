package com.nd.module_im.common.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.ContainerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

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

        // The map's entries become the page's parameters: uri=4001 reaches the chat as
        // KEY_CONTACT_URI.
        WebViewManager.openUrl(app, "cmp://com.nd.social.im/chat", Collections.singletonMap("uri", "4001"));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("4001", chat.getStringExtra(ChatActivity.KEY_CONTACT_URI));

        // nothing to open: nothing opens
        WebViewManager.openUrl(app, "", Collections.singletonMap("uri", "4001"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // a web address without its scheme gets http://, and the page gets the menus it shows
        Uri web = Uri.parse(WebViewManager.combineParams(WebViewManager.PREFIX_HTTP + "canteen.test/menu", null,
                WebViewManager.MENU_ID_RELOAD, WebViewManager.MENU_ID_SHARE));
        assertEquals("canteen.test", web.getHost());
        assertEquals("chat_web_view_menu_reload,chat_web_view_menu_share", web.getQueryParameter(WebViewManager.PARAM_MENU_IDS));
        assertEquals(WebViewManager.IM_WEB_URL_DOWNLOAD_EVENT_NAME, web.getQueryParameter("_maf_down_start_event_name"));
        // An empty url stays empty: no parameters are added to it.
        assertEquals("", WebViewManager.combineParams("", null));
    }
}
