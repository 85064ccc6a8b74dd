package com.torsavio.chatroom.core.base.presenter;

/**
 * A presenter of the live chat room; destroy drops its view.
 */
public interface BaseContractPresenter {

    void destroy();
}
