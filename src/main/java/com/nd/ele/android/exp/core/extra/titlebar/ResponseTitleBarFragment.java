package com.nd.ele.android.exp.core.extra.titlebar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The answering's title bar, shown once the paper is loaded: back, how many questions are
 * answered ("2/3"), the answer time left when the exam times it (at 0 the paper is handed in by
 * "ele.exp.core.ON_AUTO_SUBMIT_PAPER"), and the submit button.
 */
public class ResponseTitleBarFragment extends BaseCoreFragment {

    @Restore("config")
    private ResponseTitleBarConfig mConfig;

    private View mLlBar;
    private TextView mTvProgress;
    private TextView mTvTimer;
    private Subscription mTimerSubscription;

    public static ResponseTitleBarFragment newInstance(ResponseTitleBarConfig config) {
        return FragmentBuilder.create(new ResponseTitleBarFragment()).putSerializable("config", config).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_response_title_bar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mLlBar = findView(R.id.ll_title_bar);
        mTvProgress = findView(R.id.tv_progress);
        mTvTimer = findView(R.id.tv_timer);
        mLlBar.setVisibility(View.GONE);
        TextView tvBack = findView(R.id.tv_back);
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
                ExpExtraEventProvider.postManualSubmit();
            }
        });
    }

    @ReceiveEvents(name = "ele.exp.core.ON_SHOW_RESPONSE_TITLE_BAR")
    private void onShowTitleBar(StartAnswerInfo startAnswerInfo) {
        mLlBar.setVisibility(View.VISIBLE);
        showProgress();
    }

    @ReceiveEvents(name = {"ele.exp.core.ON_ANSWER_CHANGE_AFTER", "ele.exp.core.ON_CURRENT_POSITION_CHANGE"})
    private void showProgress() {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        if (problemContext != null && mTvProgress != null) {
            mTvProgress.setText(problemContext.getDoneCount() + "/" + problemContext.getQuizTotalCount());
        }
    }

    @ReceiveEvents(name = "ele.exp.core.START_TITLE_BAR_TIMER")
    private void startTimer(final StartAnswerInfo startAnswerInfo) {
        stopTimer();
        if (startAnswerInfo == null || startAnswerInfo.getSurplusAnswerTimeSec(ResponseTitleBarFragment.class.getSimpleName()) == Long.MAX_VALUE) {
            return;
        }
        mTimerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        long surplus = startAnswerInfo.getSurplusAnswerTimeSec("titleBarTimer");
                        mTvTimer.setText(String.format("%02d:%02d", surplus / 60, surplus % 60));
                        if (surplus <= 0) {
                            stopTimer();
                            EventBus.postEvent("ele.exp.core.ON_AUTO_SUBMIT_PAPER");
                        }
                    }
                });
    }

    private void stopTimer() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
    }

    @Override
    public void onDestroyView() {
        stopTimer();
        super.onDestroyView();
    }
}
