/*
 * Supplies a fixed class list, here only PermissionChecker, through IServiceProvider.provide.
 * @Keep keeps the class from being stripped or renamed by code shrinking.
 */
package com.nd.android.coresdk.message.interceptor;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.permissionCheck.PermissionChecker;

@Keep
public final class Provider_IMessageInterceptor implements IServiceProvider {
    @Override
    public Collection<Class> provide() {
        return Arrays.asList(
        PermissionChecker.class
        );
    }
}
