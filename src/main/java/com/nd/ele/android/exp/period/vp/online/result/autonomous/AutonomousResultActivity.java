package com.nd.ele.android.exp.period.vp.online.result.autonomous;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * The result of an exam the user marks himself: its title and the paper's manual marking.
 */
public class AutonomousResultActivity extends ExpPageActivity {

    public static void launch(Context context, String title, String userPaperManualMarkId) {
        // Extras go as key-value pairs under title and user_paper_manual_mark_id.
        start(context, AutonomousResultActivity.class, "title", title, "user_paper_manual_mark_id", userPaperManualMarkId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ped_autonomous_result;
    }
}
