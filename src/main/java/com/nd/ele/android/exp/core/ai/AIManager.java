/*
 * Holds the single process-wide registry of AI handlers and is the path by which screens post
 * events and show or hide the floating AI character. init builds handlers from configuration items
 * and postEvent hands each event to them. Handlers call back into showAI, which fires an
 * app-factory event carrying optional tips and buttons. Nothing is posted or shown unless
 * setBizNeed(true) has been called and init has registered at least one handler.
 */
package com.nd.ele.android.exp.core.ai;

import android.text.TextUtils;
import android.util.SparseArray;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.ai.model.AIButtonItem;
import com.nd.ele.android.exp.core.ai.model.AIEventParam;
import com.nd.ele.android.exp.data.model.PluginConfigItem;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AIManager {

    /**
     * Keyed by config type, so a later config with the same type replaces an earlier one; valueAt
     * iterates in ascending key order.
     */
    private SparseArray<AbsAIHandler> mAIHandlers;
    private static final AIManager ourInstance = new AIManager();
    /**
     * Stays false until setBizNeed(true); while false, isEnable blocks every post and show.
     */
    private boolean isBizNeed = false;

    public static AIManager getInstance() {
        return ourInstance;
    }

    private AIManager() {
        mAIHandlers = new SparseArray<>();
    }

    /**
     * 传入的要启用的 AI Config 列表
     *
     * Handlers初始化
     * @param aiConfigs 配置项
     */
    public void init(List<PluginConfigItem> aiConfigs) {
        // A null or empty list returns before clear, so handlers from an earlier init stay in
        // place.
        if (aiConfigs == null || aiConfigs.isEmpty()) {
            return;
        }
        mAIHandlers.clear();

        for (PluginConfigItem config : aiConfigs) {
            AbsAIHandler handler = AIConfig.createHandler(config);
            if (handler != null) {
                mAIHandlers.put(config.getType(), handler);
            }
        }
    }

    public boolean postEvent(int event) {
        return postEvent(event, null);
    }

    /**
     * 发送事件推送不同的AI行为
     *
     * @param event 事件类型
     * @param object 事件附带的参数内容
     * @return 是否推送
     */
    public boolean postEvent(int event, Object object) {
        if (!isEnable()) {
            return false;
        }
        // A handler returns true only to stop this loop; every handler here returns false, so all
        // registered handlers see every event.
        for (int i = 0; i < mAIHandlers.size(); i++) {
            AbsAIHandler handler = mAIHandlers.valueAt(i);
            if (handler.onReceiveEvent(event, object)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        mAIHandlers.clear();
    }

    /***
     * 隐藏AI Widget
     */
    public void dismissAI() {
        AppFactory.instance().getIApfEvent().triggerEvent(AppContextUtils.getContext(), "event_3d_character_trigger_dismiss", null);
    }

    /***
     * 显示AI Widget(通用版)
     */
    public void showAI() {
        showAI(null, null);
    }

    /***
     * 显示AI Widget(加文案)
     */
    public void showAI(String mNotice) {
        showAI(mNotice, null);
    }

    /***
     * 显示AI Widget(加按钮)
     */
    public void showAI(String mNotice, List<AIButtonItem> aiButtons) {

        if (!isEnable()) {
            return;
        }

        MapScriptable ms = new MapScriptable();
        if (!TextUtils.isEmpty(mNotice)) {
            ms.put("tips", mNotice);
        }
        if (aiButtons != null) {
            ms.put("buttons", aiButtons);
        }
        // An empty map is sent as null, so a call with neither tips nor buttons passes no payload.
        AppFactory.instance().getIApfEvent().triggerEvent(AppContextUtils.getContext(), "event_3d_character_trigger_float", ms.isEmpty() ? null : ms);
    }

    public boolean isEnable() {
        return isBizNeed && mAIHandlers != null && mAIHandlers.size() > 0;
    }

    /**
     * Parses paramStr as JSON into AIEventParam, and a parse failure shows nothing. An empty
     * notice falls back to the parsed param's notice. Objective questions get tips only. Others
     * also get a button linking to the example at param.position (position 4 gives
     * "...position=4") and a second text button with style 1 and no link.
     */
    public void showSilenceAI(String notice, String paramStr) {
        if (!isEnable()) {
            return;
        }
        AIEventParam param = null;
        try{
            param = ObjectMapperUtils.getMapperInstance().readValue(paramStr, AIEventParam.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (param == null) {
            return;
        }
        if(TextUtils.isEmpty(notice)) {
            notice = param.notice;
        }
        if (param.isObjective) {
            showAI(notice);
        } else {
            List<AIButtonItem> aiButtons = new ArrayList<>();

            AIButtonItem item = new AIButtonItem();
            item.text = AppContextUtils.getContext().getString(R.string.ele_exp_core_view_examples);
            item.cmpLink = String.format(Locale.getDefault(), "cmp://com.nd.sdp.component.elearning-exam-player/assist_example?position=%d", param.position);
            aiButtons.add(item);

            item = new AIButtonItem();
            item.text = AppContextUtils.getContext().getString(R.string.ele_exp_core_no_cancel);
            item.style = 1;
            aiButtons.add(item);

            showAI(notice, aiButtons);
        }

    }

    public void setBizNeed(boolean bizNeed) {
        isBizNeed = bizNeed;
    }
}
