/*
 * Shows the answer card in a dialog. showDialog passes the current position and whether to hide
 * the hand-in button as arguments, and the @Restore fields read them back. afterCreate then binds
 * the shared layout and dismisses the dialog once a quiz cell is tapped, after the binder has
 * already posted the position change.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreDialogFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The answer card over the quizzes; a tap on a quiz opens it and closes the card.
 */
public class AnswerCardDialogFragment extends BaseCoreDialogFragment {

    public static final String TAG = "AnswerCardDialogFragment";

    /**
     * The key strings here and in showDialog must stay equal, since each field is filled from the
     * argument of that name.
     */
    @Restore("position")
    private int mPosition;

    @Restore("dismiss_submit_paper")
    private boolean mDismissSubmitPaper;

    public static void showDialog(FragmentManager fragmentManager, final int position, final boolean dismissSubmitPaper) {
        DialogUtils.safeShowDialogFragment(fragmentManager, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return FragmentBuilder.create(new AnswerCardDialogFragment())
                        .putInt("position", position)
                        .putBoolean("dismiss_submit_paper", dismissSubmitPaper)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_answer_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AnswerCardBinder.bind(getContext(), getView(), mPosition, mDismissSubmitPaper,
                new AnswerCardBinder.OnQuizClickListener() {
                    @Override
                    public void onQuizClick(int position) {
                        dismiss();
                    }
                });
    }
}
