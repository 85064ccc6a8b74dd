package com.nd.smartcan.webview;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * An open H5 page in a web container, listening to the given events as a page script registers
 * them: the events the app passes it show as the last script run in its web view.
 */
public final class ListeningPage {

    private final Activity mActivity;
    private final WebContainerDelegate mContainer;

    public ListeningPage(String... events) {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mContainer = new WebContainerDelegate(mActivity, false, null);
        mActivity.setContentView(mContainer.getView());
        for (String event : events) {
            // Events go on the container's own event center before that center is handed to the
            // manager, so the page listens from the start.
            mContainer.getJsEventCenter().registerEvent(event);
        }
        JsEventCenterManager.getInstance().registerEventeCenter(mContainer.getJsEventCenter());
    }

    public Activity getActivity() {
        return mActivity;
    }

    public WebContainerDelegate getContainer() {
        return mContainer;
    }

    public WebView getEngine() {
        return (WebView) mContainer.getWebView();
    }

    /** The last script the page was given, after the main thread has run what was posted. */
    public String lastScript() {
        // Scripts are posted to the main looper; idling first makes the latest one visible.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(getEngine()).getLastEvaluatedJavascript();
    }

    public void close() {
        // Takes the page off the shared manager so a closed page no longer hears events sent by
        // later tests.
        JsEventCenterManager.getInstance().unRegisterEventCenter(mContainer.getJsEventCenter());
    }
}
