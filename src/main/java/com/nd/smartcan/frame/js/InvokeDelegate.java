package com.nd.smartcan.frame.js;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the handlers that fill in the native context of a call from a page script. Before a
 * module method runs, every handler is given the call's {@link INativeContext} and adds what it
 * knows (each page answers only calls from its own context).
 */
public final class InvokeDelegate {

    /**
     * Fills in the native context of a page script call.
     */
    public interface InvokeHandler {
        void handleInvoke(INativeContext nativeContext);
    }

    /**
     * One shared registry for all pages, so each handler must ignore calls that come from another
     * page's context.
     */
    private static final InvokeDelegate INSTANCE = new InvokeDelegate();

    private final List<InvokeHandler> mHandlers = new ArrayList<InvokeHandler>();

    private InvokeDelegate() {
    }

    public static InvokeDelegate getInstance() {
        return INSTANCE;
    }

    public void addInvokeHandler(InvokeHandler handler) {
        if (handler == null) {
            return;
        }
        // A null handler is ignored, and a handler added twice still runs only once per call.
        synchronized (mHandlers) {
            if (!mHandlers.contains(handler)) {
                mHandlers.add(handler);
            }
        }
    }

    public void removeInvokeHandler(InvokeHandler handler) {
        synchronized (mHandlers) {
            mHandlers.remove(handler);
        }
    }

    /**
     * Lets every registered handler fill in the context of a call.
     */
    public void handleInvoke(INativeContext nativeContext) {
        List<InvokeHandler> handlers;
        synchronized (mHandlers) {
            // Copy under the lock so a handler may add or remove handlers while it is called, and
            // so slow handlers do not hold the lock.
            handlers = new ArrayList<InvokeHandler>(mHandlers);
        }
        for (InvokeHandler handler : handlers) {
            // Handlers run in the order they were added, on the thread that made the call.
            handler.handleInvoke(nativeContext);
        }
    }
}
