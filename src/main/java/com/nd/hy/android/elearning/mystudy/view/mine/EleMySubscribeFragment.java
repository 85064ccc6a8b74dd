/*
 * Subscription tab built on the same tab-list base class as the collection tab; as written it
 * loads nothing. Its request emits a single null list, and it supplies no adapter.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import android.os.Bundle;

import com.nd.hy.android.elearning.mystudy.request.CollectClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class EleMySubscribeFragment extends BaseTabRecycleFragment<String> {

    public EleMySubscribeFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        api = new EleMyStudyServiceManager().mCollectClientApi();
    }

    @Override
    public void bindDefer() {

    }

    @Override
    public void requestData() {
        // Emits one null list to the request subscriber and never calls onCompleted or onError.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                subscriber.onNext(null);
            }
        }).subscribe(getRequestSubscriber(false));
    }

    @Override
    public BaseTabAdapter<String> getBaseTabAdapter(boolean isNewUi) {
        // Returns null, so the base class gets no adapter from this tab.
        return null;
    }

    @Override
    public void onTabListItemClick(int position) {
    }

    CollectClientApi api;
}
