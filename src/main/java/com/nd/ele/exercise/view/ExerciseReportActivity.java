/*
 * Single-fragment activity that shows the report fragment after a smart practice. The caller's
 * SmartResultParam travels in the intent extras, and a back press sends a return event with its
 * course id.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;
import com.nd.ele.exercise.model.SmartResultParam;
import com.nd.ele.exercise.utils.ExerciseAnalyticsUtil;

/**
 * 智能出题后的结论页
 */
public class ExerciseReportActivity extends BaseEleSingleFragmentActivity<ExerciseReportFragment> {

    public static void startActivity(Context context, SmartResultParam param) {
        Intent intent = new Intent(context, ExerciseReportActivity.class);
        // The new-task flag lets callers start this from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_report_param", param);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected ExerciseReportFragment onCreateFragment() {
        return ExerciseReportFragment.newInstance();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Read back from the extras that startActivity stored under the same key; with no
        // parameter, the event is skipped.
        SmartResultParam requestParam = (SmartResultParam) getIntent().getSerializableExtra("request_report_param");
        if (requestParam != null) {
            ExerciseAnalyticsUtil.returnClick(requestParam.getCourseId(), "smart_exercise");
        }
    }
}
