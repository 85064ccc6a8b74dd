package nd.sdp.android.im.core.im.messageImpl.messageBody;

import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * System message "POL_ND_CHANGE": the user's no-disturb settings changed on another device; they
 * are read again.
 */
public class SMPNoDisturbChanged {

    public void process() {
        NoDisturbManager.INSTANCE.sync();
    }
}
