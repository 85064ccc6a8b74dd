package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;

import com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;

/** The cloud-atlas events of the QA screens, each with the business context being asked about. */
public final class CloudAtlasUtil {

    private CloudAtlasUtil() {
    }

    public static void eventAskQuestion(Context context) {
        // The context is not used; each event carries the config's cloudAtlasContext as it is at
        // call time.
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele_qa_ask_question", EleQaConfig.getInstance().cloudAtlasContext);
    }

    public static void eventQuestionList(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele_qa_question_list", EleQaConfig.getInstance().cloudAtlasContext);
    }
}
