/*
 * Shows a quiz in read-only preview by loading the bundled QTI player page into a WebView.
 * getQuizView first binds the web view from the layout given in the constructor, then loads the
 * page for the requested position, so initView must run before loadQuiz. Two JavaScript bridges
 * are registered on the page under the names JsDataBridgeApi and JsNotifyApi. Showing analysis,
 * refreshing answers and AI hints do nothing in this adapter. onDestroy detaches and destroys the
 * web view.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgePreviewService;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyPreviewService;
import com.nd.ele.android.exp.core.player.widget.CustomWebView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

@SuppressWarnings("unused")
class QtiPreviewQuizPlayerAdapter extends BaseQuizPlayerAdapter {

    public final static String TAG = QtiPreviewQuizPlayerAdapter.class.getSimpleName();
    /**
     * The %1$S conversion upper-cases the formatted argument; for an int position this changes
     * nothing, so position 3 gives "...index.html?i=3".
     */
    private static final String QTI_PLAYER_URL = "file:///android_asset/ele/exp/core/qti-player/index.html?i=%1$S";

    private CustomWebView mWebView;

    QtiPreviewQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        super(context, problemContext, expCoreConfig);
        setContentView(R.layout.ele_exp_core_view_player_qti_preview);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getQuizView(int position) {
        ExpLog.d("QtiPreviewQuizPlayerAdapter#getQuizView()", "position=" + position);
        // The web view field is only set here, and loadQuiz dereferences it, so this call has to
        // come first.
        initView();
        loadQuiz(position);
        return getView();
    }

    @Override
    public void showAnalyseResult() {
    }

    @Override
    public void refreshAnswer() {
    }

    @Override
    public void showAIHint(String originHint) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Detaches the web view from its parent before destroying it, so no layout still holds
            // a destroyed view.
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            // Clearing the field makes a second onDestroy call skip this block.
            mWebView = null;
        }
    }

    private void loadQuiz(int position) {
        final String quizPlayerUrl = String.format(QTI_PLAYER_URL, position);
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .disableZoom()
                .setWebViewClient(new WebViewClient() {

                    // Only passes through to the default; this preview does no post-load setup.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                })
                .addJavascriptInterface(new JsDataBridgePreviewService(getProblemContext(), getExpCoreConfig()), "JsDataBridgeApi")
                .addJavascriptInterface(new JsNotifyPreviewService(getProblemContext()), "JsNotifyApi")
                .go(quizPlayerUrl);
    }

    private void initView() {
        // The layout's webview element must be a CustomWebView, or this cast throws
        // ClassCastException.
        mWebView = (CustomWebView) findView(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollEnabled(true);
    }
}
