package com.nd.sdp.smartcan.appfactoryjssdk;

import com.nd.sdp.smartcan.appfactoryjssdk.js.WebContainerModule;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;

/**
 * The JS SDK component: offers the web container's module to the factory's web pages.
 */
public class JsSdkComponent extends ComponentBase {

    @Override
    public void onInit() {
        // Done on component init, so the module is offered before any factory page loads.
        JsBridgeManager.getInstance().registerJsBirdge(new WebContainerModule());
    }
}
