package com.nd.sdp.smartcan.appfactoryjssdk;

import android.os.Build;
import android.webkit.WebView;

import com.nd.sdp.smartcan.appfactoryjssdk.js.WebContainerModule;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;

/**
 * The JS SDK component: offers the web container's module to the factory's web pages.
 */
public class JsSdkComponent extends ComponentBase {

    @Override
    public void onInit() {
        // Full-page snapshots need whole-document drawing, which must be enabled before any
        // WebView is created. This setting is process-wide and costs memory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        JsBridgeManager.getInstance().registerJsBirdge(new WebContainerModule());
    }
}
