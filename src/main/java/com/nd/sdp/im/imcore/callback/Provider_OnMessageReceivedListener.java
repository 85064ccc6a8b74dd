/*
 * A service provider kept by @Keep that offers two message-received listener classes, the
 * large-conversation one first and the transport-layer one second.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageReceivedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.sdk.BigConvMessageReceivedListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnMessageReceivedListener implements IServiceProvider {
    public Provider_OnMessageReceivedListener() {
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{BigConvMessageReceivedListener.class,
        OnMessageReceivedListenerImpl.class });
    }
}
