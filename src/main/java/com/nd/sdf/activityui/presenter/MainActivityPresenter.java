/*
 * Loads the paged list of activities for the current scope and user, and deletes activities, each
 * as a one-shot RxJava job that makes the blocking operator call on the io scheduler and reports
 * to the attached view on the main thread. getActList writes offset and limit into the shared
 * mParamGetActs, and then on the io thread getParamGetActs adds scope and uid before the query.
 * When the first page comes back empty, a recommended list is loaded and delivered in its place.
 * getActList and deleteActivity share mSubscription as a busy flag, so a call made while either is
 * pending is dropped, and mIsEditStatus decides the delete flag stamped on each loaded item.
 */
package com.nd.sdf.activityui.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.ent.error.IError;
import com.nd.ent.presenter.BasePresenter;
import com.nd.sdf.activityui.ActActivityInstance;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.utils.ActBusiErrorTipsUtil;
import com.nd.sdf.activityui.utils.ActUserUtil;
import com.nd.sdf.activityui.view.mvpview.IMainActivityView;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModuleList;
import com.nd.sdp.entiprise.activity.sdk.base.ActParamGetActs;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivityPresenter extends BasePresenter<IMainActivityView> {

    private static final String TAG = "MainActivityPresenter";
    public static final int PAGE_SIZE = 20;

    private final IActivityOperator mOperator;
    private final IError mIError;
    /**
     * Mutable shared state. setParamGetActs replaces it and getParamGetActs overwrites its scope and
     * uid; getRecommendActivities leaves it alone.
     */
    private ActParamGetActs mParamGetActs = new ActParamGetActs();

    /**
     * Non-null from the moment a load or delete starts until its onNext or onError runs, or until
     * the view detaches.
     */
    private Subscription mSubscription;
    /** 是否在编辑状态 */
    private boolean mIsEditStatus;

    private Handler mUiHandler;

    @Inject
    public MainActivityPresenter(IActivityOperator Operator, IError error) {
        mOperator = Operator;
        mIError = error;

        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    /**
     * Gives callers a non-null result, since a null reply becomes an empty list. The list is also
     * marked with isRecommend, which is true only for the fallback query in
     * getRecommendActivities.
     */
    private ActivityModuleList getActivityList(ActParamGetActs params, boolean isRecommend) throws DaoException {

        ActivityModuleList dataList = mOperator.getActivities(params);

        if (null == dataList) {
            dataList = new ActivityModuleList();
            dataList.setList(new ArrayList<ActivityModule>());
        }

        dataList.setRecommend(isRecommend);

        return dataList;
    }

    /**
     * 设置请求活动列表的参数
     */
    public void setParamGetActs(ActParamGetActs params) {
        mParamGetActs = params;
    }

    /**
     * 设置当前列表的编辑状态
     */
    public void setEditStatus(boolean isEditStatus) {
        // Read on the io thread when a page loads, so items already handed to the view keep the
        // flag they were loaded with.
        mIsEditStatus = isEditStatus;
    }

    /**
     * 获取请求活动列表所需的其它参数(scope_id,scope_type,uid)
     */
    private ActParamGetActs getParamGetActs() {

        // Scope and uid are refreshed from the current instance and user on every load,
        // overwriting whatever a params object passed to setParamGetActs carried.
        mParamGetActs.scope_id = ActActivityInstance.instance().getScopeId();
        mParamGetActs.scope_type = ActActivityInstance.instance().getScopeType();
        mParamGetActs.uid = String.valueOf(ActUserUtil.getUid());

        return mParamGetActs;
    }

    /**
     * @param offset 起始位置偏移量，首次请求时为0，加载更多请求时为已加载的活动数量
     */
    public void getActList(final int offset) {

        if (null == mSubscription) {

            // Offset and limit are written on the calling thread before the job starts. For
            // example, offset 40 becomes "40" with limit "20", and isFirstData is false, so the
            // result goes to handleMoreData.
            mParamGetActs.offset = String.valueOf(offset);
            //每页数目默认是20条
            mParamGetActs.limit = String.valueOf(PAGE_SIZE);

            final boolean isFirstData = 0 == offset;

            mSubscription = Observable.create(new Observable.OnSubscribe<ActivityModuleList>() {

                @Override
                public void call(Subscriber<? super ActivityModuleList> subscriber) {

                    try {
                        // 获取活动列表
                        ActivityModuleList activityModuleList = getActivityList(getParamGetActs(), false);

                        setDataEditStatus(activityModuleList.getList());

                        //缓存消息通知是否需要显示
                        for (ActivityModule info : activityModuleList.getList()) {
                            // Only the user's own list is scanned, before any fallback replaces
                            // it, so recommended activities never reach compareMaxActivityId; null
                            // entries are skipped.
                            if (info != null) {
                                ActiveComponent.compareMaxActivityId(info.getActivityId());
                            }
                        }

                        // The fallback applies only to the first page. With offset 0 and an empty
                        // but non-null list, a recommended list requested with limit 20 replaces
                        // it and goes to handleNewestData, while an empty load-more page is
                        // delivered as it is.
                        if (isFirstData) {
                            List<ActivityModule> forkedList = activityModuleList.getList();

                            //当用户第一次来到活动圈，若是没有数据，则出现推荐活动列表
                            if (forkedList != null && forkedList.isEmpty()) {

                                // 获取推荐活动列表
                                activityModuleList = getRecommendActivities(20);
                                setDataEditStatus(activityModuleList.getList());

                            }

                        }
                        subscriber.onNext(activityModuleList);
                        subscriber.onCompleted();
                    } catch (DaoException ex) {
                        ex.printStackTrace();
                        // Only DaoException is caught and forwarded here; onError then picks the
                        // first-page or load-more handler.
                        subscriber.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ActivityModuleList>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                            mSubscription = null;

                            if (getView() != null) {

                                // A first-page failure also reports whether it is a network error,
                                // judged from the DaoException code, and any other throwable
                                // counts as not a network error. Load-more failures pass only the
                                // message, which may be null.
                                if (isFirstData) {
                                    boolean isNetError = false;
                                    if (e instanceof DaoException) {
                                        isNetError = ActBusiErrorTipsUtil.isNetError(((DaoException) e).getCode());
                                    }

                                    getView().handleNewestError(e.getMessage(), isNetError);
                                } else {
                                    getView().handleMoreError(e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onNext(ActivityModuleList moduleList) {

                            mSubscription = null;

                            if (getView() != null) {
                                // The first page hands the view the whole module list with its
                                // recommend flag; later pages pass only the items.
                                if (isFirstData) {
                                    getView().handleNewestData(moduleList);
                                } else {
                                    getView().handleMoreData(moduleList.getList());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sets each item's show-delete flag to the current edit mode.
     */
    private void setDataEditStatus(List<ActivityModule> moduleList) {
        for (ActivityModule module : moduleList) {
            module.setShowDelete(mIsEditStatus);
        }
    }

    /**
     * Uses its own params, join = -1 and the country filter, so later getActList calls keep the
     * user's filter settings.
     */
    private ActivityModuleList getRecommendActivities(int limit) throws DaoException {

        ActParamGetActs params = new ActParamGetActs();
        params.scope_id = ActActivityInstance.instance().getScopeId();
        params.scope_type = ActActivityInstance.instance().getScopeType();
        params.offset = String.valueOf(0);
        params.limit = String.valueOf(limit);
        params.join = -1;
        params.geoLocation = "";
        // The filter is built from the current country id, so id 7 gives "AREA0_ID eq 7"; offset
        // is always 0, so only the first recommended page is fetched.
        params.filter = "AREA0_ID eq " + ActActivityInstance.instance().getCurrentCountryId();

        return getActivityList(params, true);
    }

    /**
     * 删除活动
     */
    public void deleteActivity(final String activityId) {

        if (null == mSubscription) {
            //若没有mSubscription说明不是多次点击删除Button
            mSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {

                    try {
                        mOperator.deleteActivityById(activityId);
                        // The emitted value only signals success. The view receives an empty
                        // string on success and the hint from IError on failure, both through
                        // handleDeleteActivity.
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } catch (DaoException ex) {
                        ex.printStackTrace();
                        subscriber.onError(ex);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            mSubscription = null;

                            if (getView() != null) {
                                getView().handleDeleteActivity(mIError.getErrorHint(e));
                            }
                        }

                        @Override
                        public void onNext(Object success) {

                            mSubscription = null;

                            if (getView() != null && success != null) {
                                getView().handleDeleteActivity("");
                            }
                        }
                    });
        }
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Cancelling here keeps callbacks from reaching a detached view, and resetting the field
        // lets loads and deletes start again after a view attaches.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
