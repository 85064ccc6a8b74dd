package com.nd.android.coresdk.message.consumer;

/**
 * A package of messages received while connected, as they happen (origin 1).
 */
public class MessagePackageOnline extends MessagePackage {

    public MessagePackageOnline(String tag) {
        super(tag);
    }

    @Override
    public boolean isOnline() {
        // This marks the package as made of messages received while connected.
        return true;
    }
}
