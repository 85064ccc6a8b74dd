package com.nd.sdp.live.core.base.presenter;

/**
 * A view of the live pages; a presenter calls it only while canOperateView is true.
 */
public interface BaseContractView {

    /**
     * False once the view is gone; presenters check it before each call on the view.
     */
    boolean canOperateView();
}
