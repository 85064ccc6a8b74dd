package nd.sdp.android.im.sdk.psp;

/**
 * The official accounts (psp) of the user; its cache is emptied when IM is initialised for an
 * account.
 */
public final class PspManager {

    private static final PspManager INSTANCE = new PspManager();

    private PspManager() {
    }

    public static PspManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Null empties the cache, so no accounts of a previous user remain.
        PspCacheManager.getInstance().cacheAllPsp(null);
    }
}
