/*
 * A service provider kept through code shrinking by @Keep, whose provide method returns a fixed
 * list naming SocketConfig as its only class.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.environmentConfig.SocketConfig;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IGetHostInfoCallback implements IServiceProvider {
    public Provider_IGetHostInfoCallback() {
        // The body never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{SocketConfig.class});}
}
