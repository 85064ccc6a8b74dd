/*
 * Registers JsonFactory with the service loader: provide() returns a one-element list naming that
 * class, and the constructor's Boolean.FALSE branch never runs.
 */
package com.fasterxml.jackson.core;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_JsonFactory implements IServiceProvider {

    public Provider_JsonFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class> provide() {
        return Arrays.asList(new Class[] {JsonFactory.class});
    }
}
