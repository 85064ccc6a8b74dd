/*
 * Contract between the standard analysis page and its presenter. The view shows loading and error
 * states, the title bar and the paper player, which it is handed an ExpCoreConfig to build.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;

/**
 * The contract between the standard analysis page and its presenter.
 */
interface StandardAnalyseContainerContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(Throwable throwable);

        void showTitleBarFragment();

        /**
         * The presenter supplies the player's settings; the view only places the fragment.
         */
        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);
    }

    interface Presenter extends BasePresenter {
    }
}
