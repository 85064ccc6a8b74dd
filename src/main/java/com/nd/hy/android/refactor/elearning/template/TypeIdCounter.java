package com.nd.hy.android.refactor.elearning.template;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out the view type ids of the card templates, a new one per call, so that no two
 * templates share one.
 */
public final class TypeIdCounter {

    /**
     * Ids start at 1000 and rise by one per call. getAndIncrement keeps them distinct across
     * threads.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1000);

    private TypeIdCounter() {
    }

    public static int genIdForType() {
        return sNextId.getAndIncrement();
    }
}
