package com.nd.sdp.livepush;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * 直播推流组件 (com.nd.sdp.component.videolivepush): the anchor side. Its screens are started by
 * the live component's pages and by each other; it opens no page of its own.
 */
public class SmartLivePushComponent extends ComponentBase {
}
