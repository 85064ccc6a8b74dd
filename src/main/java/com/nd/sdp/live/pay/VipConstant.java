package com.nd.sdp.live.pay;

/**
 * Broadcast actions of the VIP payment and of sharing that the watching screen listens for.
 */
public final class VipConstant {

    /** Sent when a VIP payment ends (paid or not). */
    public static final String VIP_PAY_ENENT_CALLBACK = "com.nd.sdp.live.pay.VIP_PAY_EVENT_CALLBACK";

    /** Sent when a broadcast was shared. */
    public static final String SHARE_SUCCESS_EVENT = "com.nd.sdp.live.pay.SHARE_SUCCESS_EVENT";

    /**
     * Holds constants only; never instantiated.
     */
    private VipConstant() {
    }
}
