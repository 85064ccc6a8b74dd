/*
 * Returns MessageResender and MessageCompleteListenerForPsp as the classes this IServiceProvider
 * lists, building a new list on every call. @Keep keeps the class from being stripped or renamed
 * by code shrinking.
 */
package com.nd.android.coresdk.message.messageComplete;

import android.support.annotation.Keep;

import com.nd.android.coresdk.message.MessageResender;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.sdk.psp.MessageCompleteListenerForPsp;

@Keep
public final class Provider_MessageCompleteListener implements IServiceProvider {
    @Override
    public Collection<Class> provide() {
        return Arrays.asList(
        MessageResender.class,
        MessageCompleteListenerForPsp.class
        );
    }
}
