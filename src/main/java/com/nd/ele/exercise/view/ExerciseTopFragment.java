/*
 * Adds the smart exercise button to the catalog head. It reuses the parent's arguments and setup,
 * then shows the button container that the parent hides.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The head of a course's catalog page with the smart exercise button under the user's figures.
 */
public class ExerciseTopFragment extends ExerciseTopWithoutBtnFragment {

    public static ExerciseTopFragment newInstance(String courseId, boolean canStartExercise, String unLearnTip) {
        ExerciseTopFragment fragment = new ExerciseTopFragment();
        fragment.setArguments(arguments(courseId, canStartExercise, unLearnTip));
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        findViewById(R.id.fl_smart_btn).setVisibility(View.VISIBLE);
        // The button is added only when the container has no child yet. After re-creation the
        // child manager restores the earlier button fragment, and adding again would stack a
        // second one.
        if (getChildFragmentManager().findFragmentById(R.id.fl_smart_btn) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_smart_btn, SmartExerciseBtnFragment.newInstance(mCourseId, mCanStartExercise,
                            mUnLearnTip, false, null))
                    .commit();
        }
    }
}
