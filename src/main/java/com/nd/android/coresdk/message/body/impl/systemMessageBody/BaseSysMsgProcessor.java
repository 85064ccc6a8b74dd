package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import org.json.JSONObject;

/**
 * Acts on a system message of one command (SysMsgProcessorFactory names the class of each):
 * mMessageObject is the message's JSON. A message is kept unless needStore says otherwise.
 */
public abstract class BaseSysMsgProcessor {

    protected JSONObject mMessageObject;

    /**
     * This is package-private. SystemMessageBody sets it before it calls procSelfBusiness.
     */
    void setMessageObject(JSONObject messageObject) {
        mMessageObject = messageObject;
    }

    /** Whether the system message is kept in its conversation after it was acted on. */
    public boolean needStore() {
        // Subclasses return false to drop the message once it has been acted on.
        return true;
    }

    /** Does what the system message says (on the receiving thread). */
    public abstract void procSelfBusiness();
}
