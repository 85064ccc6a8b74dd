/*
 * Wires the two marks under one quiz to the answer held by the problem context in ExpCacheManager.
 * Each button gets its own listener, fixed to true or false. A click writes that mark into the
 * user answer at this fragment's quiz position and flags the answer as waiting to be submitted. It
 * then posts "ele.exp.core.ON_ANSWER_CHANGE" with the position. The position arrives through the
 * arguments that newInstance builds.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.answer.AnswerSubmitState;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * Under a quiz the user marks himself: "I can do it" or "I can't do it". The mark becomes the
 * answer's result and is sent with the answer.
 */
public class MarkCanDoToolbarFragment extends BaseCoreFragment {

    /**
     * Filled from the "quiz_position" argument that newInstance writes, so the two keys must stay
     * the same.
     */
    @Restore("quiz_position")
    private int mQuizPosition;

    /**
     * A null config gives an empty session id instead of failing.
     */
    public static MarkCanDoToolbarFragment newInstance(ExpCoreConfig expCoreConfig, int quizPosition) {
        return FragmentBuilder.create(new MarkCanDoToolbarFragment())
                .putString("SESSION_ID", expCoreConfig != null ? expCoreConfig.getSessionId() : "")
                .putInt("quiz_position", quizPosition)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_mark_can_do;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bind((TextView) findView(R.id.tv_can_do), true);
        bind((TextView) findView(R.id.tv_can_not_do), false);
    }

    /**
     * isCando is final so the anonymous listener can capture it: true for the "can do" view, false
     * for the other.
     */
    private void bind(TextView button, final boolean isCando) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
                ExpAnswerObtainManager.updateUserAnswerCando(problemContext, mQuizPosition, isCando);
                // Runs after the mark is written, so the answer flagged for submitting already
                // carries the new mark.
                problemContext.getUserAnswer(mQuizPosition).setSubmitState(AnswerSubmitState.WAIT_SUBMIT);
                // Posted last, once the answer has been both changed and flagged.
                EventBus.postEvent("ele.exp.core.ON_ANSWER_CHANGE", mQuizPosition);
            }
        });
    }
}
