package com.nd.module_im.im.util;

import com.nd.sdp.im.imcore.callback.OnDetectBeKilledListener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * Keeps the IM core's answer to the last detection of whether the app was killed in the
 * background, until one reader takes it (the keep-alive banner, which asks for the detection
 * right after it starts reading).
 */
public class CustomOnDetectBeKilledListener implements OnDetectBeKilledListener {

    /** The answer not yet taken; null when there is none. */
    private static final BehaviorSubject<Boolean> sAnswer = BehaviorSubject.create((Boolean) null);

    @Override
    public void onDetectBeKilled(boolean beKilled) {
        // Keeps the newest answer, replacing one not yet taken.
        sAnswer.onNext(beKilled);
    }

    /** The next answer (the one kept, else the coming one), taken once. */
    public static Observable<Boolean> getBeKillObservable() {
        return sAnswer.filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean answer) {
                // null means no answer is kept, so subscribers wait for the next detection.
                return answer != null;
            }
        }).take(1).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean answer) {
                // Runs once, after take(1). Clearing the kept answer makes a later reader wait for
                // a fresh detection rather than get this one again.
                sAnswer.onNext(null);
            }
        });
    }
}
