/*
 * A service provider kept by @Keep whose provide method names OnCoreErrorListenerImpl as the
 * single class it offers to the service loader.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.transportLayer.listenerImpl.OnCoreErrorListenerImpl;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnCoreErrorListener implements IServiceProvider {
    public Provider_OnCoreErrorListener() {
        // Never runs: Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{OnCoreErrorListenerImpl.class });
    }
}
