package com.nd.ele.android.exp.core.provider;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * The events the screens around the paper player post to it.
 */
public final class ExpExtraEventProvider {

    private ExpExtraEventProvider() {
    }

    /** The user hands the paper in: the player asks to confirm. */
    public static void postManualSubmit() {
        // The same event the "Submit" button on the last quiz posts.
        EventBus.postEvent("ele.exp.core.ON_MANUAL_SUBMIT_PAPER");
    }

    /** The paper is handed in without asking. */
    public static void postNoConfirmSubmit() {
        // A different event from postManualSubmit, so no confirmation is asked for.
        EventBus.postEvent("ele.exp.core.ON_NO_CONFIRM_SUBMIT_PAPER");
    }
}
