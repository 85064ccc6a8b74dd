/*
 * A service provider kept by @Keep that offers two message-read listener classes: the conversation
 * one from the IM SDK first and the transport-layer one second.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageReadListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.sdk.im.conversation.MessageReadListenerImpl;

@Keep
public final class Provider_OnMessageReadListener implements IServiceProvider {
    public Provider_OnMessageReadListener() {
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{MessageReadListenerImpl.class,
        OnMessageReadListenerImpl.class });
    }
}
