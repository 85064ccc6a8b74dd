package com.nd.sdp.android.inviting.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A presenter that keeps its view while attached and cancels the requests it started when the
 * view goes, so no answer reaches a closed page.
 */
public class RxPresenter<T extends IBaseView> implements BasePresenter<T> {

    protected T mView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * A request added after detachView is kept until the next detach.
     */
    protected void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // clear(), not dispose(): the container stays usable, so a view attached again can add new
        // requests.
        mCompositeDisposable.clear();
        this.mView = null;
    }
}
