package com.nd.ele.android.exp.core.base;

/**
 * A presenter of the exam player's pages: started when its view is ready, its subscriptions
 * ended when the view goes.
 */
public interface BasePresenter {

    /**
     * Called once the view is ready to be driven.
     */
    void start();

    void unSubscribe();
}
