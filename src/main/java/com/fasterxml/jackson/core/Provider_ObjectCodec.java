/*
 * Registers Jackson's ObjectMapper under the ObjectCodec name for the service loader; provide()
 * returns a one-element list holding only that class, and the Boolean.FALSE branch in the
 * constructor never executes.
 */
package com.fasterxml.jackson.core;

import android.support.annotation.Keep;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_ObjectCodec implements IServiceProvider {

    public Provider_ObjectCodec() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        return Arrays.asList(new Class[] {ObjectMapper.class});
    }
}
