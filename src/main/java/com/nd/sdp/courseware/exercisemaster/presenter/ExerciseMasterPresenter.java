/*
 * Presenter that owns the exercise web view and its JS bridge, and relays between the page and an
 * optional listener. The constructor builds the bridge and injects it into the web view.
 * loadQuestion stores the question and config, then loads the page, which later asks the bridge
 * for them. A load-error flag, set and cleared by page-load callbacks, decides whether getAnswer
 * queries the page or returns a null answer at once. File previews are resolved against the page's
 * data directory and opened only when they stay inside it.
 */
package com.nd.sdp.courseware.exercisemaster.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.courseware.exercise.common.model.FontSize;
import com.nd.sdp.courseware.exercise.common.util.ObjectMapperUtils;
import com.nd.sdp.courseware.exercisemaster.bridge.ExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterListener;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterPresenter;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.Question;
import com.nd.sdp.courseware.exercisemaster.utils.FileUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一的presenter类
 *
 */
public class ExerciseMasterPresenter implements IExerciseMasterPresenter {

    private static final String TAG = "ExerciseMasterPresenter";

    private final Activity mActivity;
    private final IWebView mWebView;

    /**
     * Created once in the constructor, and it is the same object injected into the page.
     */
    private IExerciseMasterBridge mExerciseMasterBridge;
    /**
     * Null until loadQuestion is called; the bridge reads it when the page sends getQuestion.
     */
    private Question mQuestion;
    private Config mConfig;
    /**
     * Optional, so every callback checks it for null before use.
     */
    private IExerciseMasterListener mExerciseMasterListener;

    private String mUrl;

    //加载页面失败标识
    private boolean mIsLoadError;

    /**
     * A null or empty url falls back to the player page bundled in the app's assets.
     */
    public ExerciseMasterPresenter(Activity activity, IWebView webView, String url) {
        mActivity = activity;
        if (!TextUtils.isEmpty(url)){
            mUrl = url;
        }else {
            mUrl = "file:///android_asset/com.nd.sdp.courseware.exercise/mobile-play-access.html";
        }
        mExerciseMasterBridge = new ExerciseMasterBridge(this);
        mWebView = webView;
        // The bridge is injected under the name IcrJsBridge before any page load, so the page can
        // call its @JsMethod handlers as soon as it runs.
        mWebView.getJsBridge().injectToJs("IcrJsBridge", mExerciseMasterBridge);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void loadUrl(){
        Log.d(TAG, "loadUrl:" + mUrl);
        // The load is posted to the web view's view rather than run inline, so it executes later
        // on that view's message queue.
        mWebView.getView().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mWebView.loadUrl(mUrl);
            }
        });
    }

    @Override
    public void loadQuestion(Question question, Config config) {
        // Question and config are stored before the load is posted, so they are in place when the
        // loaded page asks for them.
        mQuestion = question;
        mConfig = config;
        loadUrl();
    }

    @Override
    public Question getQuestion() {
        return mQuestion;
    }

    @Override
    public IExerciseMasterBridge getExerciseMasterBridge() {
        return mExerciseMasterBridge;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public void setExerciseMasterListener(IExerciseMasterListener exerciseInterface) {
        mExerciseMasterListener = exerciseInterface;
    }

    @Override
    public Answer getAnswerByH5(String id) {
        // Returns null when no listener is set.
        return mExerciseMasterListener != null ? mExerciseMasterListener.getAnswer(id) : null;
    }

    @Override
    public void getAnswer() {
        // After a failed page load no event is sent, and the listener receives a null answer right
        // away. Otherwise the answer arrives later through the bridge's playerGetAnswerCallback
        // and then onGetAnswerResult.
        if (mIsLoadError){
            onGetAnswerResult(null);
        }else {
            mExerciseMasterBridge.playerGetAnswer();
        }
    }

    @Override
    public void onPageLoaded(String id) {
        mIsLoadError = false;
        if (mExerciseMasterListener != null){
            mExerciseMasterListener.onPageLoaded(id);
        }
    }

    @Override
    public void onGetAnswerResult(Answer answerData) {
        if (mExerciseMasterListener != null){
            mExerciseMasterListener.onGetAnswerResult(answerData);
        }
    }

    @Override
    public void onPageLoadedError(JSONObject pData) {
        mIsLoadError = true;
        if (mExerciseMasterListener != null){
            mExerciseMasterListener.onPageLoadedError(pData);
        }
    }

    @Override
    public void playerSetFontSize(FontSize fontSize) {
        // A null font size is only logged, and nothing is sent to the page.
        if (fontSize != null){
            String json = ObjectMapperUtils.writeValueAsString(fontSize);
            mExerciseMasterBridge.playerSetFontSize(json);
        }else {
            Log.e(TAG, "playerSetFontSize调用失败，缺少字体参数信息！");
        }
    }

    @Override
    public void playerPause() {
        mExerciseMasterBridge.playerPause();
    }

    @Override
    public void playerDestroy() {
        mExerciseMasterBridge.playerDestroy();
    }

    @Override
    public void onPreviewFile(final JSONObject pData) {
        try {
            if (pData == null){
                Log.e(TAG, "预览文件失败 pData is null");
            }else {
                // Throws JSONException when "url" is absent, and the exception is caught at the
                // end of the method.
                final String path = pData.getString("url");
                Log.d(TAG, "预览文件路径:" + path);
                // An empty path skips the preview silently.
                if (!TextUtils.isEmpty(path)){
                    mWebView.getView().post(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            // The relative path is appended to the data directory of the page
                            // currently loaded. For example, a url of "img/a.png" resolves to
                            // rootPath/img/a.png.
                            String rootPath = WebViewUtils.getH5DataDir(mWebView.getUrl(), mActivity.getApplicationContext());
                            String filePath = rootPath + File.separator + path;

                            Log.d(TAG, "预览文件 filePath：" + filePath);
                            File file = new File(filePath);
                            // Paths that resolve outside rootPath are refused. For example, "../x"
                            // canonicalizes to a sibling of rootPath and fails the check.
                            if (!isInsideDir(new File(rootPath + File.separator), file)) {
                                Log.e(TAG, "预览文件失败 路径不在数据目录内:" + path);
                                return;
                            }
                            // The result is only logged, and the page is not told whether the file
                            // opened.
                            boolean result = FileUtils.openFileEx(mActivity, file);
                            Log.d(TAG, "预览结果 " + result);
                        }
                    });

                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "预览文件失败 e:" + e.getMessage());
        }
    }

    /**
     * Compares canonical paths, which resolves ".." segments. The directory itself counts as
     * inside. A separator is appended so that base /d/app does not accept /d/app2/f. Any
     * IOException during resolution returns false.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            if (targetPath.equals(basePath)) {
                return true;
            }
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            Log.e(TAG, "预览文件路径解析失败 e:" + e.getMessage());
            return false;
        }
    }
}
