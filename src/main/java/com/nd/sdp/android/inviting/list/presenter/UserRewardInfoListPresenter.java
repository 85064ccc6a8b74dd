/*
 * Loads reward pages and invitation statistics from InviteSdkManager for a
 * UserRewardInfoListCon.View. Each request wraps one blocking SDK call in a Flowable that emits a
 * single value and completes, or fails with the DaoException the SDK threw. The result goes
 * through RxUtil's transformer and is registered with addSubscribe. The callbacks call mView,
 * which the activity sets through attachView before its first request.
 */
package com.nd.sdp.android.inviting.list.presenter;

import com.nd.sdp.android.inviting.base.RxPresenter;
import com.nd.sdp.android.inviting.util.RxUtil;
import com.nd.sdp.android.invitsdk.InviteSdkManager;
import com.nd.sdp.android.invitsdk.entity.CommonList;
import com.nd.sdp.android.invitsdk.entity.InvitationStatisticsInfo;
import com.nd.sdp.android.invitsdk.entity.UserRewardInfo;
import com.nd.smartcan.frame.exception.DaoException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * @hide
 *  列表
 */
public class UserRewardInfoListPresenter extends RxPresenter<UserRewardInfoListCon.View> {

    /**
     * Records per page sent to the SDK. It is 100 unless changed through setPageSize, which the
     * activity calls with its own PAGE_SIZE before loading.
     */
    private int pageSize = 100;

    // 获取奖励列表
    public void getUserRewardInfoList(final int pageNum) {
        // pageNum is 1-based as the activity uses it: 1 for the first page, then incremented for
        // each load-more.
        addSubscribe(Flowable.create(new FlowableOnSubscribe<CommonList<UserRewardInfo>>() {
            @Override
            public void subscribe(FlowableEmitter<CommonList<UserRewardInfo>> e) {
                try {
                    CommonList<UserRewardInfo> userRewardInfos = InviteSdkManager.INSTANCE.getRewardInfos(pageNum, pageSize);
                    e.onNext(userRewardInfos);
                    e.onComplete();
                } catch (DaoException d) {
                    d.printStackTrace();
                    // Once the subscriber has cancelled, the error is not emitted, so it is not
                    // passed on to RxJava's global error handler.
                    if (!e.isCancelled()) {
                        e.onError(d);
                    }
                }

            }
        }, BackpressureStrategy.ERROR)
        .compose(RxUtil.rxSchedulerHelper())
        .subscribe(new Consumer<CommonList<UserRewardInfo>>() {
            @Override
            public void accept(CommonList<UserRewardInfo> newcomerInfoBeanCommonList) {
                mView.showList(newcomerInfoBeanCommonList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // List failures reach the view twice: first stateError, then showError with the
                // cause so the view can roll back its page counter.
                mView.stateError();
                mView.showError(throwable);
            }
        }));
    }

    public void getStatistics() {
        addSubscribe(Flowable.create(new FlowableOnSubscribe<InvitationStatisticsInfo>() {
            @Override
            public void subscribe(FlowableEmitter<InvitationStatisticsInfo> e) {
                try {
                    InvitationStatisticsInfo invitationStatisticsInfo = InviteSdkManager.INSTANCE.getStatistics();
                    e.onNext(invitationStatisticsInfo);
                    e.onComplete();

                } catch (DaoException d) {
                    d.printStackTrace();
                    if (!e.isCancelled()) {
                        e.onError(d);
                    }
                }

            }
        }, BackpressureStrategy.ERROR)
        .compose(RxUtil.rxSchedulerHelper())
        .subscribe(new Consumer<InvitationStatisticsInfo>() {
            @Override
            public void accept(InvitationStatisticsInfo invitationStatisticsInfo) throws Exception {
                // stateMain stops the pull-to-refresh indicator once the statistics arrive.
                mView.stateMain();
                mView.getStatisticsSuccess(invitationStatisticsInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.stateError();
                mView.getStatisticsFailed(throwable);
            }
        }));


    }

    public void setPageSize(int page_size) {
        this.pageSize = page_size;
    }

}
