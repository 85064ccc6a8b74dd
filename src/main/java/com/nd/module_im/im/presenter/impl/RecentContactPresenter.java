package com.nd.module_im.im.presenter.impl;

import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.util.Log;
import android.view.SubMenu;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.SingletonHub;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.exception.RecentContactPresenterException;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.util.RxDiffUtil;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationList;
import com.nd.module_im.im.viewmodel.UnreadCountViewModel;
import com.nd.module_im.search_v2.matcher.SearchEngine;
import com.nd.module_im.viewInterface.recentConversation.menu.RecentMenuItem;
import com.nd.module_im.viewInterface.recentConversation.menu.RecentMenuProvider;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.CustomerLogReportUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the recent conversation list. It handles SDK events, list diffs, the unread badge,
 * warming the user cache and the dynamic title submenu.
 */
public class RecentContactPresenter implements IRecentContactPresenter {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private IView mView;
    private RecentConversationList mRecentConversationList;
    private Subscription mCreateSubMenuSub;
    private Subscription mInitConversationList;
    private Subscription mInitUnreadCountSub;

    private BehaviorSubject<Boolean> mRecvContactHoldUpdateSubject = BehaviorSubject.create();

    public RecentContactPresenter(IView view) {
        mView = view;
        mRecentConversationList = new UnreadCountViewModel();
        // Seeded with false, so any subscriber starts out in the not-held state.
        mRecvContactHoldUpdateSubject.onNext(false);
    }

    /**
     * 注册各种SDKobservable(强制下线，连接状态，更新界面)
     */
    @Override
    public void registerImObserver() {
        // 监听强制下线请求
        mCompositeSubscription.add(_IMManager.instance.getForceOfflineObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The view is checked for null before each event is handled.
                        if (mView != null) {
                            mView.onForceOffLine();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

        // 监听IM连接状态变化事件
        mCompositeSubscription.add(_IMManager.instance.getIMConnectionStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMConnectionStatus>() {
                    @Override
                    public void call(IMConnectionStatus imConnectionStatus) {
                        if (mView != null) {
                            mView.onIMConnectionStatusChanged(imConnectionStatus);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

        //更新数据
        mCompositeSubscription.add(SingletonHub.getInstance().getRefreshObservable().subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void aVoid) {
                // This stream has no observeOn, so updateAllList runs on whatever thread the
                // refresh observable emits on.
                if (mView != null) {
                    mView.updateAllList();
                }
            }
        }));

    }

    @Override
    public void unregisterImObserver() {

    }

    /**
     * 初始化会话列表
     */
    @Override
    public void getConversations() {
        // The list binding starts first, then the unread badge, then the one-off user cache fill.
        initList();
        initUnreadCount();
        initUserCache();

    }

    /**
     * 绑定红点
     */
    private void initUnreadCount() {
        if (mInitUnreadCountSub != null) {  // 防止重复订阅
            mInitUnreadCountSub.unsubscribe();
        }
        // Counts above 99 are clamped to 100, so the view gets one overflow value. For example,
        // 150 and then 120 both map to 100, and distinctUntilChanged drops the second.
        mInitUnreadCountSub = mRecentConversationList.getUnreadCountObservable()
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer unreadCount) {
                        if (unreadCount > 99) {
                            unreadCount = 100;
                        }
                        return unreadCount;
                    }
                }).distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer unreadCount) {
                                   mView.setUnReadCount(unreadCount);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                                   CustomerLogReportUtils.reportException(
                                           new RecentContactPresenterException("initUnreadCount", throwable));
                                   // Each error resubscribes at once and replaces the failed
                                   // subscription.
                                   initUnreadCount();  // retry

                               }
                           }
                );
    }

    /**
     * 绑定会话列表，更新会话列表
     */
    private void initList() {
        final long startTime = System.currentTimeMillis();
        if (mInitConversationList != null) {
            mInitConversationList.unsubscribe();
        }
        // Consecutive equal lists are dropped on the IO scheduler. The diff then runs on the main
        // thread against the view's current sorted list.
        mInitConversationList = mRecentConversationList.getRecentConversationsObservable()
                .observeOn(ImComExecutor.getInstance().getIoScheduler())
                .distinctUntilChanged()   // 跳过连续重复的事件
                .doOnNext(new Action1<List<IRecentConversation>>() {
                    @Override
                    public void call(List<IRecentConversation> recentConversations) {
                        // Times are measured from when initList was called, not from each
                        // emission.
                        Log.e("rfbtest", "before main " + (System.currentTimeMillis() - startTime));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<IRecentConversation>>() {
                    @Override
                    public void call(List<IRecentConversation> iRecentConversations) {
                        Log.e("rfbtest", "after main " + (System.currentTimeMillis() - startTime));
                    }
                })
                .map(RxDiffUtil.diff(new RxDiffUtil.IDiffable<IRecentConversation>() {
                    @Override
                    public List<IRecentConversation> getList() {
                        return mView.getSortedList();  // 获取一个排序的列表，用于更新列表
                    }
                }))
                .subscribe(new Action1<Pair<DiffUtil.DiffResult, List<IRecentConversation>>>() {
                               @Override
                               public void call(Pair<DiffUtil.DiffResult, List<IRecentConversation>> resultListPair) {
                                   Log.e("rfbtest", "update list " + (System.currentTimeMillis() - startTime));
                                   mView.updateList(resultListPair);
                                   mView.setProgressVisible(false);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                                   // Both error and completion rebind the list. initList
                                   // unsubscribes the old subscription first, so only one binding
                                   // is ever active.
                                   initList();
                                   CustomerLogReportUtils.reportException(
                                           new RecentContactPresenterException("initList", throwable));
                               }
                           }, new Action0() {
                               @Override
                               public void call() {
                                   Logger.w("RecentContactPresenter", "initList onComplete()");
                                   initList();
                                   CustomerLogReportUtils.reportException(
                                           new RecentContactPresenterException("RecentContactPresenter onCompleted"));
                               }
                           }
                );
    }

    /**
     * 缓存用户信息
     */
    private void initUserCache() {
        // Only the first snapshot is used. If the source completes without emitting, first()
        // signals an error, which reaches onError below.
        mCompositeSubscription.add(mRecentConversationList.getConversationsObservable()
                .first()   // 只取第一次的数据
                .observeOn(ImComExecutor.getInstance().getBackScheduler())
                .map(new Func1<List<IConversation>, List<IConversation>>() {
                    @Override
                    public List<IConversation> call(List<IConversation> iConversations) {
                        List<IConversation> list = new ArrayList<>();
                        MessageEntity entity;

                        for (IConversation iConversation : iConversations) {
                            entity = iConversation.getChatterEntity();
                            // Only person chats that are not agents are kept.
                            if (!SearchEngine.isAgent(entity)
                                    && entity == MessageEntity.PERSON) {
                                list.add(iConversation);
                            }
                        }

                        return list;
                    }
                })
                .filter(new Func1<List<IConversation>, Boolean>() {
                    @Override
                    public Boolean call(List<IConversation> iConversations) {
                        // An empty selection emits nothing, so no cache lookups happen.
                        return !iConversations.isEmpty();
                    }
                })
                .doOnNext(new Action1<List<IConversation>>() {
                    @Override
                    public void call(List<IConversation> iConversations) {
                        for (IConversation iConversation : iConversations) {
                            // Each lookup has its own try, so one failing contact does not stop
                            // the others. The lookup's return value is discarded.
                            try {
                                // 获取用户缓存信息
                                String uri = iConversation.getChatterURI();
                                ContactCacheManagerProxy.getInstance()
                                        .getContact(ContactCacheType.USER, uri);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                })
                .subscribe(new Subscriber<List<IConversation>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<IConversation> iConversations) {

                    }
                }));
    }
    

    /**
     * 销毁所有订阅事件
     */
    @Override
    public void onDestroy() {
        // Once a CompositeSubscription is unsubscribed, anything added to it later is unsubscribed
        // immediately, so a later registerImObserver stays inactive.
        mCompositeSubscription.unsubscribe();
        if (mCreateSubMenuSub != null) {
            mCreateSubMenuSub.unsubscribe();
        }

        if (mInitConversationList != null) {
            mInitConversationList.unsubscribe();
        }

        if (mInitUnreadCountSub != null) {
            mInitUnreadCountSub.unsubscribe();
        }
    }


    /**
     * 跳转到下一条未读消息
     * @param topPosition 头部可见的位置position
     * @param bottomPosition 尾部可见的位置position
     * @param lastVisbleCount 最后一个完全可见的item的位置
     */
    @Override
    public void scrollToNextUnreadMsg(int topPosition, int bottomPosition, int lastVisbleCount) {
        // The search starts just below the last visible item. If nothing unread is found, position
        // ends equal to size.
        List<IRecentConversation> list = mView.getSortedList();

        IRecentConversation conversation = null;
        int position;

        int size = list.size();
        for (position = bottomPosition + 1; position < size; position++) {
            conversation = list.get(position);
            if (conversation.hasUnreadCount()) {
                break;

            }
        }

        // conversation holds the last item examined even when it has no unread count, so position
        // != size is what confirms a match. It stays null when bottomPosition is already the last
        // item. Example: size 10, bottom 4, first unread at 7 gives
        // smoothScrollToPosition(topPosition + 7). Otherwise the list scrolls to the top.
        if (conversation != null && lastVisbleCount != list.size() - 1
                && position != list.size()) {
            // 之前的列表项都隐藏了，所以position需加顶部的位置
            mView.smoothScrollToPosition(topPosition + position);

        } else {
            // 滚动到最顶部
            mView.scrollToPosition(0);

        }
    }

    @Override
    public void holdRectContactUpdate(boolean isHeld) {
        // Replays to later subscribers as the current hold state.
        mRecvContactHoldUpdateSubject.onNext(isHeld);
    }

    @Override
    public void getDynAddSubMenu(final SubMenu subMenu) {

        // The previous request is cancelled, so only the latest submenu result reaches the view.
        if (mCreateSubMenuSub != null) {
            mCreateSubMenuSub.unsubscribe();
        }
        mCreateSubMenuSub = RecentMenuProvider.getMenuItems()
                .map(new Func1<List<RecentMenuItem>, List<RecentMenuItem>>() {
                    @Override
                    public List<RecentMenuItem> call(List<RecentMenuItem> recentMenuItems) {
                        // Provider items whose key matches a menu already in the title are
                        // removed. If the title has no menus, the provider list passes through
                        // unchanged.
                        List<RecentMenuItem> dynMenuItems = mView.getTitleMenus();
                        if (dynMenuItems != null && !dynMenuItems.isEmpty()) {
                            List<RecentMenuItem> list = new ArrayList<>();
                            boolean isExist;

                            for (RecentMenuItem item : recentMenuItems) {
                                isExist = false;
                                for (RecentMenuItem item2 : mView.getTitleMenus()) {
                                    if (item.getKey().equals(item2.getKey())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    list.add(item);
                                }
                            }
                            return list;
                        }

                        return recentMenuItems;
                    }
                })
                .filter(new Func1<List<RecentMenuItem>, Boolean>() {
                    @Override
                    public Boolean call(List<RecentMenuItem> recentMenuItems) {
                        // An empty result emits nothing, so onGetDynAddSubMenu is never called
                        // with an empty list.
                        return !recentMenuItems.isEmpty();
                    }
                })
                .subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecentMenuItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<RecentMenuItem> list) {
                        mView.onGetDynAddSubMenu(list, subMenu);
                    }
                });
    }

}
