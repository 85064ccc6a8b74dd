package nd.sdp.android.im.sdk.im.observer;

/**
 * Stand-in for the IM SDK's observer proxy, a class the tree names (in the list of common
 * observers, Provider_ICommonObserver) without showing what it does. The SDK's observers hear the
 * core through IMObserverImpl and the message dispatcher's streams already, and nothing shows what
 * else this proxy passes on, so it observes nothing: it is no ICommonObserver, and the service
 * loader passes it over.
 */
public final class SdkObserverProxy {

    private SdkObserverProxy() {
    }
}
