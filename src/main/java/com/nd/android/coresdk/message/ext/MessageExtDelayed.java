package com.nd.android.coresdk.message.ext;

/**
 * An extension that is only kept in memory until the message is next saved.
 */
public class MessageExtDelayed extends MessageExt {
    private static final long serialVersionUID = 1L;

    public MessageExtDelayed(String key, String value) {
        super(key, value);
    }

    @Override
    public boolean isSaveImmediately() {
        // addExt still rewrites the ext column, but the table only gets it when the message is
        // next saved.
        return false;
    }
}
