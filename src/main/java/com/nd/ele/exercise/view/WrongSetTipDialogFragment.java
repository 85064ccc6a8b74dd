/*
 * Shows, at most once per install, a tip that wrong answers are kept in the wrong-question set.
 * Callers check isFirstWrongQuestion and then call showDialog. The flag in the "ele_exercise"
 * preferences is written as soon as the dialog's activity is created, so the tip counts as shown
 * even if it is closed by some means other than the OK button.
 */
package com.nd.ele.exercise.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.utils.ExerciseViewUtil;

/**
 * Tells the user, the first time an exercise had wrong answers, that wrong questions are kept in
 * the wrong-question set; shown once per device (preferences "ele_exercise").
 */
public class WrongSetTipDialogFragment extends BaseDialogFragment {

    public static final String TAG = "WrongSetTipDialogFragment";
    private static final String PREFERENCES = "ele_exercise";
    private static final String KEY_TIP_SHOWN = "wrong_set_tip_shown";

    public static boolean isFirstWrongQuestion(Context context) {
        // Returns true until the flag is written in onActivityCreated; a fresh install, or one
        // with cleared data, reads the default false and so returns true.
        return !context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_TIP_SHOWN, false);
    }

    public static void showDialog(FragmentManager fragmentManager) {
        // The fragment is created through a builder and shown under TAG.
        ExerciseViewUtil.safeShowDialogFragment(fragmentManager, new ExerciseViewUtil.IDialogBuilder<WrongSetTipDialogFragment>() {
            @Override
            public WrongSetTipDialogFragment build() {
                return new WrongSetTipDialogFragment();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_dialog_wrong_set_tip;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is written on creation, not on dismiss. apply stores it asynchronously, so an
        // immediate read in the same process already sees true.
        getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_TIP_SHOWN, true).apply();
        mRootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
