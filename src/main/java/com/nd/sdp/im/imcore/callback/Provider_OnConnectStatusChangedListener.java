/*
 * A service provider kept by @Keep that offers two connect-status listener classes to the service
 * loader, the one for message completion first and the transport-layer one second.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.message.messageComplete.OnConnectStatusChangedListenerImplForComplete;
import com.nd.android.coresdk.transportLayer.listenerImpl.OnConnectStatusChangedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnConnectStatusChangedListener implements IServiceProvider {
    public Provider_OnConnectStatusChangedListener() {
        // Boolean.FALSE unboxes to false, so this body is never executed.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{OnConnectStatusChangedListenerImplForComplete.class,
        OnConnectStatusChangedListenerImpl.class });
    }
}
