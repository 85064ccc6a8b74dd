/*
 * Builds a portal without any server request. It takes a default portal with a null code, sets its
 * source items to the provider codes passed in the bundle under PARAM_PASSED_PROVIDER_CODES, then
 * prunes unregistered providers.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class InnerSearchPortalGetter extends BaseSearchPortalGetter{
    @Override
    public Observable<SearchPortal> getSearchPortal(final Bundle bundle) {
        // The work runs on subscribe, once per subscriber, and emits exactly one portal before
        // completing.
        Observable<SearchPortal> portalObservable =  Observable.create(new Observable.OnSubscribe<SearchPortal>() {
            @Override
            public void call(Subscriber<? super SearchPortal> subscriber) {
                SearchPortal searchPortal = getDefaultSearchPortal(null);
                List<String> passedProviders = bundle.getStringArrayList("PARAM_PASSED_PROVIDER_CODES");
                searchPortal.setSourceItems(passedProviders);
                subscriber.onNext(searchPortal);
                subscriber.onCompleted();
            }
        }).map(checkProviders());
        return portalObservable;
    }

}
