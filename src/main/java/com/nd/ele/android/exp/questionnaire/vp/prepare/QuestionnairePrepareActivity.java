/*
 * Opens the questionnaire preparation page for one questionnaire, handing its id under the key
 * questionnaire_id to the inherited start helper; the title comes from a string resource.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Questionnaire
 */
public class QuestionnairePrepareActivity extends ExpPageActivity {

    public static void launch(Context context, String questionnaireId) {
        start(context, QuestionnairePrepareActivity.class, "questionnaire_id", questionnaireId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_questionnaire_prepare_title;
    }
}
