/*
 * Base for background requests that suppress duplicates. doRequest drops null or filtered data and
 * anything already in flight, then runs the subclass's request on the network scheduler and hands
 * the result to doOnNext. When the network is down the request is not sent. If
 * mIsNeedCacheUnSendRequest is set, the request is stored and a connection-status subscription
 * replays stored requests through doRequest. Each subscription is tracked so completion can drop
 * it and clear can cancel them all. The pending and unsent sets are ConcurrentSkipListSets without
 * a comparator, so REQUEST_DATA must be Comparable and duplicates are judged by compareTo.
 */
package com.nd.android.coresdk.common;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class SimpleRequester<REQUEST_DATA, RESPONSE_DATA> implements Clearable{

    protected final String TAG = getClass().getSimpleName();

    //正在发出的请求，避免相同请求多次发送
    private final ConcurrentSkipListSet<REQUEST_DATA> pendingRequests = new ConcurrentSkipListSet<>();
    //等待发送的请求
    private final ConcurrentSkipListSet<REQUEST_DATA> unsentRequests = new ConcurrentSkipListSet<>();
    //是否需要缓存未发送的请求，然后在网络重连时重新发送
    protected boolean mIsNeedCacheUnSendRequest = false;
    private final Map<Subscriber, Subscription> subscriptionMap = new ConcurrentHashMap<>();
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected abstract RESPONSE_DATA request(REQUEST_DATA requestData);

    protected abstract void doOnNext(RESPONSE_DATA response);

    public void doRequest(REQUEST_DATA requestData) {
        // Null and filtered data are dropped silently.
        if (requestData == null || filterRequest(requestData)) {
            return;
        }
        // Holding this lock makes the duplicate check and the add into pendingRequests one step,
        // so two threads cannot both start the same request.
        synchronized (pendingRequests) {
            if (pendingRequests.contains(requestData)) {
                return;
            }
            if (!NetworkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
                if (mIsNeedCacheUnSendRequest && !unsentRequests.contains(requestData)) {
                    unsentRequests.add(requestData);
                    // Each newly cached request adds its own status subscription, and these stay
                    // in compositeSubscription until clear.
                    compositeSubscription.add(MessageDispatcher.instance.getIMConnectionStatus()
                            .asObservable().subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                            .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer integer) {
                            // Status 3 or 1 triggers a replay of every cached request; other
                            // statuses are ignored.
                            if (integer.intValue() == 3 || integer.intValue() == 1) {
                                resendUnsentRequests();
                            }
                        }
                    }));
                }
                // An offline request is never marked pending, so without caching it is simply
                // lost.
                return;
            } else {
                pendingRequests.add(requestData);
            }
        }
        // The subscriber carries the request so that, on completion or error, it can clear the
        // pending mark and drop its own subscription.
        SimpleSubscriber subscriber = new SimpleSubscriber(requestData);
        Observable<RESPONSE_DATA> responseObservable = createRequestObservable(requestData);
        Subscription subscription = responseObservable
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .subscribe(subscriber);
        // Keyed by subscriber so removeSubscriber can find and remove this subscription when the
        // request ends.
        subscriptionMap.put(subscriber, subscription);
        compositeSubscription.add(subscription);
    }

    @NonNull
    private Observable<RESPONSE_DATA> createRequestObservable(final REQUEST_DATA requestData) {
        return Observable.create(new Observable.OnSubscribe<RESPONSE_DATA>() {
            @Override
            public void call(Subscriber<? super RESPONSE_DATA> subscriber) {
                Log.d(TAG, "start request:" + requestData);
                // Runs on the network scheduler thread chosen by subscribeOn in doRequest.
                RESPONSE_DATA response = request(requestData);
                // The pending mark is cleared before doOnNext runs, so the same data may be
                // requested again while the response is still being handled.
                removeInFlight(requestData);
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        });
    }

    private void removeInFlight(REQUEST_DATA requestData) {
        // Uses the same lock as doRequest's duplicate check.
        synchronized (pendingRequests) {
            pendingRequests.remove(requestData);
        }
    }

    private class SimpleSubscriber extends Subscriber<RESPONSE_DATA> {

        private REQUEST_DATA requestData;

        SimpleSubscriber(REQUEST_DATA requestData) {
            this.requestData = requestData;
        }

        @Override
        public void onCompleted() {
            removeSubscriber(this);
            removeInFlight(this.requestData);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            removeSubscriber(this);
            removeInFlight(this.requestData);
        }

        @Override
        public void onNext(RESPONSE_DATA response) {
            Log.d(TAG, "do on next:" + response);
            doOnNext(response);
        }
    }

    /**
     * Hook for subclasses: returning true drops the request before any duplicate or network check.
     * The default accepts everything.
     */
    protected boolean filterRequest(REQUEST_DATA requestData) {
        return false;
    }

    private void resendUnsentRequests() {
        if (!unsentRequests.isEmpty()) {
            ArrayList<REQUEST_DATA> resend = new ArrayList<>();
            // Copied and then cleared, so requests replayed below can be cached again if still
            // offline, instead of being seen as already stored.
            synchronized (this) {
                resend.addAll(unsentRequests);
                unsentRequests.clear();
            }
            for (REQUEST_DATA requestData : resend) {
                // Replay goes through doRequest, so filtering, duplicate and network checks apply
                // again.
                this.doRequest(requestData);
            }
        }
    }

    @Override
    public void clear() {
        Log.d(TAG, "clear");
        pendingRequests.clear();
        unsentRequests.clear();
        subscriptionMap.clear();
        // CompositeSubscription.clear unsubscribes every request and status subscription yet
        // leaves the composite usable for later doRequest calls.
        compositeSubscription.clear();
    }

    private void removeSubscriber(Subscriber subscriber) {
        Log.d(TAG, "removeSubscription");
        Subscription subscription = subscriptionMap.get(subscriber);
        if (subscription != null) {
            subscriptionMap.remove(subscriber);
            // CompositeSubscription.remove also unsubscribes the removed subscription.
            compositeSubscription.remove(subscription);
        }
    }
}
