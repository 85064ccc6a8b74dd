/*
 * Reports four page-section provider classes from other packages through IServiceProvider.provide.
 * @Keep marks the class to be kept by code shrinking.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.support.annotation.Keep;

import com.nd.android.weiboui.provider.HotTopicSectionProvider;
import com.nd.hy.ele.android.search.view.aggregate.provider.ElePageSectionProvider;
import com.nd.module_im.search_v2.provider.PageSectionProvider_SelVorg;
import com.nd.module_im.search_v2.provider.PageSectionProvider_SelVorgPerson;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IPageSectionProvider implements IServiceProvider {

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Class> provide() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries. Each
        // call builds a new list with the same four classes in this order.
        return Arrays.asList(
                ElePageSectionProvider.class,
                HotTopicSectionProvider.class,
                PageSectionProvider_SelVorg.class,
                PageSectionProvider_SelVorgPerson.class
        );
    }
}
