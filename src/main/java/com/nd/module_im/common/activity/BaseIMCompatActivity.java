package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The base of the IM screens with a toolbar (AppCompat).
 */
public class BaseIMCompatActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays its last value, so a subscriber that arrives after onDestroy still
     * receives true.
     */
    private final BehaviorSubject<Boolean> mDestroyed = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initTheme runs before super.onCreate so the theme is in place before the window and its
        // views are made.
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /** A screen sets its theme here, before it is created. */
    protected void initTheme() {
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy, so subscribers hear it while the screen is still
        // standing.
        mDestroyed.onNext(true);
        super.onDestroy();
    }

    /** Emits once the screen is destroyed. */
    public Observable<Boolean> getDestroyObservable() {
        return mDestroyed;
    }
}
