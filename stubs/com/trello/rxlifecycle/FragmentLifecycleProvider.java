/*
 * Stand-in for trello's RxLifecycle FragmentLifecycleProvider (com.trello.rxlifecycle 0.x, not
 * served): a fragment that ends observables bound to it when its view is destroyed.
 */
package com.trello.rxlifecycle;

import rx.Observable;

/**
 * Only bindToLifecycle is declared here; RxLifecycle's interface also has lifecycle() and
 * bindUntilEvent.
 */
public interface FragmentLifecycleProvider {

    /** Ends the observable when the fragment's view is destroyed. */
    <T> Observable.Transformer<T, T> bindToLifecycle();
}
