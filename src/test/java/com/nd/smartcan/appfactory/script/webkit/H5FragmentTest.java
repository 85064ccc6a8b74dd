/*
 * Opens pages in a WebView through WebPageViews and drives both its native bridge and its
 * Robolectric shadow directly. The first test registers an event name, sends a menu-click message
 * that names it, and after the main looper runs expects the last evaluated script to deliver that
 * event with the menu id to the page. It then fires the WebView's download listener and expects
 * exactly one DownloadManager request for the same URL. The second test takes the H5Fragment
 * hosting the page and checks that a key other than back is neither consumed nor answered with a
 * toast.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.webview.WebContainerDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's menu click reaches the app's events (and the pages listening); its downloads go to the download manager. */
@RunWith(RobolectricTestRunner.class)
public class H5FragmentTest {

    @Test
    public void menuClickBecomesAnEventAndDownloadsAreQueued() throws Exception {
        WebView webView = WebPageViews.open("http://127.0.0.1:9/menu.html");
        ShadowWebView shadow = shadowOf(webView);
        WebContainerDelegate.NativeBridge bridge = WebPageViews.bridge(webView);

        // The name is registered before the message that refers to it, so the click can be turned
        // into a page event.
        bridge.registerEvent("test.menu.click");
        bridge.sendMessageToNative("appFactory.menuItemClickEvent",
                "{\"key_menu_click_event_name\":\"test.menu.click\",\"key_menu_id\":\"share\"}");
        // Work posted to the main looper runs only when it is idled, so the script is read after
        // this call.
        ShadowLooper.idleMainLooper();
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:Bridge.__onNativeEvent(\"test.menu.click\""));
        assertTrue(script, script.contains("share"));

        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:9/files/report.pdf", "test-agent",
                "attachment; filename=report.pdf", "application/pdf", 1234);
        ShadowLooper.idleMainLooper();
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // A count of one shows the download was queued once, not once per listener call.
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://127.0.0.1:9/files/report.pdf", String.valueOf(shadowOf(shadowOf(manager).getRequest(0)).getUri()));
    }

    @Test
    public void aKeyOtherThanBackIsLeftAloneWithoutAToast() throws Exception {
        WebView webView = WebPageViews.open("http://127.0.0.1:9/keys.html");
        // The WebView's context must be a WebViewActivity, or this cast throws ClassCastException.
        H5Fragment page = (H5Fragment) ((WebViewActivity) webView.getContext()).getSubPage();
        // False means the fragment left the volume-up release unconsumed.
        assertFalse(page.ndDispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowToast.getLatestToast());
    }
}
