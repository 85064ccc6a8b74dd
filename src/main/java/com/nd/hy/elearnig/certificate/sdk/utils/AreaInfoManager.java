package com.nd.hy.elearnig.certificate.sdk.utils;

import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.request.ClientApi;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the places of the address choice from the certificate service into {@link AreaInfoDao},
 * in the background; a failed load leaves the places as they were.
 */
public enum AreaInfoManager {
    INSTANCE;

    public void loadAreaInfo() {
        // Fire and forget: the subscription is not kept, so a load cannot be cancelled. The save
        // runs on the io thread.
        ClientApi.get().getAreas().subscribeOn(Schedulers.io()).subscribe(new Action1<List<AreaItemInfo>>() {
            @Override
            public void call(List<AreaItemInfo> areas) {
                AreaInfoDao.getInstance().saveAll(areas);
            }
        }, new Action1<Throwable>() {
            // The error action must exist, or RxJava would throw from the failed load. Failures
            // are dropped.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }
}
