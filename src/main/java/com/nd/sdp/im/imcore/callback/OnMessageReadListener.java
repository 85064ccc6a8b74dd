package com.nd.sdp.im.imcore.callback;

import java.util.Map;

/**
 * Hears the IM server's answer to getConvReadCursorBatch: how far the account has read each
 * conversation asked for, on any of its devices (its read cursor: the highest msgId read); found
 * through the service loader.
 */
public interface OnMessageReadListener {

    /** The read cursors, by conversation id; a conversation the server keeps no cursor of is left out. */
    void onConvReadCursorsReceived(Map<String, Long> readCursors);
}
