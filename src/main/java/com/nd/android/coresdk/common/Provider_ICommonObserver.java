/*
 * Supplies a service loader, through IServiceProvider, with four observer classes:
 * BizDataObserver, SdkObserverProxy, PictureKeyObserver and IMObserverImpl. @Keep stops shrinking
 * tools from removing or renaming this provider.
 */
package com.nd.android.coresdk.common;

import android.support.annotation.Keep;

import com.nd.android.coresdk.databiz.observer.BizDataObserver;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

import nd.sdp.android.im.sdk.im.observer.IMObserverImpl;
import nd.sdp.android.im.sdk.im.observer.PictureKeyObserver;
import nd.sdp.android.im.sdk.im.observer.SdkObserverProxy;

@Keep
public final class Provider_ICommonObserver implements IServiceProvider {
    @Override
    public Collection<Class> provide() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove classes.
        return Arrays.asList(new Class[]{
                BizDataObserver.class,
                SdkObserverProxy.class,
                PictureKeyObserver.class,
                IMObserverImpl.class
        });
    }
}
