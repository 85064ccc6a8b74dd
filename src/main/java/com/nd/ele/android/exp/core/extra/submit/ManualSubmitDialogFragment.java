/*
 * The hand-in the user starts: the dialog shows how many questions are left unanswered, or a plain
 * confirmation, and sends only when submit is tapped.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The user hands the paper in: the dialog says how many questions are answered and asks first.
 */
public class ManualSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = "ManualSubmitDialogFragment";

    /**
     * safeShowDialogFragment builds the fragment and shows it under TAG.
     */
    public static void showDialog(FragmentManager fragmentManager, final ExpCoreConfig expCoreConfig) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new ManualSubmitDialogFragment())
                        .putString(SESSION_ID, expCoreConfig.getSessionId())
                        .build();
            }
        }, TAG);
    }

    @Override
    protected String getContent() {
        // For example, 7 done out of 10 gives the not-done text with 3. When done is equal to or
        // above total, the confirmation text is shown.
        int done = mProblemContext.getDoneCount();
        int total = mProblemContext.getQuizTotalCount();
        return done < total ? getString(R.string.ele_exp_core_submit_undone, total - done)
                : getString(R.string.ele_exp_core_submit_confirm);
    }

    /**
     * Nothing is sent until the user taps submit.
     */
    @Override
    protected boolean isSubmitAtOnce() {
        return false;
    }

    @Override
    protected boolean isAutoSubmit() {
        return false;
    }
}
