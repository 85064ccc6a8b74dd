/*
 * Runs the favorite actions for an activity (adding it, removing it and reading its current
 * favorite record), each as a one-shot RxJava job that calls CollectUtils on the io scheduler and
 * hands the result to the attached view on the main thread. All three public methods share the
 * single mSubscription field as a busy flag, so a call made while any of them is still pending is
 * silently dropped. The flag is reset when the result or error arrives, or when the view detaches
 * while the job is still live.
 */
package com.nd.sdf.activityui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ent.error.IError;
import com.nd.ent.presenter.BasePresenter;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.utils.ActUserUtil;
import com.nd.sdf.activityui.view.mvpview.IActFavoriteView;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.CollectUtils;

/**
 * 收藏功能的实现
 */
public class ActivityFavoritePresenter extends BasePresenter<IActFavoriteView> {

    /**
     * Non-null while a request started here has not yet delivered onNext or onError; onCompleted
     * leaves it alone because every job emits onNext first, and that already clears it.
     */
    private Subscription mSubscription;

    @Inject
    public ActivityFavoritePresenter(IActivityOperator operator, IError error) {
    }

    /**
     * 进行收藏
     */
    public void doFavorite(final String activityId, final String dentryId, final String titleStr,
            final String introduction) {

        if (null == mSubscription) {
            // Passes the component id, a bundled icon path (activity_res/act_store_sign.png on
            // Android, where File.separator is a slash), an in-app link carrying the activity id,
            // the web link from getWebLink (possibly null), the title in two places, the dentry
            // id, a default drawable and the introduction.
            mSubscription = Observable.create(new Observable.OnSubscribe<CollectUtils.FavoriteInfo>() {
                @Override
                public void call(Subscriber<? super CollectUtils.FavoriteInfo> subscriber) {

                    CollectUtils.FavoriteInfo farFavoriteInfo = CollectUtils.doFavorite("com.nd.social.activity", activityId
                            , titleStr, "activity_res" + File.separator + "act_store_sign.png"
                            , "cmp://com.nd.social.activity/actDetail?actId=" + activityId
                            , getWebLink(activityId), titleStr, dentryId, R.drawable.act_collect_defualt, introduction);

                    subscriber.onNext(farFavoriteInfo);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CollectUtils.FavoriteInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the flag on failure lets the user try again; the view is
                            // not told about the error.
                            mSubscription = null;
                        }

                        @Override
                        public void onNext(CollectUtils.FavoriteInfo result) {
                            mSubscription = null;
                            // The view may have detached since the request started, so it is
                            // checked before the result is delivered.
                            if (getView() != null) {
                                getView().handleFavorite(result);
                            }
                        }
                    });
        }
    }

    /**
     * 取消收藏
     */
    public void cancelFavorite(final long favoriteId) {

        if (null == mSubscription) {

            // The Boolean returned by CollectUtils.cancelFavorite for this favorite id goes
            // unchanged to handleCancelFavorite.
            mSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {

                    subscriber.onNext(CollectUtils.cancelFavorite(favoriteId));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscription = null;
                        }

                        @Override
                        public void onNext(Boolean result) {
                            mSubscription = null;
                            if (getView() != null) {
                                getView().handleCancelFavorite(result);
                            }
                        }
                    });
        }
    }

    /**
     * 获取收藏信息
     */
    public void getFavorite(final String activityId) {

        if (null == mSubscription) {
            mSubscription = Observable.create(new Observable.OnSubscribe<CollectUtils.FavoriteInfo>() {

                @Override
                public void call(Subscriber<? super CollectUtils.FavoriteInfo> subscriber) {
                    // Uses the same component id string as doFavorite, keyed by the activity id.
                    subscriber.onNext(CollectUtils.getFavoriteInfo("com.nd.social.activity", activityId));
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CollectUtils.FavoriteInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mSubscription = null;
                        }

                        @Override
                        public void onNext(CollectUtils.FavoriteInfo result) {
                            mSubscription = null;
                            if (getView() != null) {
                                getView().handleFavoriteStatus(result);
                            }
                        }
                    });
        }
    }

    /**
     * Fills the web link template from ActiveComponent.URI_WEB_LINK, replacing ${vorg},
     * ${orgname}, ${id} and ${name} with the VORG name, the user's organization name, the activity
     * id and the fixed word active; a template ending ?id=${id}&n=${name} with actId 42 gives
     * ?id=42&n=active. An empty template yields null.
     */
    private String getWebLink(String actId) {
        String result = "";
        String webLinkTmp = ActiveComponent.URI_WEB_LINK;
        if (TextUtils.isEmpty(webLinkTmp)) {
            result = null;
        } else {
            try {
                result = webLinkTmp
                        .replace("${vorg}", VORGManager.getInstance().getVORGName())
                        .replace("${orgname}", ActUserUtil.getUserOrgName())
                        .replace("${id}", actId)
                        .replace("${name}", "active");
            } catch (Exception e) {
                // String.replace throws on a null replacement, so a null VORG name, organization
                // name or activity id ends up here, and the link becomes null instead of failing
                // the favorite job.
                Log.e("getWebLink", e.getMessage(), e);
                result = null;
            }
        }
        return result;
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Unsubscribing keeps the pending callback from reaching the detached view, and clearing
        // the field lets requests start again once a view attaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
