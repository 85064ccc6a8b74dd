package com.nd.ele.android.exp.wq.model;

/**
 * Components whose wrong questions the wrong-question book lists.
 */
public final class Component {

    public static final String ONLINE_EXAM = "online_exam";

    /**
     * Holds constants only, and the private constructor keeps it from being instantiated.
     */
    private Component() {
    }
}
