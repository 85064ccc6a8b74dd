package com.nd.android.coresdk.common.rx;

/**
 * Decides whether a new value of an observable bean is passed on (e.g. only when it changed).
 */
public interface IObservableBeanChecker<T> {

    /**
     * False means newValue is not passed on.
     */
    boolean isContinuable(T oldValue, T newValue);
}
