package com.nd.android.censorsdk;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The sensitive-word filter component (com.nd.sdp.sensitivewordfilter.sensitivewordfilter): its
 * presence in the app turns the checks of the publishing pages on; the work is done by
 * {@link CensorFilter}.
 */
public class CensorComponent extends ComponentBase {

    /**
     * Nothing to set up or release here, as CensorFilter reads its host on each request.
     */
    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }
}
