package com.nd.sdp.livepush.core.base.presenter;

/**
 * A view of the push screens.
 */
public interface BaseContractView {
}
