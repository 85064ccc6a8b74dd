/*
 * Launches the periodic exam result page with three extras from the config: the session id,
 * whether to show the restart button, and the latest answer time, which stays null unless the
 * builder set it.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Periodic exam result
 */
public class PeriodResultActivity extends ExpPageActivity {

    public static void launch(Context context, PeriodResultConfig config) {
        start(context, PeriodResultActivity.class, "session_id", config.getSessionId(), "show_restart_button", config.isShowRestartBtn(), "user_latest_answer_time", config.getUserLatestAnswerTime());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_period_result_title;
    }
}
