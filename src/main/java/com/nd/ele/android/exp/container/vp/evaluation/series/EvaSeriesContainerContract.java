/*
 * Declares what the series evaluation page's view offers its presenter: loading and error
 * indicators, showing the paper player from an ExpCoreConfig, and whether its fragment is added.
 * The presenter adds nothing beyond BasePresenter.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * The contract between the evaluation series page and its presenter.
 */
interface EvaSeriesContainerContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        boolean isAddedFragment();
    }

    interface Presenter extends BasePresenter {
    }
}
