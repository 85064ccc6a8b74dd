/*
 * Loads one page of a big group's members together with the group's roles on the io scheduler, and
 * hands them to the view on the main thread behind a progress dialog. The whole member list is
 * read again for each page and then cut. Each request's subscription goes into one composite, so
 * cancelAll stops deliveries to a view that is gone. After cancelAll the composite stays
 * unsubscribed, so any later request is unsubscribed as soon as it is added.
 */
package com.nd.sdp.im.bigconv.view.presenter;

import android.content.Context;

import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads the group's members (MyGroups: kept, else stored) and roles off the main thread, and
 * hands each page to the view.
 */
public class BigGroupMemberBasePresenter implements IBigGroupMemberBasePresenter {

    private final long mGroupId;
    private final View mView;
    private final Context mContext;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BigGroupMemberBasePresenter(long groupId, View view, Context context) {
        mGroupId = groupId;
        mView = view;
        mContext = context;
    }

    @Override
    public void getMembersByPage(final int offset, final int pageSize) {
        mView.showProgressDialog();
        Subscription subscription = Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                List<GroupMember> all = MyGroups.INSTANCE.getGroupMembers(mGroupId);
                // Clamping to the list size turns an offset past the end into an empty page
                // instead of an exception. For example, with 50 members, offset 60 and pageSize
                // 20, from and to are both 50, giving an empty page.
                int from = Math.min(offset, all.size());
                // The page is copied because subList is only a view of the whole list.
                List<GroupMember> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
                List<RoleInfo> roles = GroupRoleManager.INSTANCE.getGroupRoles(mContext, String.valueOf(mGroupId));
                return new Object[]{page, roles};
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissProgressDialog();
                        mView.toast(e.getMessage());
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Object[] result) {
                        List<GroupMember> page = (List<GroupMember>) result[0];
                        mView.dismissProgressDialog();
                        // An empty page at offset 0 means the group has no members. An empty later
                        // page means the end was reached, and the view is told nothing.
                        if (!page.isEmpty()) {
                            mView.getDataSuccess(page, (List<RoleInfo>) result[1]);
                        } else if (offset == 0) {
                            mView.getNoResult();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void cancelAll() {
        RxJavaUtils.doUnsubscribe(mSubscriptions);
    }
}
