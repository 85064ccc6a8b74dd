/*
 * Passes each incoming IMMessage through a chain of IMessageFilter checks and stops at the first
 * one that rejects it. The private constructor builds the chain once: three built-in filters
 * first, then whatever the service loader returns. addFilter can extend the chain later, and the
 * copy-on-write list lets filter iterate while another thread adds.
 */
package com.nd.android.coresdk.message.impl.filter;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessageFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFilter implements SingleInstantiatable {
    private List<IMessageFilter> filters = new CopyOnWriteArrayList<IMessageFilter>();

    private MessageFilter() {
        filters.add(new ModuleEventMessageFilter());
        filters.add(new RecallMessageFilter());
        filters.add(new SelfOnlineMessageFilter());
        filters.addAll(ServiceLoaderUtils.getFromServiceLoader(IMessageFilter.class));
    }

    /**
     * 过滤
     *
     * @param msg
     */
    public ProcessorResult filter(IMMessage msg) {
        // A null message reports FINISH, so the caller stops without any filter being consulted.
        if (msg == null) {
            return ProcessorResult.FINISH;
        }

        for (IMessageFilter filter : filters) {
            if (!filter.isValid(msg)) {
                // The reason passed on names the simple class name of the filter that rejected the
                // message. No later filter sees it.
                IMSDKMessageUtils.ackAndAddToInbox(msg, "filter by :" + filter.getClass().getSimpleName());
                return ProcessorResult.FINISH;
            }
        }

        return ProcessorResult.CONTINUE;
    }

    /**
     * 添加filter
     *
     * @param filter
     */
    public void addFilter(IMessageFilter filter) {
        if (filter != null) {
            // Rejects duplicates by equals, so the same filter is never run twice per message.
            if (!filters.contains(filter)) {
                filters.add(filter);
            }
        }
    }
}
