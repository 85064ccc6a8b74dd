package com.nd.sdp.ele.android.download.core.message;

import android.os.Bundle;

/**
 * Hears each download event (its extras, read with EventDispatcher) on the main thread.
 */
public interface OnDownloadEventCallback {

    /**
     * event is never null; it is the broadcast's extras.
     */
    void onDownloadEvent(Bundle event);
}
