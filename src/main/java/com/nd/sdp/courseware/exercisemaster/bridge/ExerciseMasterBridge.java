/*
 * Carries messages between the H5 exercise player running in a web view and the native presenter.
 * Methods marked @JsMethod are called by the page and report to mPresenter. The others push a
 * named event with a JSON string, or an empty one, through triggerEvent. When the page asks for
 * the question, the configuration is sent before the question. Answers flow two ways:
 * asynchronously, where playerGetAnswer fires an event and the page replies through
 * playerGetAnswerCallback, or synchronously, where playerGetAnswerFros returns the answer
 * directly.
 */
package com.nd.sdp.courseware.exercisemaster.bridge;

import android.util.Log;

import com.nd.sdp.courseware.exercise.common.util.ObjectMapperUtils;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterPresenter;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.PlayerScript;
import com.nd.sdp.courseware.exercisemaster.model.Question;
import com.nd.sdp.courseware.exercisemaster.utils.EnvironmentUtils;
import com.nd.sdp.courseware.exercisemaster.utils.LogUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js桥的派发对象
 *
 */
public class ExerciseMasterBridge extends BaseExerciseMasterBridge {

    private static final String TAG = "ExerciseMasterBridge";

    /**
     * Hands the presenter to the base class, and every handler below reads data and reports events
     * through mPresenter.
     */
    public ExerciseMasterBridge(IExerciseMasterPresenter presenter){
        super(presenter);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 【Native => H5】configure初始化
     */
    @Override
    public void configure() {
        Log.d(TAG, "【Native => H5】configure");
        // The config is whatever the presenter was given in loadQuestion, so it is null until that
        // call.
        Config config = mPresenter.getConfig();
        String configJson = ObjectMapperUtils.writeValueAsString(config);
        triggerEvent("configure", configJson);
    }

    /**
     * 【H5 => Native】getPlayerScript
     */
    @Override
    @JsMethod
    public void getPlayerScript(INativeContext nativeContext, JSONObject data) {
        Log.d(TAG, "【H5 => Native】getPlayerScript");
        // The request data is not read, and the reply goes straight back as a separate event, not
        // as a return value.
        getPlayerScriptCallback();
    }

    /**
     * 【Native回调 => H5】getPlayerScriptCallback
     */
    @Override
    public void getPlayerScriptCallback() {
        Log.d(TAG, "【Native => H5】getPlayerScriptCallback");
        // The script location comes from the current exercise environment's path and is wrapped in
        // PlayerScript before being serialized.
        String url = EnvironmentUtils.getExerciseMasterEnvironment().getPath();
        String urlJson = ObjectMapperUtils.writeValueAsString(new PlayerScript(url));
        triggerEvent("getPlayerScriptCallback", urlJson);
    }


    /**
     * 【H5 => Native】getQuestion初始化题目
     */
    @Override
    @JsMethod
    public void getQuestion(INativeContext nativeContext, JSONObject data) {
        Log.d(TAG, "【H5 => Native】getQuestion");
        // Configuration is pushed first so the page has it before the question event arrives.
        configure();
        getQuestionCallback();
    }

    /**
     * 【Native回调 => H5】getQuestionCallback
     */
    @Override
    public void getQuestionCallback() {
        Log.d(TAG, "【Native => H5】getQuestionCallback");
        Question question = mPresenter.getQuestion();
        String json = ObjectMapperUtils.writeValueAsString(question);
        triggerEvent("getQuestionCallback", json);
    }

    /**
     * 【Native => H5】playerGetAnswer
     */
    @Override
    public void playerGetAnswer() {
        Log.d(TAG, "【Native => H5】playerGetAnswer");
        // The event carries no payload, and the answer comes back later through
        // playerGetAnswerCallback.
        triggerEvent("playerGetAnswer", "");
    }

    /**
     * 【H5回调 => Native】playerGetAnswerCallback playerGetAnswer的回调中返回答案
     */
    @Override
    @JsMethod
    public void playerGetAnswerCallback(INativeContext nativeContext, JSONObject data) {
        Log.d(TAG, "【H5 => Native】playerGetAnswerCallback");
        // With null data the presenter is not notified, so a listener waiting on this answer
        // request gets no result.
        if (data != null){
            LogUtils.d(TAG, "(H5 => Native) playerGetAnswerCallback: " + data.toString());
            String json = data.toString();
            Answer answerData = ObjectMapperUtils.readValue(json, Answer.class);
            mPresenter.onGetAnswerResult(answerData);
        }else {
            LogUtils.e("playerGetAnswerCallback error: data is null");
        }
    }

    /**
     * 【H5 => Native】playerGetAnswerFros
     */
    @Override
    @JsMethod
    public JSONObject playerGetAnswerFros(INativeContext nativeContext, JSONObject data) {
        Log.d(TAG, "【H5 => Native】playerGetAnswerFros");
        // Stays null, and null is returned to the page, when data is null, questionId is missing
        // or the listener has no answer for that id.
        JSONObject obj = null;
        if (data != null){
            LogUtils.d(TAG, "(H5 => Native) playerGetAnswerFros: " + data.toString());
            try {
                // getString throws JSONException when the key is absent, which is caught below and
                // leaves obj null.
                String id = data.getString("questionId");
                Answer answerData = mPresenter.getAnswerByH5(id);
                if (answerData != null){
                    String answerJson = ObjectMapperUtils.writeValueAsString(answerData);
                    // The serialized Answer is parsed back into a JSONObject because this handler
                    // returns its result to the page directly.
                    obj = new JSONObject(answerJson);
                }
            } catch (JSONException e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }else {
            LogUtils.e("playerGetAnswerFros error: data is null");
        }
        return obj;
    }

    /**
     * 【Native => H5】playerGetAnswerFrosCallback
     */
    @Override
    public void playerGetAnswerFrosCallback() {
        // Only logs and sends no event.
        Log.d(TAG, "【Native => H5】playerGetAnswerFrosCallback");
    }

    /**
     * 【Native => H5】playerChangePage
     */
    @Override
    public void playerChangePage(JSONObject data) {
        Log.d(TAG, "【Native => H5】playerChangePage");
        // The event always goes out with an empty payload, whatever data holds.
        triggerEvent("playerChangePage", "");
    }

    /**
     * 【H5回调 => Native】playerPageLoaded 页面加载成功
     */
    @Override
    @JsMethod
    public void playerPageLoaded(INativeContext nativeContext, JSONObject data) {
        Log.d(TAG, "【H5 => Native】playerPageLoaded");
        if (data != null){
            LogUtils.d(TAG, "(H5 => Native) playerPageLoaded:" + data.toString());
            try {
                String id = data.getString("questionId");
                // A successful load clears the presenter's load-error flag before the listener is
                // told.
                mPresenter.onPageLoaded(id);
            } catch (JSONException e) {
                // A missing questionId counts as a load failure, so the presenter's error flag is
                // set, and later getAnswer calls yield a null answer without asking the page.
                mPresenter.onPageLoadedError(null);
                LogUtils.e("playerPageLoaded error: \n" + Log.getStackTraceString(e));
            }
        }else {
            // Null data is treated the same way as a missing questionId.
            mPresenter.onPageLoadedError(null);
            LogUtils.e("playerPageLoaded error: data is null");
        }
    }

    /**
     * 【H5回调 => Native】 页面加载错误
     */
    @Override
    @JsMethod
    public void playerPageLoadError(INativeContext nativeContext, JSONObject data){
        Log.d(TAG, "【H5 => Native】playerPageLoadError");
        // data is passed through unchanged and may be null.
        mPresenter.onPageLoadedError(data);
    }


    /**
     * 【Native => H5】playerSetFontSize
     */
    @Override
    public void playerSetFontSize(String fontSizeJson) {
        Log.d(TAG, "【Native => H5】playerSetFontSize");
        // fontSizeJson has already been serialized from a FontSize object by the presenter.
        triggerEvent("playerSetFontSize", fontSizeJson);
    }

    /**
     * 【Native => H5】playerPause
     */
    @Override
    public void playerPause() {
        Log.d(TAG, "【Native => H5】playerPause");
        triggerEvent("playerPause", "");
    }

    /**
     * Tells the page to tear down the player, with an empty payload.
     */
    @Override
    public void playerDestroy() {
        Log.d(TAG, "【Native => H5】playerDestroy");
        triggerEvent("playerDestroy", "");
    }

    /**
     * 【H5回调 => Native】previewFile 预览文件
     */
    @Override
    @JsMethod
    public void previewFile(INativeContext nativeContext, JSONObject data) {
        // data may be null here, and the presenter checks for that before reading it.
        Log.d(TAG, "【H5 => Native】previewFile" + data);
        mPresenter.onPreviewFile(data);
    }
}
