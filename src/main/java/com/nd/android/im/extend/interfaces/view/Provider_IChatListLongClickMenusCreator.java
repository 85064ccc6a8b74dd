/*
 * Tells the annotation service loader which classes implement IChatListLongClickMenusCreator. Here
 * that is one class, SplitMenusCreator, so a new implementation needs its class added to the array
 * below.
 */
package com.nd.android.im.extend.interfaces.view;

import android.support.annotation.Keep;

import com.nd.module_im.im.widget.SplitMenusCreator;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * The @Service implementations of IChatListLongClickMenusCreator, for AnnotationServiceLoader.
 */
@Keep
public final class Provider_IChatListLongClickMenusCreator implements IServiceProvider {

    @Override
    public Collection<Class> provide() {
        // Arrays.asList gives a fixed-size list: callers can read it but cannot add to it or
        // remove from it.
        return Arrays.asList(new Class[]{SplitMenusCreator.class});
    }
}
