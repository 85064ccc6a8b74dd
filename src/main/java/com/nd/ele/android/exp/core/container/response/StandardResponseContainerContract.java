package com.nd.ele.android.exp.core.container.response;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * The answering screen: it shows the paper player with the settings the answering was opened with.
 */
interface StandardResponseContainerContract {

    interface View extends BaseView<Presenter> {

        /**
         * True while the paper player is being set up.
         */
        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable e);

        /**
         * Gets the settings the presenter built from the container config.
         */
        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }

    interface Presenter extends BasePresenter {
    }
}
