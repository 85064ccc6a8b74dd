package com.nd.ele.exercise.view;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.BaseEleSingleFragmentActivity;

/**
 * The exercises of a course (page "index"): {@link ExerciseFragment} with the course in the
 * extras "course_id" and "course_title".
 */
public class ExerciseActivity extends BaseEleSingleFragmentActivity<ExerciseFragment> {

    public static void startActivity(Context context, String courseId, String courseTitle) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        // NEW_TASK so a context that is not an activity can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_title", courseTitle);
        context.startActivity(intent);
    }

    @Override
    protected ExerciseFragment onCreateFragment() {
        return ExerciseFragment.newInstance();
    }
}
