/*
 * Pairs the online result screen with its presenter. The View renders a loaded result with its
 * question marks, the answer card, the response and share buttons, and the loading or error
 * states. The Presenter handles clicks, sets the response button from a result, and supplies the
 * pass model and exam name.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndQuestionMark;

import java.util.List;

/**
 * This is the contract between the online result screen and its presenter.
 */
public interface OnlineResultContract {
    interface View extends BaseView<Presenter> {
        /**
         * Typed as Context here, while the prepare page's contract returns an Activity.
         */
        Context getActivity();

        void setRefreshing(boolean refresh);

        void refreshView(PeriodicResultAndQuestionMark resultAndQuestionMark);

        void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos);

        void setResponseBtnContent(String content, String tip, boolean enable);

        void showResponseBtnFragment();

        void setResponseBtnVisibility(boolean isShow);

        void setBottomBarVisibility(boolean isShow);

        void showResponseLoading(boolean isShow);

        void showShareBtn();

        void showToast(String msg);

        void finishActivity();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);
    }

    interface Presenter extends BasePresenter {
        void clickResponse();

        int getPassModel();

        void setResponseBtn(PeriodicResultAndQuestionMark resultAndQuestionMark);

        /**
         * The caller passes the Context the share starts from.
         */
        void clickShareBtn(Context context);

        String getExamName();
    }
}
