package com.nd.sdp.courseware.exercisemaster.inf;

import com.nd.sdp.module.bridge.module.IModuleJsBridge;
import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * bridge接口
 *
 */
public interface IExerciseMasterBridge extends IModuleJsBridge {

    /**
     * 【Native => H5】configure初始化
     */
    void configure();

    /**
     * 【H5 => Native】getPlayerScript
     */
    void getPlayerScript(INativeContext pNativeContext, JSONObject data);

    /**
     * 【Native回调 => H5】getPlayerScriptCallback
     */
    void getPlayerScriptCallback();


    /**
     * 【H5 => Native】getQuestion初始化题目
     */
    void getQuestion(INativeContext pNativeContext, JSONObject data);

    /**
     * 【Native回调 => H5】getQuestionCallback
     */
    void getQuestionCallback();

    /**
     * 【Native => H5】playerGetAnswer
     */
    void playerGetAnswer();

    /**
     * 【H5回调 => Native】playerGetAnswerCallback
     */
    void playerGetAnswerCallback(INativeContext pNativeContext, JSONObject data);

    /**
     * 【H5 => Native】playerGetAnswerFros
     */
    JSONObject playerGetAnswerFros(INativeContext pNativeContext, JSONObject data);

    /**
     * 【Native => H5】playerGetAnswerFrosCallback
     */
    void playerGetAnswerFrosCallback();

    /**
     * 【Native => H5】playerChangePage
     */
    void playerChangePage(JSONObject data);

    /**
     * 【H5回调 => Native】playerPageLoaded 页面加载成功
     */
    void playerPageLoaded(INativeContext pNativeContext, JSONObject data);

    /**
     * 【H5回调 => Native】 页面加载错误
     */
    void playerPageLoadError(INativeContext pNativeContext, JSONObject data);

    /**
     * 【Native => H5】playerSetFontSize
     */
    void playerSetFontSize(String fontSizeJson);

    /**
     * 【Native => H5】playerPause
     */
    void playerPause();

    /**
     * 【Native => H5】playerDestroy
     */
    void playerDestroy();

    /**
     * 【H5回调 => Native】previewFile 预览文件
     */
    void previewFile(INativeContext pNativeContext, JSONObject data);

}
