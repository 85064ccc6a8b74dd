package com.nd.sdp.android.common.res;

import com.nd.android.skin.Skin;
import com.nd.android.skin.SkinConfig;
import com.nd.android.skin.loader.SkinManager;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The common skin component: sets up the skin module at start, so the skinned widgets (which
 * refuse to work before) read the app's resources through it.
 */
public class CommonResComponent extends ComponentBase {

    @Override
    public void onInit() {
        // The status is INITIALIZED only after init returns; if init throws, it stays
        // INITIALIZING.
        Skin.sInitStatus = Skin.InitStatus.INITIALIZING;
        SkinManager.getInstance().init(getContext(), new SkinConfig());
        Skin.sInitStatus = Skin.InitStatus.INITIALIZED;
    }
}
