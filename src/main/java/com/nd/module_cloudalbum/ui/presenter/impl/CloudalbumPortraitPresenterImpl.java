/*
 * Loads the album owner's portrait for a view and then, when the portrait has a photo id, loads
 * the users who praised that photo along with their total count. Each request is an Rx
 * subscription added to one CompositeSubscription, so onDestroy can unsubscribe all pending work
 * at once. Every request also shares mView and mBizContextId. getPortraits chains into
 * getMutualLove, and each end of that chain calls mView.cleanPending, either directly or through
 * the praise request's onCompleted or onError. getErpSelfiesStatus is a separate request whose
 * result goes straight to the view.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.domain.pilot.PraiseDomain;
import com.nd.module_cloudalbum.sdk.http.CloudalbumHttpRx;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPortraitPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumPortraitPresenterImpl implements CloudalbumPortraitPresenter {
    private static final String TAG = "PortraitPresenter";

    private final View mView;
    private String mBizContextId;
    /**
     * Holds every subscription started here so onDestroy can unsubscribe them together; each
     * request method adds to it right after subscribing.
     */
    private CompositeSubscription mSubscriptions;

    public CloudalbumPortraitPresenterImpl(View view, String bizContextId) {
        this.mView = view;
        mBizContextId = bizContextId;
        // The field is still null at this point, so the helper receives null and its result
        // becomes the container for this presenter's lifetime.
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getErpSelfiesStatus() {
        // Only onNext reaches the view; onError and onCompleted are empty, so a failed status
        // request leaves the view unchanged.
        Subscription subscription = CloudalbumHttpRx.getErpSelfiesStatus(mBizContextId)
            .subscribe(new Subscriber<ResultGetTaskStatus>() {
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
                }

                @Override
                public void onNext(ResultGetTaskStatus resultGetTaskStatus) {
                    handleStatus(resultGetTaskStatus);
                }

                private void handleStatus(ResultGetTaskStatus resultGetTaskStatus) {
                    mView.getErpSelfiesSuccess(resultGetTaskStatus);
                }
            });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getPortraits() {
        Subscription subscription = CloudalbumHttpRx.getUserPhotoExt(mView.getAlbumOwner(), mBizContextId)
            .subscribe(new Subscriber<PhotoExt>() {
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
                    // On failure the view falls back to the default portrait. It then toasts a
                    // message that ExceptionUtils builds from the exception and the
                    // portrait-failed string resource. Pending state is cleared here because no
                    // praise request follows.
                    mView.loadDefaultPortraitOnError();

                    int errorStringRes = R.string.cloudalbum_portrait_failed;
                    String errorMessage = ExceptionUtils.getExceptionMessage(e, errorStringRes);
                    mView.toast(errorMessage);

                    mView.cleanPending();
                }

                @Override
                public void onNext(PhotoExt portraitExt) {
                    handlePortrait(portraitExt);
                }

                private void handlePortrait(PhotoExt portraitExt) {
                    // The view gets the data even when it is null. The praise request starts only
                    // for a non-null result with a non-empty photo id, and getMutualLove then
                    // clears pending state itself, so cleanPending here covers only the other
                    // case.
                    mView.setPortraitData(portraitExt);
                    if (null != portraitExt && !TextUtils.isEmpty(portraitExt.getPhoto().getPhotoId())) {
                        getMutualLove(portraitExt.getPhoto().getPhotoId());
                    } else {
                        mView.cleanPending();
                    }
                }
            });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getMutualLove(final String photoId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<UserInfo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<UserInfo>> subscriber) {
                try {
                    // Runs synchronously inside the subscription; a ResourceException becomes
                    // onError, while a total of zero or less emits null.
                    ResultGetPraise resultGetPraise = PraiseDomain.getPraises(photoId, mView.getAlbumOwner(), mBizContextId);
                    if (resultGetPraise.getTotal() > 0) {
                        List<UserInfo> infoList = new ArrayList<>();
                        List<Praise> praiseList = resultGetPraise.getItems();
                        for (Praise praise : praiseList) {
                            // Each praise URI is trimmed and parsed as a decimal uid, e.g. " 101 "
                            // becomes 101.
                            String uid = praise.getUri().trim();

                            UserInfo info = new UserInfo();
                            info.setmUid(Long.parseLong(uid));

                            infoList.add(info);
                        }

                        // the last entry carries the total praise count
                        UserInfo total = new UserInfo();
                        total.setmUid(resultGetPraise.getTotal());
                        infoList.add(total);

                        // For a total of 3 with items "101", "102" and "103", the emitted list is
                        // [101, 102, 103, 3]; handleMutualLove strips that last entry again.
                        subscriber.onNext(infoList);
                    } else {
                        subscriber.onNext(null);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getMutualLove Exception: ", e);
                    subscriber.onError(e);
                }
                // onCompleted is called even after onError. The subscriber ignores it once
                // terminated, so onError clears the pending state itself.
                subscriber.onCompleted();
            }
        })
            .compose(RxUtil.applySchedulers())
            .subscribe(new Subscriber<List<UserInfo>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {
                    // Clears pending state after a normal run, including the case where null was
                    // emitted for no praises.
                    mView.cleanPending();
                }

                @Override
                public void onError(Throwable e) {
                    int errorStringRes = R.string.cloudalbum_portrait_love_failed;
                    String errorMessage = ExceptionUtils.getExceptionMessage(e, errorStringRes);
                    mView.toast(errorMessage);
                    mView.cleanPending();
                }

                @Override
                public void onNext(List<UserInfo> data) {
                    handleMutualLove(data);
                }

                private void handleMutualLove(List<UserInfo> data) {
                    // A null list (no praises) skips the count and is passed on as null to
                    // showMutualLove.
                    if (data != null && !data.isEmpty()) {
                        // The last entry's uid holds the total: it is turned into its decimal
                        // string and parsed as an int, so 3 gives a love count of 3. It is then
                        // removed so that only real users are shown.
                        int userCount = Integer.parseInt(data.get(data.size() - 1).getmUid() + "");
                        mView.setLoveCount(userCount);

                        data.remove(data.size() - 1);
                    }
                    mView.showMutualLove(data);
                }
            });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every request collected in mSubscriptions, including the praise request
        // that getPortraits may have started.
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
    }
}
