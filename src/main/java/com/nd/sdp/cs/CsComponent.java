package com.nd.sdp.cs;

import com.nd.sdp.cs.js.CsTransitionJsInterface;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;

/**
 * The content-service component (com.nd.sdp.library/cscom): offers web pages the file transfer
 * module "sdp.cs_transition" (upload, download by id or path, download address, tasks).
 */
public class CsComponent extends ComponentBase {

    @Override
    public void onInit() {
        // init runs before registration, so the interface is ready before any page can call it.
        CsTransitionJsInterface.init();
        JsBridgeManager.getInstance().registerJsBirdge(new CsTransitionJsInterface());
    }
}
