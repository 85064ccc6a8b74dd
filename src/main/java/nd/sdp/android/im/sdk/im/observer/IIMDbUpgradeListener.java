package nd.sdp.android.im.sdk.im.observer;

/**
 * Hears of the upgrades of the local IM database.
 */
public interface IIMDbUpgradeListener {
}
