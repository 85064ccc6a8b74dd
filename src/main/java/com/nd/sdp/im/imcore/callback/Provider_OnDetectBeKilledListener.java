/*
 * A service provider kept by @Keep whose provide method offers CustomOnDetectBeKilledListener from
 * the IM module as its single class.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.Keep;

import com.nd.module_im.im.util.CustomOnDetectBeKilledListener;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_OnDetectBeKilledListener implements IServiceProvider {
    public Provider_OnDetectBeKilledListener() {
        // Boolean.FALSE unboxes to false, so the print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {return Arrays.asList(new Class[]{CustomOnDetectBeKilledListener.class });
    }
}
