package nd.sdp.android.im.core.im.messageImpl.messageBody;

import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;

import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

/**
 * System message "POL_ND_CHANGE": the user's no-disturb settings changed on another device; they
 * are read again.
 */
public class SMPNoDisturbChanged extends BaseSysMsgProcessor {

    @Override
    public void procSelfBusiness() {
        // The message's content is not read here; all settings are fetched again.
        NoDisturbManager.INSTANCE.sync();
    }
}
