/*
 * Gives the service loader a fixed list of three creator classes through provide(): the
 * big-conversation creator, the CNF creator and the GRP creator, in that order. The provider holds
 * no state.
 */
package com.nd.android.coresdk.conversation.interfaces;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.sdk.BigConversationCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.core.im.conversation.impl.conversationCreator.CNFConversationCreator;
import nd.sdp.android.im.core.im.conversation.impl.conversationCreator.GRPConversationCreator;

@Keep
public final class Provider_IConversationCreator implements IServiceProvider {

    public Provider_IConversationCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        // Arrays.asList returns a fixed-size list, so callers can read these entries but cannot
        // add or remove any.
        return Arrays.asList(
                BigConversationCreator.class,
                CNFConversationCreator.class,
                GRPConversationCreator.class
            );
    }
}
