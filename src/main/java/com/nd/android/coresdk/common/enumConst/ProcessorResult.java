package com.nd.android.coresdk.common.enumConst;

/**
 * What a step of message processing decided: let the next steps run, or stop here because the
 * message has been fully handled.
 */
public enum ProcessorResult {
    CONTINUE,
    FINISH
}
