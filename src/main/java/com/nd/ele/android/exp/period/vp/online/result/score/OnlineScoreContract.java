/*
 * Defines both sides of the online score screen. OnlineScoreActivity implements View, through
 * which the presenter drives loading, errors, result views and navigation. Presenter adds
 * getPassModel, which the view reads to choose accuracy or score display and to force a pass for
 * model 2.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

public interface OnlineScoreContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);

        void showResponseLoading(boolean isShow);

        void showToast(String message);

        void refreshView(PeriodicResultAndExam resultAndExam);

        void gotoAutonomousResult(String title, String userPaperManualMarkId);

        void refreshAIView(PeriodicResultAndQuestionMark resultAndQuestionMark);

        Context getActivity();

        void finish();
    }

    interface Presenter extends BasePresenter {

        /**
         * 获取合格方案
         */
        int getPassModel();
    }
}
