package com.nd.ele.android.exp.core.extra.more;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * The "more" dialog over a quiz: marking the quiz, the answer card, the instructions, feedback,
 * Q&A and handing the paper in.
 */
interface MoreOperateContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {

        /**
         * isMarked is the new state to store. position is a pager position, which the presenter
         * turns into a quiz index.
         */
        void handleMarkClick(ProblemContext problemContext, boolean isMarked, int position);
    }
}
