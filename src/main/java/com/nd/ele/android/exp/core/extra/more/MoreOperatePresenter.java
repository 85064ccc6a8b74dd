/*
 * Marks or unmarks a quiz for the "more" dialog. It turns the pager position into a quiz index and
 * sets the mark on the in-memory answer. It then saves the mark for the session in the answer
 * database on the IO scheduler and only logs the outcome.
 */
package com.nd.ele.android.exp.core.extra.more;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.functions.Action1;

/**
 * Marks or unmarks the quiz shown: on its answer, and kept on the device for the session.
 */
class MoreOperatePresenter implements MoreOperateContract.Presenter {

    private static final String TAG = "MoreOperatePresenter";

    private final MoreOperateContract.View mView;
    private final MoreOperateDialogFragment.Config mConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    MoreOperatePresenter(MoreOperateContract.View view, MoreOperateDialogFragment.Config config,
                         BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mConfig = config;
        mSchedulerProvider = schedulerProvider;
    }

    @Override
    public void start() {
    }

    @Override
    public void unSubscribe() {
    }

    @Override
    public void handleMarkClick(ProblemContext problemContext, boolean isMarked, int position) {
        // With no problem context, nothing is marked and nothing is saved.
        if (problemContext == null) {
            return;
        }
        // Answers and quiz ids are kept by quiz index, not by pager position, so the position is
        // translated first.
        int quizIndex = problemContext.getQuizIndexByPosition(position);
        // The answer is created when missing, so a quiz not answered yet can still carry a mark.
        problemContext.getUserAnswerIfNullCreate(quizIndex).setMark(isMarked);
        // The mark is stored under the session id and quiz id. PaperPlayerPresenter reads these
        // marks back with getUserMarks when it loads the paper.
        ExpDataLayerHelper.INSTANCE.getDataLayer().getAnswerDbService()
                .saveUserMark(mConfig.getSessionId(), ExpPaperManager.findQuizIdByIndex(quizIndex), isMarked)
                .subscribeOn(mSchedulerProvider.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean changed) {
                        ExpLog.d(TAG, "mark saved: " + changed);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed save is only logged. The in-memory mark set above stays as it
                        // is.
                        ExpLog.w(TAG, "mark not saved: " + throwable);
                    }
                });
    }
}
