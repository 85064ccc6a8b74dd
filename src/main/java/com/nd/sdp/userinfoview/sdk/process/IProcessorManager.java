package com.nd.sdp.userinfoview.sdk.process;

/**
 * The processors of the user information views, registered per view configuration name (e.g.
 * "A02"); a view of that configuration passes its user information through them.
 */
public interface IProcessorManager {

    /**
     * Processors run in the order they are registered.
     */
    void register(IProcessor processor, String configName);

    /** The user information after every processor registered for configName, in their order. */
    UserInfo process(String configName, UserInfo userInfo);
}
