/*
 * Declares the two sides of the online exam prepare page. The View exposes setters and show/hide
 * switches that the Presenter drives. The Presenter exposes the loads and clicks the View forwards
 * to it, plus the exam facts the View reads back. The outer interface is package-private, so only
 * this package implements or uses them.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

/**
 * The prepare page of an online exam: its detail, the answer button (start, continue, enroll, or
 * why not), price and enrollment, the last result with its answer card.
 */
interface OnlinePrepareContract {

    interface View extends BaseView<Presenter> {

        Activity getActivity();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);

        void setRefreshing(boolean refreshing);

        void setIsRefreshByResume(boolean isRefreshByResume);

        void refreshView(OnlineExamDetail onlineExamDetail);

        void showResponseBtnFragment();

        void setResponseBtnContent(String content, boolean enable);

        /**
         * Overload that also carries a tip line besides the button text and enabled state.
         */
        void setResponseBtnContent(String content, String tip, boolean enable);

        void setResponseBtnEnable(boolean enable);

        void showResponseLoading(boolean isShow);

        void goResponse();

        /**
         * The enroll button arrives as a ready Fragment for the view to place.
         */
        void setEnrollBtn(Fragment fragment);

        void showEnrollInfoView(boolean isShow);

        void setPriceType(boolean isFree);

        void showPriceInfoView(boolean isShow);

        void showDiscountInfoView(boolean isShow);

        void showVipInfoView(boolean isShow);

        void showPayinfoDivider(boolean isShow);

        void showCart(boolean isShow);

        void showWrongQuestionBtn(boolean isShow);

        /**
         * Takes the id of the session whose analysis the button stands for; dismissAnalyseBtn
         * hides the button again.
         */
        void showAnalyseBtn(String sessionId);

        void dismissAnalyseBtn();

        /**
         * The card gets its sections together with a flag for whether analysis is allowed.
         */
        void showAnswerCard(List<ResultAnswerCardInfo> resultAnswerCardInfos, boolean canAnalyse);

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {

        void getOnlineExamDetail();

        /**
         * Takes the session id whose analysis strategy is loaded; the next method loads question
         * marks along with it for a session flagged as scored or not.
         */
        void getAnalysisStrategy(String sessionId);

        void getQuestionMarkAndAnalysisStrategy(String sessionId, boolean isScored);

        void clickResponseBtn();

        void refreEnrollBtn();

        void refreshEnrollInfo(MapScriptable enrollInfo);

        void setResponseStatue(OnlineExamDetail onlineExamDetail);

        String getExamId();

        String getExamName();

        int getPassModel();
    }
}
