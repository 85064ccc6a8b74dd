/*
 * Shows one button under a quiz, and its label and action are settled once, when the view is made.
 * If the cached problem context exists and PaperPlayerHelper reports this position as the last
 * page, the button reads "Submit". It then posts the manual-submit event, which carries no
 * position. Otherwise it reads "Next" and posts "ele.exp.core.ON_NEXT_QUIZ" with this position.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerHelper;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * Under a quiz: "Next" turns to the next quiz; on the last one, "Submit" hands the paper in.
 */
public class NextBtnFragment extends BaseCoreFragment {

    /**
     * Read from the "quiz_position" argument that newInstance writes.
     */
    @Restore("quiz_position")
    private int mQuizPosition;

    /**
     * Besides the session id and the position, the flag isFull is stored under the key "full".
     */
    public static NextBtnFragment newInstance(ExpCoreConfig expCoreConfig, int quizPosition, boolean isFull) {
        return FragmentBuilder.create(new NextBtnFragment())
                .putString("SESSION_ID", expCoreConfig != null ? expCoreConfig.getSessionId() : "")
                .putInt("quiz_position", quizPosition)
                .putBoolean("full", isFull)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_next_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        // Computed once and captured by the listener, so the label and the action always agree.
        // With no problem context it is false and the button acts as "Next".
        final boolean last = problemContext != null && PaperPlayerHelper.isLastPager(problemContext, mQuizPosition);
        TextView tvNext = findView(R.id.tv_next);
        tvNext.setText(last ? R.string.ele_exp_core_submit : R.string.ele_exp_core_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (last) {
                    EventBus.postEvent("ele.exp.core.ON_MANUAL_SUBMIT_PAPER");
                } else {
                    EventBus.postEvent("ele.exp.core.ON_NEXT_QUIZ", mQuizPosition);
                }
            }
        });
    }
}
