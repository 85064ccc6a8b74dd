package com.nd.android.coresdk.business.ip;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.common.enumConst.Platform;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The account's logins on several devices: which platforms are logged in, forcing one offline,
 * and where the login addresses are.
 */
public interface MultiLogin extends IBusiness {

    /**
     * A new subscriber gets the latest list the server reported.
     */
    Observable<List<LoginDetailInfo>> getLoginDetailObservable();

    void forceOffline(Platform platform, long reasonCode);

    /**
     * The answer follows the order of ips and leaves out any address the server did not place.
     */
    Observable<ArrayList<IpLocationInfo>> queryLocationByIp(ArrayList<String> ips);
}
