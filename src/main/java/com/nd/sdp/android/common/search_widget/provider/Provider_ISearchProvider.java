/*
 * Reports seventeen search-provider classes drawn from several other packages through
 * IServiceProvider.provide. @Keep marks the class to be kept by code shrinking. The class holds no
 * state, and each call returns a new list with the same entries in the same order.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.support.annotation.Keep;

import com.nd.android.sdp.extend.appbox_ui.impl.AppSearchProviderImpl;
import com.nd.android.weiboui.provider.TopicPartitionNetSearchProvider;
import com.nd.hy.ele.android.search.view.aggregate.provider.GlobalSearchProvider;
import com.nd.hy.ele.android.search.view.aggregate.provider.NewSingleChannelSearchProvider;
import com.nd.module_im.search_v2.provider.GroupProvider_ChooseContact;
import com.nd.module_im.search_v2.provider.PersonProvider_ChooseContact;
import com.nd.module_im.search_v2.search_widget_provider.provider.AgentNotificationProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.AgentProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.EntPspProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.GroupProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.HisMsgProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.OrgNodeProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.PersonProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.PspProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.RecentPersonProvider;
import com.nd.module_im.search_v2.search_widget_provider.provider.SubPspProvider;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.live.impl.list.search.provider.LiveSearchProvider;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_ISearchProvider implements IServiceProvider {

    @SuppressWarnings("unchecked")
    @Override
    public Collection<Class> provide() {
        // The list is fixed-size because it comes from Arrays.asList, so listing another provider
        // means adding its class here and its import above. Callers receive the classes in the
        // order written, from HisMsgProvider first to AppSearchProviderImpl last.
        return Arrays.asList(
            HisMsgProvider.class,
            SubPspProvider.class,
            PersonProvider.class,
            AgentProvider.class,
            AgentNotificationProvider.class,
            OrgNodeProvider.class,
            PspProvider.class,
            PersonProvider_ChooseContact.class,
            GroupProvider_ChooseContact.class,
            EntPspProvider.class,
            LiveSearchProvider.class,
            RecentPersonProvider.class,
            TopicPartitionNetSearchProvider.class,
            GroupProvider.class,
            GlobalSearchProvider.class,
            NewSingleChannelSearchProvider.class,
            AppSearchProviderImpl.class
        );
    }
}
