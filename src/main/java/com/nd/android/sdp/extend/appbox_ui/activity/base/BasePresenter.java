/*
 * Holds one attached view and a CompositeSubscription that subclasses fill with their Rx
 * subscriptions; detach clears the view and cancels them all.
 */
package com.nd.android.sdp.extend.appbox_ui.activity.base;

import com.nd.sdp.imapp.fix.Hack;

import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter
 */
public class BasePresenter<T> {
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 当前关联绑定的View
     */
    private T mView;

    public BasePresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 绑定view
     */
    public void attach(T view) {
        this.mView = view;
    }

    /**
     * 获取关联绑定的view
     */
    public T getView() {
        return mView;
    }

    /**
     * 解除绑定
     */
    public void detach() {
        this.mView = null;
        // Once unsubscribed, a CompositeSubscription cancels anything added later at once, so this
        // presenter cannot run new subscriptions after detach.
        this.subscriptions.unsubscribe();
    }
}
