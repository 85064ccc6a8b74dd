package com.nd.ele.android.exp.core.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The web view a quiz is played in: it runs the page's functions (invokeJsCode) and can stop
 * scrolling while the page drags something.
 */
public class CustomWebView extends WebView {

    private boolean mScrollEnabled = true;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Runs a call of the page, as "QtiPlayerApi.showAnalyseResult()". */
    public void invokeJsCode(String code) {
        // No result callback, so the value the page returns is dropped; WebView requires this call
        // on the UI thread.
        evaluateJavascript(code, null);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only moves are swallowed; down and up still reach the page, so taps keep working.
        if (!mScrollEnabled && event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /** Who may stop the page's scrolling. */
    public interface WebViewScrollListener {
        void setWebViewScrollEnabled(boolean status);
    }
}
