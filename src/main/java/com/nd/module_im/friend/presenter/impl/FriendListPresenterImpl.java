package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.friend.presenter.FriendListPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendOpManager;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads all the user's friends from MyFriends on the io thread; the display names of the friends
 * without a remark name are read into the contact cache there too, so the list can sort and show
 * them at once. When listening, a friend added, deleted or modified reloads the list (the list's
 * own read announces "inited", which does not). A failure without the service's own message is
 * told with the list's failure text.
 */
public class FriendListPresenterImpl implements FriendListPresenter {

    private final FriendListView mView;
    private final Resources mResources;
    /**
     * Holds the change listener and the current load; destroy drops both.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * The load in progress, so a new load can drop it.
     */
    private Subscription mLoading;

    /**
     * @param resources           the screen's resources (for the failure text)
     * @param listenFriendChanged whether friend changes reload the list
     */
    public FriendListPresenterImpl(FriendListView view, Resources resources, boolean listenFriendChanged) {
        mView = view;
        mResources = resources;
        if (listenFriendChanged) {
            mSubscriptions.add(FriendOpManager.getInstance().getFriendOpKeepAction()
                    .filter(new Func1<Pair<FriendOp, Friend>, Boolean>() {
                        @Override
                        public Boolean call(Pair<FriendOp, Friend> op) {
                            // The list's own read announces inited; reloading on it would start
                            // another read, which would announce it again.
                            return op.first != FriendOp.inited;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<FriendOp, Friend>>() {
                        @Override
                        public void call(Pair<FriendOp, Friend> op) {
                            // On the main thread, so mLoading is only touched from that thread.
                            loadFriendList();
                        }
                    }));
        }
    }

    @Override
    public void loadFriendList() {
        if (mLoading != null) {
            // remove also unsubscribes, so an older, slower load cannot hand its friends to the
            // view after a newer one.
            mSubscriptions.remove(mLoading);
        }
        mView.pending(true);
        mLoading = Observable.fromCallable(new Callable<List<Friend>>() {
            @Override
            public List<Friend> call() throws Exception {
                List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();
                for (Friend friend : friends) {
                    if (TextUtils.isEmpty(friend.getRemarkName())) {
                        // Blocks the io thread until the name has been read into the cache, so the
                        // adapter's synchronous cache read finds it. An error here fails the whole
                        // load.
                        ContactCacheManager.getInstance().getDisplayNameValue(ContactCacheType.USER, friend.getUserId())
                                .toBlocking().last();
                    }
                }
                return friends;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Friend>>() {
                    @Override
                    public void call(List<Friend> friends) {
                        // pending(false) comes first on both paths, so the waiting state always
                        // ends.
                        mView.pending(false);
                        mView.getFriendListSuccess(friends);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.pending(false);
                        mView.error(withDisplayMessage(throwable));
                    }
                });
        mSubscriptions.add(mLoading);
    }

    private Throwable withDisplayMessage(Throwable throwable) {
        // An error that already has a display message goes through unchanged.
        if (!TextUtils.isEmpty(ExceptionUtils.getDisplayMessage(null, throwable))) {
            return throwable;
        }
        // The original error stays as the cause, and its message is kept.
        ResourceException failed = new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, throwable.getMessage(), throwable);
        // This gives the error the list's failure text as its display message.
        failed.setExtraErrorInfo(new ExtraErrorInfo(null, mResources.getString(R.string.im_chat_friends_failed)));
        return failed;
    }

    @Override
    public void destroy() {
        // clear, unlike unsubscribe, leaves the composite able to take later subscriptions.
        mSubscriptions.clear();
    }
}
