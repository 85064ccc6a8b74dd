package com.torsavio.chatroom.impl.danmaku.manager;

import android.content.Context;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Whether danmaku is shown, one switch for the whole app: the play screens toggle it and listen to
 * it to show or remove their danmaku layer.
 */
public class DanmakuManager {

    private static DanmakuManager sInstance;

    /**
     * Starts as shown. A BehaviorSubject gives each new subscriber the latest value first.
     */
    private final BehaviorSubject<Boolean> displayStatus = BehaviorSubject.create(true);

    private DanmakuManager() {
    }

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized DanmakuManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DanmakuManager();
        }
        return sInstance;
    }

    public void notifyDisplayStatusChange(boolean display) {
        displayStatus.onNext(display);
    }

    /** The current switch first, then every change. */
    public Observable<Boolean> getDisplayStatusObservable() {
        // The result is read-only, so a listener cannot push values into the switch.
        return displayStatus.asObservable();
    }
}
