/*
 * Opens the questionnaire result page: launch reads the session id, the questionnaire id and the
 * name from a QuestionnaireResultConfig and hands each, under its own key, to the inherited start
 * helper.
 */
package com.nd.ele.android.exp.questionnaire.vp.result;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Questionnaire result
 */
public class QuestionnaireResultActivity extends ExpPageActivity {

    public static void launch(Context context, QuestionnaireResultConfig config) {
        start(context, QuestionnaireResultActivity.class, "session_id", config.getSessionId(), "questionnaire_id", config.getQuestionnaireId(), "questionnaire_name", config.getQuestionnaireName());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_questionnaire_result_title;
    }
}
