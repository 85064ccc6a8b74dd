package com.torsavio.chatroom.core.base.presenter;

/**
 * A view of the live chat room; a presenter calls it only while canOperateView is true.
 */
public interface BaseContractView {

    boolean canOperateView();
}
