/*
 * Registers a single body parser class, the rich tip parser, with the service loader through
 * provide.
 */
package com.nd.android.coresdk.message.parser.interfaces;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.message_ext.rich_tip.RichTipBodyParser;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Keep
public final class Provider_IBodyParser implements IServiceProvider {
    public Provider_IBodyParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        List<Class> classes = Arrays.asList(new Class[]{
                RichTipBodyParser.class
        });
        return classes;
    }
}
