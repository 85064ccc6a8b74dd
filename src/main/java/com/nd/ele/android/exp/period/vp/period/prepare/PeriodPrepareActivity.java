/*
 * Launches the periodic exam prepare page through the base start call, with the config's exam id
 * under periodic_exam_id, and gives the base the page title resource.
 */
package com.nd.ele.android.exp.period.vp.period.prepare;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Periodic exam
 */
public class PeriodPrepareActivity extends ExpPageActivity {

    public static void launch(Context context, PeriodPrepareConfig config) {
        start(context, PeriodPrepareActivity.class, "periodic_exam_id", config.getPeriodExamId());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_period_prepare_title;
    }
}
