/*
 * Serves as a service provider that reports BigGroupModel as the single class it supplies. @Keep
 * preserves the class under code shrinking, so the service loader can still find it.
 */
package com.nd.module_im.group.domainModel;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.view.BigGroupModel;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IGroupModelProxy implements IServiceProvider {
    public Provider_IGroupModelProxy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        return Arrays.asList(new Class[]{BigGroupModel.class});
    }
}
