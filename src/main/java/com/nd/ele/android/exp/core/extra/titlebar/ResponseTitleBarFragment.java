/*
 * Title bar of the answering. It stays hidden until "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR"
 * arrives, then shows answered/total and refreshes it on answer and position changes. The
 * countdown from the base class starts only when "ele.exp.core.START_TITLE_BAR_TIMER" brings the
 * start info. Back posts "ele.exp.core.ON_BACK_PRESS", and submit goes through
 * ExpExtraEventProvider.postManualSubmit.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * The answering's title bar, shown once the paper is loaded: back, how many questions are
 * answered ("2/3"), the answer time left when the exam times it (at 0 the paper is handed in by
 * "ele.exp.core.ON_AUTO_SUBMIT_PAPER"), and the submit button.
 */
public class ResponseTitleBarFragment extends BaseResponseTitleBarFragment {

    /**
     * The config is restored from the serializable argument "config" written by newInstance.
     */
    @Restore("config")
    private ResponseTitleBarConfig mConfig;

    private View mLlBar;
    private TextView mTvProgress;

    public static ResponseTitleBarFragment newInstance(ResponseTitleBarConfig config) {
        return FragmentBuilder.create(new ResponseTitleBarFragment()).putSerializable("config", config).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_response_title_bar;
    }

    @Override
    protected StartAnswerInfo getStartAnswerInfo() {
        // Returning null makes the base class's afterCreate skip the countdown. The timer only
        // runs once startTimer receives its info.
        return null;
    }

    @Override
    protected TextView getTimerView() {
        return findView(R.id.tv_timer);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // super comes first: it finds the timer view and tries the countdown before the rest of
        // the bar is wired.
        super.afterCreate(savedInstanceState);
        mLlBar = findView(R.id.ll_title_bar);
        mTvProgress = findView(R.id.tv_progress);
        mLlBar.setVisibility(View.GONE);
        TextView tvBack = findView(R.id.tv_back);
        // Without a config or a back text, the layout's own text stays.
        if (mConfig != null && mConfig.getBackBtnText() != null) {
            tvBack.setText(mConfig.getBackBtnText());
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
            }
        });
        findView(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit button does not hand in directly; it posts the manual-submit request
                // for the player to handle.
                ExpExtraEventProvider.postManualSubmit();
            }
        });
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR")
    private void onShowTitleBar(StartAnswerInfo startAnswerInfo) {
        mLlBar.setVisibility(View.VISIBLE);
        showProgress();
    }

    /**
     * This refreshes on both answer changes and position changes, so the count follows each
     * answer.
     */
    @ReceiveEvents(name = {"ele.exp.core.ON_ANSWER_CHANGE_AFTER", "ele.exp.core.ON_CURRENT_POSITION_CHANGE"})
    private void showProgress() {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        if (problemContext != null && mTvProgress != null) {
            // This counts answered quizzes, not the current position. For example, 2 done of 3
            // shows "2/3".
            mTvProgress.setText(problemContext.getDoneCount() + "/" + problemContext.getQuizTotalCount());
        }
    }

    @ReceiveEvents(name = "ele.exp.core.START_TITLE_BAR_TIMER")
    private void startTimer(StartAnswerInfo startAnswerInfo) {
        // startCountDown stops any running timer first, so a repeated event restarts the countdown
        // instead of running two.
        startCountDown(startAnswerInfo);
    }
}
