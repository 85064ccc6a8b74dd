package com.nd.android.coresdk.message.interfaces;

import com.nd.android.coresdk.message.ext.MessageExt;

/**
 * A message of the IM core, as the core's listeners see it.
 */
public interface IMessage {

    /** Server id of the message in its conversation; 0 while not sent. */
    long getMsgId();

    /** Send or receive status code of the message. */
    int getStatus();

    /** The value of a local extension, or null. */
    String getExtValue(String key);

    /** Adds or replaces a local extension. */
    void addExt(MessageExt ext);
}
