/*
 * Hosts the challenge result fragment. launch packs the record id and the optional last answer
 * time into the Intent, and onCreateFragment reads both back to build the fragment. The
 * one-argument launch passes null for the time.
 */
package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;

/**
 * PK result: {@link PkChallengeResultFragment} of the challenge record.
 */
public class PkChallengeResultActivity extends BaseEleSingleFragmentActivity<PkChallengeResultFragment> {

    public static void launch(Context context, String pkRecordId) {
        launch(context, pkRecordId, null);
    }

    public static void launch(Context context, String pkRecordId, String userLatestAnswerTime) {
        Intent intent = new Intent(context, PkChallengeResultActivity.class);
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pk_record_id", pkRecordId);
        intent.putExtra("user_latest_answer_time", userLatestAnswerTime);
        context.startActivity(intent);
    }

    @Override
    protected PkChallengeResultFragment onCreateFragment() {
        return PkChallengeResultFragment.newInstance(getIntent().getStringExtra("pk_record_id"),
                getIntent().getStringExtra("user_latest_answer_time"));
    }
}
