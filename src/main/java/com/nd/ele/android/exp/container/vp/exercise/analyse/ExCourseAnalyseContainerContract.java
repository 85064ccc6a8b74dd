/*
 * Declares the analysis page's view, which handles loading, errors, toasts, showing the paper
 * player and whether its fragment is added, and exposes its context. It also declares the
 * presenter's wrong-question actions: adding a question to the wrong set by id, deleting a wrong
 * question, and editing a question's wrong reasons.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;

/**
 * The contract between the course exercise analysis page and its presenter.
 */
interface ExCourseAnalyseContainerContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        void showErrorIndicator(Throwable throwable);

        void showToast(int msgId);

        boolean isAddedFragment();

        Context getActivity();
    }

    interface Presenter extends BasePresenter {

        void addWrongSet(String questionId);

        void deleteWrongQuestion(WrongQuestion wrongQuestion);

        void editWrongReasons(WrongQuestionInfo wrongQuestionInfo);
    }
}
