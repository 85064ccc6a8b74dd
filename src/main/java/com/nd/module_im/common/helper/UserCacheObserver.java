/*
 * Singleton that watches the user-cache-updated key-value provider for the changed_user key. When
 * a user that is already in the in-memory contact cache changes, it evicts that user, asks the
 * cache manager to fetch the user again, and emits the user id to subscribers. If the provider is
 * missing when the singleton is built, no observer is registered and subscribers get an observable
 * that completes at once.
 */
package com.nd.module_im.common.helper;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 监听用户变化并更新缓存
 */
public class UserCacheObserver implements IKvDataObserver {
    /**
     * Stays null when the provider was not found at construction; getChangeObservable checks for
     * this case.
     */
    private PublishSubject<String> changeSubject;

    public static UserCacheObserver getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class is first initialised, so the provider lookup and observer
     * registration happen once, on first use of getInstance.
     */
    private static final UserCacheObserver instance = new UserCacheObserver();

    private UserCacheObserver() {
        final String UC_USER_CHANGED_NOTIFIER = "com.nd.sdp.uc.usercacheupdated";
        final IKvDataProvider userChangedProvider = AppFactory.instance().getDataCenter().getKvProvider(UC_USER_CHANGED_NOTIFIER);
        if (userChangedProvider == null) {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            return;
        }

        changeSubject = PublishSubject.create();

        userChangedProvider.addObserver("changed_user", this);
    }

    @Override
    public void onChange(KvDataProviderBase dataProvider, String key, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        IContactMemoryCache userCache = ContactCacheManager.getInstance().getCache(ContactCacheType.USER);
        IUser user = (IUser) userCache.getFromCache(userId);
        if (user == null) {
            //用户不在缓存，不做任何处理
            return;
        }

        //将此用户从缓存中移除
        userCache.remove(userId);
        //重新获取此用户
        ContactCacheManager.getInstance().getContact(ContactCacheType.USER, userId);
        //通知此用户已变化
        changeSubject.onNext(userId);
    }

    /**
     * This is a PublishSubject, so late subscribers only see ids that change after they subscribe,
     * not earlier ones.
     */
    public Observable<String> getChangeObservable(){
        return changeSubject == null ? Observable.<String>empty() : changeSubject.asObservable();
    }
}
