package com.nd.android.coresdk.message.consumer;

import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Received messages handed to a consumer together (those of one conversation and origin), in
 * order.
 */
public class MessagePackage {

    private final String mTag;
    private final List<IMMessage> mMessages = new ArrayList<>();

    public MessagePackage(String tag) {
        mTag = tag;
    }

    public void addMessage(IMMessage message) {
        // Null messages are skipped, so the list never holds null.
        if (message != null) {
            mMessages.add(message);
        }
    }

    public List<IMMessage> getMessages() {
        // This is the live list, not a copy.
        return mMessages;
    }

    /** Whether the package's messages arrived while connected (as they happen). */
    public boolean isOnline() {
        return false;
    }

    @Override
    public String toString() {
        // A package tagged "a" with 3 messages prints as "a[3]".
        return mTag + "[" + mMessages.size() + "]";
    }
}
