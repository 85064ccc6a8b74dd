/*
 * Opens and shows the ability exam prepare screen, a plain ExpPageActivity titled by its string
 * resource that lists the exam id under "ability_exam_id".
 */
package com.nd.ele.android.exp.ability.vp.prepare;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Ability exam
 */
public class AbilityPrepareActivity extends ExpPageActivity {

    public static void launch(Context context, AbilityPrepareConfig config) {
        start(context, AbilityPrepareActivity.class, "ability_exam_id", config.getAbilityExamId());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ability_prepare_title;
    }
}
