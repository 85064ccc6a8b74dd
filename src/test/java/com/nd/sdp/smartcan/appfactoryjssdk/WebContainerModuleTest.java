/*
 * Opens a web page through WebPageViews, takes its native bridge, and calls setRefreshEnable under
 * two module names, checking the callback script each call evaluates on the WebView. Callbacks are
 * posted to the main looper, so the looper is idled before the shadow's last evaluated JavaScript
 * is read.
 */
package com.nd.sdp.smartcan.appfactoryjssdk;

import android.app.Activity;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.script.webkit.WebPageViews;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivity;
import com.nd.smartcan.webview.WebContainerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page opened from the start calls the "webcontainer,sdp.webcontainer" module through NativeBridge. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerModuleTest {

    @Test
    public void pageCallsTheWebContainerModule() throws Exception {
        WebView webView = WebPageViews.open("http://127.0.0.1:9/page.html");
        ShadowWebView shadow = shadowOf(webView);
        WebContainerDelegate.NativeBridge bridge = WebPageViews.bridge(webView);

        // A known method returns an empty string at once; its outcome reaches the page only
        // through the callback carrying id c1.
        assertEquals("", bridge.invokeMethod("sdp.webcontainer", "setRefreshEnable", "{\"enable\":true}", "c1"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:Bridge.__nativeCallback(\"c1\",\"success\",\"success\");", shadow.getLastEvaluatedJavascript());

        // With the short module name and an empty argument object, the callback for c2 reports
        // fail instead of success.
        bridge.invokeMethod("webcontainer", "setRefreshEnable", "{}", "c2");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:Bridge.__nativeCallback(\"c2\",\"fail\",\"failure\");", shadow.getLastEvaluatedJavascript());

        // An unknown method gets a synchronous JSON answer with result false, not a callback.
        assertTrue(bridge.invokeMethod("sdp.webcontainer", "noSuchMethod", "{}", "c3").contains("\"result\":false"));
    }
}
