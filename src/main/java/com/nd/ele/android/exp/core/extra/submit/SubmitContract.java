/*
 * Contract between the hand-in dialogs and their presenter. The view shows progress and the
 * outcome; the presenter does the sending.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.annotation.StringRes;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

/**
 * Handing in a paper: its answers are sent first, then the paper.
 */
interface SubmitContract {

    interface View {

        void setLoadingIndicator(boolean active);

        void setLoadingContent(@StringRes int contentResId);

        void disableBack(boolean disable);

        /**
         * True once the fragment is added, even while it is being removed.
         */
        boolean isViewAdd();

        /**
         * Stricter than isViewAdd: also false once removal has begun.
         */
        boolean isDialogFragmentShowing();

        void onSubmitSuccess(UserPaperAnswer userPaperAnswer);

        void onSubmitError(String message);

        /**
         * A state that forbids continuing: the view reports the message and leaves the answering.
         */
        void exitByStateError(String message);
    }

    interface Presenter extends BasePresenter {

        /**
         * isAutoSubmit tells an expired-time hand-in apart from one the user asked for.
         */
        void submitAnswerAndPaper(boolean isAutoSubmit);
    }
}
