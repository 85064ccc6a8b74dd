package nd.sdp.android.im.core.im;

import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

/**
 * Holds the listener the app set for the upgrades of the local IM database.
 */
public final class DbUpgradeListener {

    public static volatile IIMDbUpgradeListener listener;

    private DbUpgradeListener() {
    }
}
