/*
 * Presenter contract: attachView binds a view of type T, and detachView unbinds it.
 */
package com.nd.sdp.android.inviting.base;

public interface BasePresenter<T extends IBaseView> {
    void attachView(T view);
    void detachView();
}
