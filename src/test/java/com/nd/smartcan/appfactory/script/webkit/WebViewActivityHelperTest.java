/*
 * Fires the web container's events through AppFactory.triggerEvent with MapScriptable arguments,
 * as pages do, and checks each effect. The events copy the current URL to the clipboard, show a
 * toast when the text is not an address, start a browser VIEW intent when it is one, and register
 * a plain object as a JS bridge module. Each event reads its input from a fixed key of the map.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.frame.js.IJsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 container's own events, fired through the factory as pages and components fire them. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityHelperTest {

    @Test
    public void containerEventsCopyOpenAndRegister() {
        Application app = RuntimeEnvironment.getApplication();
        MapScriptable copy = new MapScriptable();
        copy.put("key_current_url", "http://127.0.0.1/a.html?x=1");
        // event_copyUrl takes the address from key_current_url and puts it on the system clipboard
        // unchanged, query string included.
        AppFactory.instance().triggerEvent(app, "event_copyUrl", copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/a.html?x=1", String.valueOf(clipboard.getText()));

        MapScriptable notUrl = new MapScriptable();
        notUrl.put("key_current_url", "no address here");
        AppFactory.instance().triggerEvent(app, "event_openWithBrowser", notUrl);
        // For text that is not an address, the only effect checked is the toast carrying the
        // appfactory_webview_is_not_url string resource.
        assertEquals(app.getString(com.nd.app.factory.gdzyxxtd.R.string.appfactory_webview_is_not_url), ShadowToast.getTextOfLatestToast());

        MapScriptable open = new MapScriptable();
        open.put("key_current_url", "https://example.org/page");
        // the page's activity fires it (the helper starts the browser from the context it is given)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().triggerEvent(page, "event_openWithBrowser", open);
        // The VIEW intent is read from the shadow of the page activity that fired the event, and
        // it carries the address as its data.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", String.valueOf(browser.getData()));

        Object plain = new Object();
        MapScriptable bridge = new MapScriptable();
        bridge.put("key_js_name", "test.plain");
        bridge.put("key_js_object", plain);
        // Registration takes the name from key_js_name and the object from key_js_object; the
        // object here is a bare Object that implements no bridge interface.
        AppFactory.instance().triggerEvent(app, "event_register_appfactory_jsbridge", bridge);
        boolean found = false;
        // The registered object comes back wrapped in an AdapterJsModule, so the loop matches on
        // the identity of the wrapped object rather than on its name.
        for (IJsModule module : JsBridgeManager.getInstance().getJsBridge()) {
            found |= module instanceof AdapterJsModule && ((AdapterJsModule) module).getJsObject() == plain;
        }
        assertTrue(found);
    }
}
