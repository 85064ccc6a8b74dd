package com.nd.module_im.plugin.lifecycle;

import com.nd.android.im.extend.interfaces.context.IContext;

/**
 * A plugin told when a chat row is bound to its message and when the row is recycled.
 */
public interface IChatItemLifeCycle {

    void onItemViewBind(IContext context);

    /**
     * Called with the same row's context that onItemViewBind was given.
     */
    void onViewRecycled(IContext context);
}
