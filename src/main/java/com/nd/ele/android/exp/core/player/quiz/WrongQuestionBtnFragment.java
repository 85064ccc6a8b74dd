/*
 * Offers one button that adds the quiz shown to the user's wrong questions. A click turns this
 * fragment's position into a quiz index through the cached problem context. It then looks up that
 * quiz's id through ExpPaperManager and posts "ele.exp.core.ON_ADD_WRONG_SET" with the id wrapped
 * in AddWrongSetInfo. The adding itself is left to whoever handles the event.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.AddWrongSetInfo;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * Under a quiz of an analysis: "Add to my wrong questions" for the quiz shown.
 */
public class WrongQuestionBtnFragment extends BaseCoreFragment {

    /**
     * Read from the "quiz_position" argument that newInstance writes.
     */
    @Restore("quiz_position")
    private int mQuizPosition;

    public static WrongQuestionBtnFragment newInstance(ExpCoreConfig expCoreConfig, int quizPosition) {
        return FragmentBuilder.create(new WrongQuestionBtnFragment())
                .putString("SESSION_ID", expCoreConfig != null ? expCoreConfig.getSessionId() : "")
                .putInt("quiz_position", quizPosition)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_wrong_question_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvAdd = findView(R.id.tv_add_wrong_set);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is looked up at click time, from the problem context current then, not
                // when the view was made.
                int quizIndex = ExpCacheManager.getInstance().getProblemContext().getQuizIndexByPosition(mQuizPosition);
                EventBus.postEvent("ele.exp.core.ON_ADD_WRONG_SET",
                        new AddWrongSetInfo(ExpPaperManager.findQuizIdByIndex(quizIndex)));
            }
        });
    }
}
