package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * Hears of the IM connection status.
 */
public interface IIMObserver {

    /**
     * Called for every status code; unknown and null codes arrive as DISCONNECT.
     */
    void onIMConnectionStatusChanged(IMConnectionStatus status);
}
