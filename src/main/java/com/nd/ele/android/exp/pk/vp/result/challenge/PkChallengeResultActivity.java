package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

/**
 * PK result
 */
public class PkChallengeResultActivity extends ExpPageActivity {

    public static void launch(Context context, String pkRecordId) {
        start(context, PkChallengeResultActivity.class, "pk_record_id", pkRecordId);
    }

    public static void launch(Context context, String pkRecordId, String userLatestAnswerTime) {
        start(context, PkChallengeResultActivity.class, "pk_record_id", pkRecordId, "user_latest_answer_time", userLatestAnswerTime);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_pk_challenge_result_title;
    }
}
