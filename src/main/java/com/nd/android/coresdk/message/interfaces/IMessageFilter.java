package com.nd.android.coresdk.message.interfaces;

import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Decides whether a received message goes on to its conversation; a message a filter stops is
 * only acknowledged.
 */
public interface IMessageFilter {

    /**
     * A filter may act before returning false, as ModuleEventMessageFilter fires its event.
     */
    boolean isValid(IMMessage message);
}
