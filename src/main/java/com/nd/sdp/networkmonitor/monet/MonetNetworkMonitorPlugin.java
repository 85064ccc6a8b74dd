package com.nd.sdp.networkmonitor.monet;

import com.nd.sdp.networkmonitor.base.FollowingNetworkMonitorPlugin;

/**
 * The network monitoring plugin of the Monet image loader's requests.
 */
public class MonetNetworkMonitorPlugin extends FollowingNetworkMonitorPlugin {
}
