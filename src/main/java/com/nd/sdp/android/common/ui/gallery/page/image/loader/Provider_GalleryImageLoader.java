/*
 * Hands the service loader the list of classes that implement GalleryImageLoader; provide()
 * returns only MonetImageLoader, so that is the implementation this provider makes available.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * 注册 GalleryImageLoader
 */
@Keep
public final class Provider_GalleryImageLoader implements IServiceProvider {
    @Override
    public Collection<Class> provide() {

        Class[] clazzs = {
                com.nd.sdp.android.common.ui.gallery.page.image.loader.monet.MonetImageLoader.class
        };

        return Arrays.asList(clazzs);
    }
}
