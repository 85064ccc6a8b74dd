/*
 * A service provider kept by @Keep whose provide method hands the service loader
 * OnMessageFlagUpdatedListenerImpl as its single class, in a fixed-size list.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnMessageFlagUpdatedListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnMessageFlagUpdatedListener implements IServiceProvider {
    public Provider_OnMessageFlagUpdatedListener() {
        // Never executed, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{OnMessageFlagUpdatedListenerImpl.class });
    }
}
