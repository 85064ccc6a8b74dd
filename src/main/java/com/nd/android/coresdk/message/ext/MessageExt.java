package com.nd.android.coresdk.message.ext;

import java.io.Serializable;

/**
 * A key/value extension kept with a local message. Adding one to a stored message saves the
 * message's extensions at once; see MessageExtDelayed for the kind saved with the next save.
 */
public class MessageExt implements Serializable {
    /**
     * Fixed so serialized extensions stay readable while the class keeps its shape.
     */
    private static final long serialVersionUID = 1L;

    private final String key;
    private final String value;

    /**
     * Added to a message, a null key is ignored and a null value removes the key.
     */
    public MessageExt(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** True when adding this extension should save the message's extensions immediately. */
    public boolean isSaveImmediately() {
        // Read by IMMessage.addExt after the extension is applied; false leaves the change in the
        // ext column in memory only.
        return true;
    }
}
