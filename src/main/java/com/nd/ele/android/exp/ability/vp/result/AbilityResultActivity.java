/*
 * The ability exam result screen, listing the session id and the latest answer time from its
 * config under their extra names.
 */
package com.nd.ele.android.exp.ability.vp.result;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * Ability exam result
 */
public class AbilityResultActivity extends ExpPageActivity {

    public static void launch(Context context, AbilityResultConfig config) {
        // A null value fails the Serializable instanceof check, so it is stored and shown as the
        // text "null".
        start(context, AbilityResultActivity.class, "session_id", config.getSessionId(), "user_latest_answer_time", config.getUserLatestAnswerTime());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ability_result_title;
    }
}
