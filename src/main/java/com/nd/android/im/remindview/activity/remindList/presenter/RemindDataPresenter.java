/*
 * Fetches one page of reminds for a list screen and splits it into running and finished groups.
 * getListData shows a loading indicator and releases any earlier request. It then asks the
 * IRemindList for DEFAULT_LIMIT items starting at page times limit on an IO thread, and delivers
 * the result on the main thread. Before the split, resetStatus recomputes the status of each
 * remind not yet finished from its time strategy, so expired ones land in the finished group.
 * mSubscription holds the latest request and destroy() releases it; both view references are
 * optional and skipped when null.
 */
package com.nd.android.im.remindview.activity.remindList.presenter;

import android.support.annotation.NonNull;

import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRemindList;
import com.nd.android.im.remind.ui.view.base.IBasePresenter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提醒数据获取Presenter
 */

public class RemindDataPresenter implements IRemindDataPresenter {
    /**
     * Page size: page n starts at item n * 20, so page 0 covers items 0-19 and page 2 starts at
     * item 40.
     */
    private static final int DEFAULT_LIMIT = 20;
    /**
     * Optional loading and toast surface; every use is null-checked, so passing null only turns
     * that feedback off.
     */
    private final IBasePresenter.IBaseView mBaseView;

    private final IRemindDataPresenter.IRemindView mRemindView;

    /**
     * Subscription of the latest getListData request; it is handed to doUnsubscribe before each
     * new request replaces it.
     */
    private Subscription mSubscription;

    public RemindDataPresenter(IRemindView pRemindView, IBaseView pBaseView) {
        mRemindView = pRemindView;
        mBaseView = pBaseView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void destroy() {
        // Also called at the start of getListData; on the first request mSubscription is still
        // null when this runs.
        RxJavaUtils.doUnsubscribe(mSubscription);
    }

    @Override
    public void getListData(IRemindList pRemindList, final int pOffsetIndex) {
        if (mBaseView != null) {
            mBaseView.showPending(R.string.im_remind_alarm_loading);
        }

        // Hands the previous request's subscription to doUnsubscribe before mSubscription is
        // overwritten; without this the earlier request would stay subscribed and could still call
        // back into the view.
        destroy();

        // Converts the page index to an item offset, e.g. pOffsetIndex 3 gives offset 60.
        int index = pOffsetIndex * DEFAULT_LIMIT;

        Observable<List> observable = pRemindList.getFromServer(index, DEFAULT_LIMIT);

        // The fetch runs on the IO scheduler and the callbacks on the Android main thread, so the
        // view methods below can update the UI directly.
        mSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        if (mBaseView != null) {
                            mBaseView.dismissPending();
                            mBaseView.toast(e, R.string.im_remind_alarm_loading_failed);
                        }

                        if (mRemindView != null) {
                            mRemindView.loadListDataFailed();
                        }
                    }

                    @Override
                    public void onNext(List pReminds) {
                        // The pending indicator is dismissed here rather than in onCompleted,
                        // which does nothing.
                        if (mBaseView != null) {
                            mBaseView.dismissPending();
                        }

                        if (mRemindView != null) {
                            //数据排序、完成的在最下方
                            List<IRemind> running = new ArrayList<>();
                            List<IRemind> finished = new ArrayList<>();

                            // Elements arrive untyped and each one is cast to IRemind.
                            for (Object item : pReminds) {
                                IRemind pRemind = (IRemind) item;
                                // Only reminds not already finished are rechecked; resetStatus may
                                // turn them FINISHED, which is why the status is read again for
                                // the partition instead of reusing this test.
                                if (pRemind.getStatus() != RemindStatus.FINISHED) {
                                    RemindDataPresenter.resetStatus(pRemind);
                                }

                                // The partition keeps server order within each group, and the view
                                // receives the running list first and the finished list second.
                                if (pRemind.getStatus() == RemindStatus.FINISHED) {
                                    finished.add(pRemind);

                                } else {
                                    running.add(pRemind);
                                }
                            }

                            //进行实现回调显示
                            mRemindView.loadCreateListDataSuccess(running, finished, pOffsetIndex);
                        }
                    }
                });
    }

    /**
     * 重置
     *
     * @param pRemind 提醒
     */
    public static void resetStatus(IRemind pRemind) {
        if (pRemind == null) {
            return;
        }

        // Only a time strategy can decide the status; a remind without one keeps whatever status
        // it had.
        RemindStrategyTime strategy = getRemindTime(pRemind);

        if (strategy == null) {//目前只支持时间策略
            return;
        }

        String status = RemindStatus.CREATED.getValue();
        // A next fire time of 0 is treated as finished outright, skipping the expiry check.
        if(pRemind.getData().getNextFireTime()==0){
            status = RemindStatus.FINISHED.getValue();
            pRemind.getData().setStatus(status);
            return;
        }
        long endTime = strategy.getEndTime();
        long startTime = strategy.getStartTime();
        // Otherwise the status is CREATED unless TimeUtils.isExpired judges the start/end window
        // over, given whether the strategy is cyclic (isCyclic == 1); any other status the remind
        // had is replaced by CREATED.
        if (TimeUtils.isExpired(strategy.getIsCyclic() == 1, startTime, endTime)) {
            status = RemindStatus.FINISHED.getValue();
        }

        pRemind.getData().setStatus(status);
    }

    /**
     * Returns the first RemindStrategyTime in the strategy list, skipping other strategy types, or
     * null when the list is null, empty or has none; pRemind.getData() must not be null.
     */
    private static RemindStrategyTime getRemindTime(@NonNull IRemind pRemind) {
        List<BaseRemindStrategy> strategies = pRemind.getData().getStrategies();

        if (strategies != null && strategies.size() > 0) {
            for (BaseRemindStrategy pBaseRemindStrategy : strategies) {
                if (pBaseRemindStrategy instanceof RemindStrategyTime) {
                    return (RemindStrategyTime) pBaseRemindStrategy;
                }
            }
        }

        return null;
    }

}
