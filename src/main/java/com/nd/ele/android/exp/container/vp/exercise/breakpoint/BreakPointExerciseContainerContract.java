/*
 * Declares the view calls the breakpoint exercise page's presenter uses: turning the loading
 * indicator on and off, showing an error from a Throwable, and showing the paper player from an
 * ExpCoreConfig. The presenter adds nothing beyond BasePresenter.
 */
package com.nd.ele.android.exp.container.vp.exercise.breakpoint;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * The contract between the breakpoint exercise page and its presenter.
 */
interface BreakPointExerciseContainerContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }

    interface Presenter extends BasePresenter {
    }
}
