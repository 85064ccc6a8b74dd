package com.nd.ele.android.exp.pk.vp.result.challenge;

import android.app.Activity;
import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.pk.PkRecord;

/**
 * The result page of a PK challenge: both sides' scores and the outcome, then challenge again,
 * change the opponent or share.
 */
public interface PkChallengeResultContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        /**
         * True while the fragment is attached to its activity.
         */
        boolean isAddedFragment();

        void refreshView(PkRecord pkRecord);

        void showErrorIndicator(Throwable throwable);

        void showShareBtn();

        Activity getActivity();

        Context getContext();
    }

    interface Presenter extends BasePresenter {

        /**
         * The fragment passes its hosting activity.
         */
        void clickShareBtn(Context context);

        /**
         * The fragment calls it from onDestroy, before unSubscribe.
         */
        void onPkReturn();

        /** Challenges the same opponent again, or another one at random. */
        void goChallenge(boolean changeOpponent);
    }
}
