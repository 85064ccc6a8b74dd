/*
 * Supplies BigConvMessageFilter as its only class through IServiceProvider.provide. @Keep keeps
 * the class from being stripped or renamed by code shrinking.
 */
package com.nd.android.coresdk.message.interfaces;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.im.bigconv.sdk.BigConvMessageFilter;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IMessageFilter implements IServiceProvider {
    @Override
    public Collection<Class> provide() {
        return Arrays.asList(
        BigConvMessageFilter.class
        );
    }
}
