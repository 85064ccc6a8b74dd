/*
 * Resolves a portal for the code passed in the bundle. It requests the portal from
 * SearchPortalManager and substitutes a default portal when no request is made, nothing is
 * emitted, or an error occurs. It then fills missing source codes from the bundle's default
 * provider list and finally drops unregistered providers.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.sdk.SearchPortalManager;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 从服务器获取
 */
public class ServerSearchPortalGetter extends BaseSearchPortalGetter {

    @Override
    public Observable<SearchPortal> getSearchPortal(final Bundle bundle) {
        final String portalCode = bundle.getString("PARAM_SEARCH_PORTAL_CODE");
        // For example, a bundle without PARAM_SEARCH_PORTAL_CODE makes getServerSearchPortal
        // return empty. switchIfEmpty then supplies the default portal (history on, keyword and
        // suggest off), and the later maps give it the default provider codes.
        Observable<SearchPortal> result =  getServerSearchPortal(portalCode)
            .switchIfEmpty(
                Observable.create(new Observable.OnSubscribe<SearchPortal>() {
                    @Override
                    public void call(Subscriber<? super SearchPortal> subscriber) {
                        try {
                            subscriber.onNext(getDefaultSearchPortal(portalCode));
                            subscriber.onCompleted();
                        } catch (Exception e){
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }))
            .onErrorReturn(new Func1<Throwable, SearchPortal>() {
                @Override
                public SearchPortal call(Throwable throwable) {
                    return getDefaultSearchPortal(portalCode);
                }
            }).map(new Func1<SearchPortal, SearchPortal>() {
                //未配置资源时使用默认配置的资源
                @Override
                public SearchPortal call(SearchPortal searchPortal) {
                    // Bundle defaults replace the source items only when the portal has none and
                    // the defaults are non-empty. A portal with its own items keeps them.
                    if(searchPortal.getSourceItems() == null || searchPortal
                        .getSourceItems().isEmpty()) {
                            ArrayList<String> defaultProviders = bundle.getStringArrayList("PARAM_DEFAULT_PROVIDER_CODES");
                            if(!ParamUtils.isListEmpty(defaultProviders)){
                                searchPortal.setSourceItems(defaultProviders);
                            }
                    }
                    return searchPortal;
                }
            }).map(checkProviders());


        return result;
    }

    /**
     * Returns an empty observable rather than an error when the application context cannot be
     * obtained or the code is empty, which hands control to switchIfEmpty in the caller.
     */
    private Observable<SearchPortal> getServerSearchPortal(final String searchPortalCode){
        Context context = null;
        try {
            context = AppFactory.instance().getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable<SearchPortal> result = Observable.empty();
        if(context != null && !TextUtils.isEmpty(searchPortalCode)){
            result =  SearchPortalManager.INSTANCE.getPortalObservable(
                    context,
                    SearchWidgetUtil.getSearchWidgetUri(),
                    searchPortalCode
            );
        }
        return result;
    }

}
