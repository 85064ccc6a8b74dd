package com.nd.ent.presenter;

/**
 * A presenter bound to one view between onViewAttach and onViewDetach; getView is null outside.
 */
public class BasePresenter<V> {

    private V mView;

    public void onViewAttach(V view) {
        mView = view;
    }

    public void onViewDetach() {
        mView = null;
    }

    public V getView() {
        // Null before onViewAttach and after onViewDetach, so callers must check.
        return mView;
    }
}
