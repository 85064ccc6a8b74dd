package com.nd.android.coresdk.message.interceptor;

import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;

/**
 * Looks at each message before it is sent (found through the service loader); the first result
 * that is not null stops the message. Interceptors with a higher priority run first.
 */
public interface IMessageInterceptor {

    /** Null lets the message through. */
    InterceptResult intercept(IIMConversation conversation, IMMessage message);

    /**
     * Higher values run before lower ones.
     */
    int getPriority();
}
