package nd.sdp.android.im.sdk.im.observer;

/**
 * Named in the list of common observers (Provider_ICommonObserver). The SDK's observers hear the
 * core through IMObserverImpl and the message dispatcher's streams already, and nothing in this
 * tree shows what else this proxy passes on, so it observes nothing: it is no ICommonObserver, and
 * the service loader passes it over.
 */
public final class SdkObserverProxy {

    private SdkObserverProxy() {
    }
}
