package com.nd.android.sdp.extend.appbox_ui.activity.presenter;

import android.text.TextUtils;

import com.nd.android.appbox.model.AppBaseType;
import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.sdp.extend.appbox_ui.activity.base.BasePresenter;
import com.nd.android.sdp.extend.appbox_ui.activity.viewInterface.IAppboxCallback;
import com.nd.android.sdp.extend.appbox_ui.adapter.AppListAdapter;
import com.nd.android.sdp.extend.appbox_ui.bean.BadgeIdsValues;
import com.nd.android.sdp.extend.appbox_ui.bean.BadgeValue;
import com.nd.android.sdp.extend.appbox_ui.business.BadgeModel;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppboxPresenter extends BasePresenter<IAppboxCallback> {

    private static final String TAG = AppboxPresenter.class.getSimpleName();
    private BadgeModel mBadgeModel;
    /**
     * True while a badge request is in flight; it is cleared only by onCompleted or onError of
     * that request.
     */
    private boolean mIsGetBadeValue = false;

    /**
     * Values a caller can pass as funType; getDisplayNameAsync hands funType back unchanged so the
     * view can tell requests apart.
     */
    public static final int RESULT_TYPE_GET_USER_ONLY = 0;
    public static final int RESULT_TYPE_SET_AD = 1;

    public AppboxPresenter() {
        mBadgeModel = new BadgeModel();
        setBadgeCallback();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The lookup runs on the io scheduler and results arrive on the main thread, so the view
     * callbacks may touch UI directly.
     */
    public void getDisplayNameAsync(final long uid, final int funType) {
        Subscription subscription = UserAdapterHelper.getUserObservable(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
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
                        // On failure the view still gets a callback, with a null user, so it can
                        // fall back for the same funType.
                        if (getView() != null) {
                            getView().onGetDisplayName(null, funType);
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (getView() != null) {
                            getView().onGetDisplayName(userInfo, funType);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void getBadeValueObervable(List<BadgeIdsValues> badgeIds) {
        // A call made while a request is pending is dropped, not queued, so its badgeIds are never
        // fetched.
        if (!mIsGetBadeValue) {
            mIsGetBadeValue = true;
            // No schedulers are set here, so callbacks run on whatever thread the BadgeModel
            // observable emits on.
            Subscription sub = mBadgeModel.getBadeValueObervable(badgeIds)
                    .subscribe(new Observer<List<BadgeValue>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Logger.d(TAG, "onCompleted");
                            // The flag is cleared on completion or error, so a later badge request
                            // can start.
                            mIsGetBadeValue = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mIsGetBadeValue = false;
                            if (getView() != null) {
                                getView().onError(e);
                            }
                            Logger.d(TAG, "onError: " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<BadgeValue> values) {
                            if (getView() != null) {
                                getView().onGetBadgeValues(values);
                            }
                        }
                    });
            subscriptions.add(sub);
        }
    }

    /**
     * 设置更新角标的回调
     */
    private void setBadgeCallback() {
        // Changes pushed by the model go straight to the view's onChange, separate from the
        // one-off request result.
        mBadgeModel.setCallback(new BadgeModel.IDataProviderCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChange(List<BadgeValue> references) {
                if (getView() != null) {
                    getView().onChange(references);
                }
            }
        });
    }

    /**
     * 把对应的角标数据，追加到AppBaseType中
     */
    public void setBadgeDataToAdapterData(final AppListAdapter adapter, final List<BadgeValue> valueList) {
        // An empty or null list returns without a refresh; otherwise every value is applied first
        // and the adapter is notified once at the end.
        if (valueList != null && !valueList.isEmpty()) {
            for (BadgeValue value : valueList) {
                setBadgeDataToAdapterData(adapter, value);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 把对应的角标数据，追加到AppBaseType中
     */
    private void setBadgeDataToAdapterData(final AppListAdapter adapter, final BadgeValue badgeValue) {
        // Every item whose address equals the badge id gets the value, so an app listed in two
        // categories shows the same badge in both.
        if (adapter != null && badgeValue != null) {
            List<AppBaseType> appBaseTypes = adapter.getDatas();
            for (AppBaseType appBaseType : appBaseTypes) {
                if (appBaseType instanceof AppCategoryItem
                        && badgeValue.getBadgeId().equals(((AppCategoryItem) appBaseType).getAddress())) {
                    appBaseType.setExtObj(badgeValue);
                }
            }
        }
    }

    /**
     * cmp:// 格式ID集合
     */
    public List<BadgeIdsValues> getBadgeIds(final List<AppCategory> appCategoryList) {
        List<BadgeIdsValues> resutl = null;
        if (appCategoryList != null && !appCategoryList.isEmpty()) {
            resutl = new ArrayList<>();
            for (AppCategory category : appCategoryList) {
                if (category.getCategoryItemList() == null || category.getCategoryItemList().isEmpty()) {
                    continue;
                }
                for (AppCategoryItem item : category.getCategoryItemList()) {
                    String address = item.getAddress();
                    if (!TextUtils.isEmpty(address) && address.startsWith("cmp://")) {
                        BadgeIdsValues badgeIdsValues = new BadgeIdsValues();
                        badgeIdsValues.setBadgeId(address);
                        badgeIdsValues.setName(mBadgeModel.getName(address));
                        badgeIdsValues.setKey(mBadgeModel.getKey(address));
                        resutl.add(badgeIdsValues);
                    }
                }
            }
        }
        return resutl;
    }

    /**
     * Detaching first stops result delivery to the view before the model is torn down.
     */
    public void onDestry() {
        detach();
        mBadgeModel.onDestroy();
    }
}
