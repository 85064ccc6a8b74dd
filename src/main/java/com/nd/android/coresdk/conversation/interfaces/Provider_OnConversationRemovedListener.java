/*
 * Gives the service loader a one-element list naming ConversationRemovedListenerImpl. The loader
 * can then reach that class without a direct reference to it; the provider holds no state.
 */
package com.nd.android.coresdk.conversation.interfaces;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.conversation.ConversationRemovedListenerImpl;

@Keep
public final class Provider_OnConversationRemovedListener implements IServiceProvider {

    public Provider_OnConversationRemovedListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Each call builds a new fixed-size list, and adding to it throws.
        return Arrays.asList(
                ConversationRemovedListenerImpl.class
            );
    }
}
