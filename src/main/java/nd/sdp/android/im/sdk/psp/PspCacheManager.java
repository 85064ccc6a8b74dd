package nd.sdp.android.im.sdk.psp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

/**
 * In-memory copy of the official accounts the current user is subscribed to, keyed by the
 * account's uri. It is refilled as a whole after each sync with the server.
 */
public final class PspCacheManager {

    private static final PspCacheManager INSTANCE = new PspCacheManager();

    /**
     * LinkedHashMap keeps the order the server listed. Every access is synchronized on this map.
     */
    private final Map<Long, OfficialAccountDetail> accounts = new LinkedHashMap<>();

    private PspCacheManager() {
    }

    public static PspCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the whole cache with these accounts; null empties it. Accounts without a uri are
     * skipped.
     */
    public void cacheAllPsp(List<OfficialAccountDetail> list) {
        synchronized (accounts) {
            // Clearing and refilling run under one lock, so readers never see a half-filled cache.
            accounts.clear();
            if (list == null) {
                return;
            }
            for (OfficialAccountDetail detail : list) {
                if (detail != null && detail.getUri() != null) {
                    // A repeated uri keeps the later account, but in the place of the first.
                    accounts.put(detail.getUri(), detail);
                }
            }
        }
    }

    /** The cached account with this uri, or null. */
    public OfficialAccountDetail getByUri(long uri) {
        synchronized (accounts) {
            // The long is boxed to a Long, matching the keys.
            return accounts.get(uri);
        }
    }

    /**
     * The cached accounts of this type (the type string compared without case); every account for
     * OfficialAccountAll or null. The list is a new one the caller may change.
     */
    public List<OfficialAccountDetail> getPspByTag(OfficialAccountType type) {
        List<OfficialAccountDetail> result = new ArrayList<>();
        synchronized (accounts) {
            for (OfficialAccountDetail detail : accounts.values()) {
                // An account with a null type matches only OfficialAccountAll or a null type,
                // since equalsIgnoreCase(null) is false.
                if (type == null || type == OfficialAccountType.OfficialAccountAll
                        || type.getValue().equalsIgnoreCase(detail.getType())) {
                    result.add(detail);
                }
            }
        }
        // Built under the lock and returned outside it, so callers may use it without holding the
        // lock.
        return result;
    }
}
