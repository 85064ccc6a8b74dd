/*
 * Keeps the account's last reported logins in a behavior subject. getLoginDetailObservable asks
 * the connection service for them and hands out the subject, and onLoginDetail feeds each server
 * answer into it. forceOffline sends the platform's code and then asks again, so subscribers get
 * the new list. queryLocationByIp looks the addresses up only when its result is subscribed to.
 */
package com.nd.android.coresdk.business.ip;

import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

/**
 * The account's logins as the IM server reports them (OnQuerySelfLoginDetailListener); forcing a
 * platform offline goes to the connection, and the logins are asked for again after it.
 */
public class MultiLoginImpl implements MultiLogin {

    /**
     * A new subscriber gets the last list reported at once, then each later one.
     */
    private final BehaviorSubject<List<LoginDetailInfo>> mLoginDetails = BehaviorSubject.create();

    @Override
    public Observable<List<LoginDetailInfo>> getLoginDetailObservable() {
        IMCore.instance.getConnectService().querySelfLoginDetail();
        return mLoginDetails.asObservable();
    }

    /** The server reported the account's logins. */
    public void onLoginDetail(List<LoginDetailInfo> details) {
        // A null answer becomes an empty list, so subscribers never get null.
        mLoginDetails.onNext(details == null ? new ArrayList<LoginDetailInfo>() : details);
    }

    @Override
    public void forceOffline(Platform platform, long reasonCode) {
        if (platform == null) {
            return;
        }
        IMCore.instance.getConnectService().forceOffline(platform.getValue(), reasonCode);
        // Asked again so that subscribers get the list without that login once the server answers.
        IMCore.instance.getConnectService().querySelfLoginDetail();
    }

    @Override
    public Observable<ArrayList<IpLocationInfo>> queryLocationByIp(final ArrayList<String> ips) {
        // Deferred, so the lookup runs at each subscription on the subscribing thread, not when
        // this method is called.
        return Observable.defer(new Func0<Observable<ArrayList<IpLocationInfo>>>() {
            @Override
            public Observable<ArrayList<IpLocationInfo>> call() {
                Map<String, String> locations = IMCore.instance.getConnectService().queryLocationByIp(ips);
                ArrayList<IpLocationInfo> result = new ArrayList<>();
                // Kept in the order of ips, and an address with no location returned is dropped;
                // for example ips [a, b] with only a located gives one entry.
                for (String ip : ips) {
                    if (locations.containsKey(ip)) {
                        result.add(new IpLocationInfo(ip, locations.get(ip)));
                    }
                }
                return Observable.just(result);
            }
        });
    }
}
