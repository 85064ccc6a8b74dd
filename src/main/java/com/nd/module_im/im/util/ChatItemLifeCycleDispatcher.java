/*
 * Sends a chat item's view-bind or view-recycled event to every IChatItemLifeCycle in a set,
 * passing the same IContext to each. Both static dispatchers do nothing when the set or the
 * context is null, and they call the listeners in the set's own iteration order.
 */
package com.nd.module_im.im.util;

import com.nd.android.im.extend.interfaces.context.IContext;
import com.nd.module_im.plugin.lifecycle.IChatItemLifeCycle;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Set;

/**
 * MessageItem生命周期的代理类
 *
 */
public class ChatItemLifeCycleDispatcher {
    public ChatItemLifeCycleDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static <T extends IChatItemLifeCycle> void dispatchItemViewBind(Set<T> lifeCycles,
                                                                           IContext context){
        if(lifeCycles == null || context == null){
            return;
        }

        for(T lifeCycle : lifeCycles){
            lifeCycle.onItemViewBind(context);
        }
    }

    public static <T extends IChatItemLifeCycle> void dispatchViewRecycled(Set<T> lifeCycles,
                                                                           IContext context){
        if(lifeCycles == null || context == null){
            return;
        }

        for(T lifeCycle : lifeCycles){
            lifeCycle.onViewRecycled(context);
        }
    }

}
