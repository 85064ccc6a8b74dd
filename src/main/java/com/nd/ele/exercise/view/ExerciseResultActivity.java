package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.exercise.config.Constants;
import com.nd.ele.exercise.model.RequestResultParam;

/**
 * The result of an exercise of a tag (page "result"): {@link ExerciseResultFragment} with the
 * request in the extra "request_result_param".
 */
public class ExerciseResultActivity extends BaseEleSingleFragmentActivity<ExerciseResultFragment> {

    public static void startActivity(Context context, RequestResultParam param) {
        Intent intent = new Intent(context, ExerciseResultActivity.class);
        // NEW_TASK so a context that is not an activity can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key comes from Constants, so whatever reads the extra must use the same constant.
        intent.putExtra(Constants.REQUEST_RESULT_PARAM, param);
        context.startActivity(intent);
    }

    @Override
    protected ExerciseResultFragment onCreateFragment() {
        return ExerciseResultFragment.newInstance();
    }
}
