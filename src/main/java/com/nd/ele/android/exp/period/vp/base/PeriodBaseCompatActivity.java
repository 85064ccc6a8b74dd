package com.nd.ele.android.exp.period.vp.base;

import android.os.Bundle;

import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.service.DataLayer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The base of the exam pages around an answering (prepare, result, score): the exam services,
 * requests run off the main thread with their results on it, and {@link #onReadyResume()} each
 * time the page comes back in front after it was made.
 */
public abstract class PeriodBaseCompatActivity extends BaseCoreCompatActivity {

    /**
     * True once onCreate has returned. Every onResume after that, the first included, calls
     * onReadyResume.
     */
    private boolean mCreated;

    /** Before the page's layout is set. */
    protected void onBaseCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can act before the base activity sets itself
        // up.
        onBaseCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        mCreated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCreated) {
            onReadyResume();
        }
    }

    /** The page is in front, its views and presenter made. */
    protected void onReadyResume() {
    }

    protected DataLayer getDataLayer() {
        return ExpDataLayerHelper.INSTANCE.getDataLayer();
    }

    /**
     * A new transformer each call, applied with compose().
     */
    protected <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // Work subscribes on the io pool and results arrive on the main thread, so
                // subscribers may touch views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
