/*
 * Shows the answer card as a page of the paper player, built from the position and hand-in flag
 * arguments. The layout is bound once in afterCreate and again whenever the refresh event arrives,
 * so the cells follow the cached answer card groups as they are at that moment.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.os.Bundle;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The answer card as the last page of the paper player; drawn again when the answers change
 * ("ele.exp.core.REFRESH_ANSWER_CARD").
 */
public class AnswerCardFragment extends BaseCoreFragment {

    @Restore("position")
    private int mPosition;

    @Restore("dismiss_submit_paper")
    private boolean mDismissSubmitPaper;

    public static AnswerCardFragment newInstance(int position, boolean dismissSubmitPaper) {
        return FragmentBuilder.create(new AnswerCardFragment())
                .putInt("position", position)
                .putBoolean("dismiss_submit_paper", dismissSubmitPaper)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_answer_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        refresh();
    }

    @ReceiveEvents(name = "ele.exp.core.REFRESH_ANSWER_CARD")
    private void refresh() {
        // The event can arrive while the fragment has no view; binding is skipped then.
        if (getView() != null) {
            AnswerCardBinder.bind(getContext(), getView(), mPosition, mDismissSubmitPaper,
                    new AnswerCardBinder.OnQuizClickListener() {
                        // On a page nothing closes after a tap; the binder has already posted the
                        // position event.
                        @Override
                        public void onQuizClick(int position) {
                        }
                    });
        }
    }
}
