/*
 * Supplies the service loader with MessageReadStatusProcessor as the single class it provides for
 * this service.
 */
package com.nd.android.coresdk.message.db;

import android.support.annotation.Keep;

import com.nd.android.coresdk.conversation.MessageReadStatusProcessor;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IMessageProcessor implements IServiceProvider {
    public Provider_IMessageProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // A one-element list; adding more classes here registers more implementations.
        return Arrays.asList(new Class[]{MessageReadStatusProcessor.class});
    }
}
