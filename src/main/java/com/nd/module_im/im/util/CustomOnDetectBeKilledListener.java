package com.nd.module_im.im.util;

import com.nd.sdp.im.imcore.callback.OnDetectBeKilledListener;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Passes the IM server's answers to detectBeKilled on to whoever subscribed before asking
 * (KeepAliveHelper shows its background-permission banner on a true answer).
 */
public class CustomOnDetectBeKilledListener implements OnDetectBeKilledListener {

    private static final Subject<Boolean, Boolean> sBeKilled = PublishSubject.<Boolean>create().toSerialized();

    /** The next answer, then the end. */
    public static Observable<Boolean> getBeKillObservable() {
        return sBeKilled.take(1);
    }

    @Override
    public void onDetectBeKilled(boolean beKilled) {
        sBeKilled.onNext(beKilled);
    }
}
