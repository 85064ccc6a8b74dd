package com.nd.sdp.networkmonitor.rest;

import com.nd.sdp.networkmonitor.base.FollowingNetworkMonitorPlugin;

/**
 * The network monitoring plugin of the REST client's requests.
 */
public class RestNetworkMonitorPlugin extends FollowingNetworkMonitorPlugin {
}
