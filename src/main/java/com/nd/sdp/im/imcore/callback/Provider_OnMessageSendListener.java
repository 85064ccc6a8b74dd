/*
 * A service provider kept by @Keep that offers two message-send listener classes, the
 * large-conversation one and then the transport-layer one.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageSendListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.sdk.BigConvMessageSendListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnMessageSendListener implements IServiceProvider {
    public Provider_OnMessageSendListener() {
        // Never executed, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{BigConvMessageSendListener.class,
        OnMessageSendListenerImpl.class });
    }
}
