/*
 * Renders an answerable quiz in a WebView running the QTI player page and drives that page from
 * the native side by calling its JavaScript functions. getQuizView records the position, binds
 * views and loads the page; once loading finishes, the container is resized and an attachment view
 * may be added beneath the web view. A CommentAudioCallback is shared with the JsNotifyService
 * bridge so that audio commentary can start and stop an animation on the page. When the page is
 * hidden or destroyed, playback through RecordPlayerManager is stopped.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.qti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.nd.android.social.audiorecorder.util.RecordPlayerManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.extra.photo.ExamAddPhotoView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.BaseQuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsDataBridgeService;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.js.JsNotifyService;
import com.nd.ele.android.exp.core.player.widget.CustomWebView;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.ele.android.exp.data.common.SdpDebugHelper;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

@SuppressWarnings("unused")
class QtiQuizPlayerAdapter extends BaseQuizPlayerAdapter implements CustomWebView.WebViewScrollListener {

    public final static String TAG = QtiQuizPlayerAdapter.class.getSimpleName();
    private static final String QTI_PLAYER_URL = "file:///android_asset/ele/exp/core/qti-player/index.html?i=%1$S";

    private CustomWebView mWebView;


    private LinearLayout mLlContainer;
    private ExamAddPhotoView mExamAddPhotoView;
    /**
     * Set in getQuizView and read later by showAddAttachment after the page finishes loading.
     */
    private int mPosition;

    /**
     * Created with the object, so it already exists when loadQuiz hands it to JsNotifyService.
     */
    private ICommentAudioCallback mCommentAudioCallback = new CommentAudioCallback();


    QtiQuizPlayerAdapter(Context context, ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        super(context, problemContext, expCoreConfig);
        setContentView(R.layout.ele_exp_core_view_player_qti);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getQuizView(int position) {
        // Must be stored before loadQuiz, because the page-finished callback uses it to decide on
        // attachments.
        mPosition = position;
        initView();
        loadQuiz(position);
        return getView();
    }

    /**
     * 情况1：刚进入试卷页
     * 情况2：滑动到对应题目的时候再加载题目。
     * 所以每次都要重新设置一下名师口述的状态
     *
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the quiz is becoming hidden while audio is playing; the page animation is
        // stopped first, then the audio itself.
        if(!isVisibleToUser&&mCommentAudioCallback!=null&&RecordPlayerManager.getInstance().isPlayerPlaying()){
            mCommentAudioCallback.stopCommentAudioAnim();
            RecordPlayerManager.getInstance().stopMusic();
        }
    }

    /**
     * 显示解析
     */
    @Override
    public void showAnalyseResult() {
        String functionName = "QtiPlayerApi.showAnalyseResult()";
        // Calls the web view directly, so getQuizView must have run and onDestroy must not have.
        mWebView.invokeJsCode(functionName);
    }

    /**
     * 刷新答案
     */
    @Override
    public void refreshAnswer() {
        String functionName = "getQtiAnswer()";
        mWebView.invokeJsCode(functionName);
    }

    /**
     * 显示AI解析给出的解题提示
     *
     * @param originHint
     */
    @Override
    public void showAIHint(String originHint) {
        // originHint is spliced in unquoted, so it must already be valid JavaScript; the value
        // 'tip' in quotes yields getHint('tip').
        String functionName = "getHint(" + originHint + ")";
        mWebView.invokeJsCode(functionName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Only set when showAddAttachment decided an attachment view was needed.
        if(mExamAddPhotoView!=null){
            mExamAddPhotoView.destory();
        }
        // Stops playback unconditionally, whether or not anything is playing.
        RecordPlayerManager.getInstance().stopMusic();
    }

    @SuppressLint("JavascriptInterface")
    private void loadQuiz(int position) {
        WebViewDelegate.target(mWebView)
                .defaultSettings()
                .disableZoom()
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after the page is ready, so the player's resize function exists
                        // before it is called.
                        String functionName = "containerResize()";
                        mWebView.invokeJsCode(functionName);
                        showAddAttachment();
                    }
                })
                .addJavascriptInterface(new JsDataBridgeService(getProblemContext(), getExpCoreConfig()), "JsDataBridgeApi")
                .addJavascriptInterface(new JsNotifyService(getProblemContext(), getExpCoreConfig(), mCommentAudioCallback), "JsNotifyApi")
                .go(getQtiPlayerUrl(position));
    }

    private String getQtiPlayerUrl(int position) {
        String url = null;
        // In debug mode, an index.html under /101/qti on external storage replaces the bundled
        // page, but only if that file exists.
        if (SdpDebugHelper.sSdpDebug) {
            String testIndexFilePath = Environment.getExternalStorageDirectory().getPath() + "/101/qti/index.html";
            File indexFile = new File(testIndexFilePath);
            if (indexFile.exists()) {
                url = "file://" + testIndexFilePath + "?i=%1$S";
            }
        }

        // Falls back to the bundled page when the debug flag is off or the file is absent.
        if (TextUtils.isEmpty(url)) {
            url = QTI_PLAYER_URL;
        }
        return String.format(url, position);
    }

    private void initView() {
        mLlContainer = (LinearLayout) findView(R.id.ll_container);
        mWebView = (CustomWebView) findView(R.id.webview);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long click on the web view, so it is not handled
                // any further.
                return true;
            }
        });
    }

    @Override
    public void setWebViewScrollEnabled(boolean status) {
        // Callback from CustomWebView.WebViewScrollListener; it forwards the requested state to
        // the web view.
        mWebView.setScrollEnabled(status);
    }


    /**
     * 展示设定是否需要上传图片
     */
    private void showAddAttachment() {
        // Both conditions must hold: attachments allowed globally and needed for this question's
        // position.
        if (ExpCacheManager.getInstance().isAttachmentsAllowed() && ExpBizUtil.isNeedAttachment(getProblemContext(), mPosition)) {
            mExamAddPhotoView = new ExamAddPhotoView();
            View addPhotoView = mExamAddPhotoView.onCreateView(getContext(), getProblemContext(), mPosition);
            if (addPhotoView != null) {
                // Appends the photo view to the container after the web view.
                mLlContainer.addView(addPhotoView);
                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                if (llParams != null) {
                    // Weight 1 makes the web view take the container's leftover space beside the
                    // appended photo view.
                    llParams.weight = 1;
                    mWebView.setLayoutParams(llParams);
                }
            }
        }
    }

    /**
     * 在WebView的消息队列中执行JS代码
     */
    private void invokeJsCode(final String code) {
        // Posting to the view's queue runs the script on the view's thread, whichever thread calls
        // this.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDestroy may clear the field between posting and
                    // running.
                    if (mWebView != null) {
                        mWebView.invokeJsCode(code);
                    }
                }
            });
        }
    }

    /**
     * Given to JsNotifyService; both methods go through the posting helper, so they may be called
     * from any thread and become no-ops once the web view is gone.
     */
    public class CommentAudioCallback implements ICommentAudioCallback {

        @Override
        public void startCommentAudioAnim() {
            invokeJsCode("QtiPlayerApi.startCommentAudioAnim()");
        }

        @Override
        public void stopCommentAudioAnim() {
            invokeJsCode("QtiPlayerApi.stopCommentAudioAnim()");
        }
    }
}
